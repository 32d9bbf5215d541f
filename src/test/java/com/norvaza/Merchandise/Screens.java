package com.norvaza.Merchandise;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norvaza.HomeScreen;
import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.TestBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

/** Steps the shop and gift-card tests share: the way in from the home screen and the app's own controls. */
public final class Screens {

	private Screens() {
	}

	/** Starts the home screen, clicks the category button and builds the TalletorActivity it started. */
	public static TalletorActivity openFromHome(int buttonId) {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		home.findViewById(buttonId).performClick();
		return talletorStartedBy();
	}

	/** The TalletorActivity the last screen started (a tutorial or a permission request may come first). */
	public static TalletorActivity talletorStartedBy() {
		Application app = RuntimeEnvironment.getApplication();
		Intent next;
		do {
			next = shadowOf(app).getNextStartedActivity();
			assertNotNull("no TalletorActivity started", next);
		} while (next.getComponent() == null || !next.getComponent().getClassName().equals(TalletorActivity.class.getName()));
		return Robolectric.buildActivity(TalletorActivity.class, next).setup().get();
	}

	public static void await(String what, java.util.function.BooleanSupplier condition) {
		TestBackend.await(what, condition);
	}

	/** Waits until the view shows the text. */
	public static void awaitText(final View root, final int id, final String text) {
		TestBackend.await(text, () -> root.findViewById(id) != null && ((TextView) root.findViewById(id)).getText().toString().equals(text));
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	/** The screen shown in a container, once it is of the given type. */
	@SuppressWarnings("unchecked")
	public static <F extends Fragment> F awaitScreen(final TalletorActivity t, final int containerId, final Class<F> type) {
		TestBackend.await(type.getSimpleName(), () -> type.isInstance(t.getSupportFragmentManager().findFragmentById(containerId))
				&& t.getSupportFragmentManager().findFragmentById(containerId).getView() != null);
		return (F) t.getSupportFragmentManager().findFragmentById(containerId);
	}

	public static String awaitToast(final String text) {
		TestBackend.await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
		return text;
	}

	/** The message of the alert the app shows now (Utils.showErrorAlert), which is then closed. */
	public static String alert() {
		TestBackend.await("an alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		dialog.dismiss();
		return message;
	}

	/** The row of a list or grid whose view shows the text. */
	public static int position(AdapterView<?> list, String text) {
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			if (shows(adapter.getView(i, null, list), text))
				return i;
		throw new AssertionError("no row " + text);
	}

	/** Clicks the row of a list or grid that shows the text. */
	public static void clickRow(AdapterView<?> list, String text) {
		int i = position(list, text);
		list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getAdapter().getItemId(i));
	}

	/** The view (within root) that shows exactly the text. */
	public static View find(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), text);
				if (v != null)
					return v;
			}
		return null;
	}

	private static boolean shows(View root, String text) {
		return find(root, text) != null;
	}

	/** Opens a drop-down (Dropdown, SelectGiftDropDown) and picks the entry with the text. */
	public static void pick(View dropdown, String text) {
		dropdown.performClick();
		ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
		Adapter adapter = popup.getListView().getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			if (String.valueOf(adapter.getItem(i)).equals(text)) {
				popup.performItemClick(i);
				return;
			}
		throw new AssertionError("no entry " + text);
	}

	/**
	 * The shop's Category tab, once the tab the shop opened with has loaded (a tap while the first tab still loads
	 * would ask for the tree twice).
	 */
	public static void showCategories(final TalletorActivity t) {
		final RadioButton category = (RadioButton) t.findViewById(R.id.btnCategory);
		final ExpandableListView tree = (ExpandableListView) t.findViewById(R.id.parent);
		final ListView sale = (ListView) t.findViewById(R.id.lstFeatured);
		TestBackend.await("the shop's first tab", () -> category.isChecked() ? tree.getExpandableListAdapter() != null
				&& tree.getExpandableListAdapter().getGroupCount() > 0 : sale.getAdapter() != null && sale.getAdapter().getCount() > 0);
		category.performClick();
	}

	/**
	 * In the shop's category tree: opens the group, then the category in it, and clicks the subcategory.
	 */
	public static void openSubCategory(TalletorActivity t, int treeId, String group, String category, String subCategory) {
		final ExpandableListView tree = (ExpandableListView) t.findViewById(treeId);
		TestBackend.await("the category tree", () -> tree.getExpandableListAdapter() != null && tree.getExpandableListAdapter().getGroupCount() > 0);
		tree.expandGroup(position(tree, group));
		final ExpandableListView[] inner = new ExpandableListView[1];
		TestBackend.await("the categories of " + group, () -> (inner[0] = innerList(tree)) != null);
		int c = position(inner[0], category);
		inner[0].expandGroup(c);
		int s = 0;
		while (!inner[0].getExpandableListAdapter().getChild(c, s).equals(subCategory))
			s++;
		inner[0].performItemClick(null, inner[0].getFlatListPosition(ExpandableListView.getPackedPositionForChild(c, s)), 0);
	}

	private static ExpandableListView innerList(ExpandableListView tree) {
		for (int i = 0; i < tree.getChildCount(); i++)
			if (tree.getChildAt(i) instanceof ExpandableListView)
				return (ExpandableListView) tree.getChildAt(i);
		return null;
	}
}
