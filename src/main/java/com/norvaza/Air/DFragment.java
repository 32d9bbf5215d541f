/*
 * Shows a dialog listing carrier names, each with a logo and a checkbox, so the user can pick
 * which carriers a flight list should show. The chosen names live in the static modelDefaultSort
 * list, which the row checkboxes edit directly and which outlives each dialog, so a later dialog
 * opens with the same ticks. On search, the selection is deduplicated and passed name by name into
 * the filter of either the one-way or the international-return list adapter, chosen by the
 * isInternationalReturn argument. Each finished filter pass notifies the target fragment through
 * onActivityResult; cancel only closes the dialog.
 */
package com.norvaza.Air;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Filter.FilterListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvaza.R;
import com.norvaza.Util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashSet;

@SuppressLint("CommitPrefEdits")
public class DFragment extends DialogFragment {
	private ListView FilterList;
	private ArrayList<String> listOfFlites = new ArrayList<String>();
	private fliteListOneWayAdapter adpTo;
	private Button searchFilter;
	private Button btnCancel;
	ArrayList<Integer> posArray = new ArrayList<Integer>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Shared by every instance and by the row listeners; because it is static it keeps the
	 * selection between dialogs, and setAllFilters checks whether it is empty before seeding it.
	 */
	public static ArrayList<String> modelDefaultSort = new ArrayList<String>();
	View footerView;

	/**
	 * Both codes are 1 and are handed, with null data, to the target fragment's onActivityResult
	 * after each filter pass.
	 */
	public static int requestCode = 1;
	public static int resultCode = 1;
	public ArrayList<Integer> modelD = new ArrayList<Integer>();
	private boolean isInternational = false;

	public DFragment() {
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	/**
	 * Wires the footer buttons here rather than in onCreateView; this works because onCreateView
	 * has already run and assigned searchFilter and btnCancel, which would still be null
	 * otherwise.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		searchFilter.setOnClickListener(new OnClickListener() {

			private String string = "";

			@Override
			public void onClick(View v) {
				// Remove duplicate carriers before applying the filter
				HashSet<String> hs = new HashSet<String>();
				// A HashSet drops duplicates, which repeated checks can add because the row
				// listener appends without looking; the rebuilt list follows the set's iteration
				// order, so ["A","B","A"] becomes two entries in no fixed order.
				hs.addAll(modelDefaultSort);
				modelDefaultSort.clear();
				modelDefaultSort.addAll(hs);

				// isInternational picks which static list adapter receives the filter; every
				// completion calls getTargetFragment(), so a target fragment must be set before
				// the dialog is shown.
				if (isInternational) {
					// One filter call per selected carrier name, each with its own completion
					// callback, so with three carriers the target fragment is notified three
					// times.
					for (int i = 0; i < modelDefaultSort.size(); i++) {
						ReturnInternationalSearchList.adpTo.getFilter().filter(
								modelDefaultSort.get(i).toString(),
								new FilterListener() {

									@Override
									public void onFilterComplete(int count) {
										getTargetFragment().onActivityResult(
												requestCode, resultCode, null);
									}
								});
					}
					// With nothing selected the filter gets an empty string instead, so the target
					// still receives one notification.
					if (modelDefaultSort.size() == 0) {
						ReturnInternationalSearchList.adpTo.getFilter().filter(
								"", new FilterListener() {

									@Override
									public void onFilterComplete(int count) {
										getTargetFragment().onActivityResult(
												requestCode, resultCode, null);
									}
								});
					}
				} else {
					for (int i = 0; i < modelDefaultSort.size(); i++) {
						OneWaySearchList.adpTo.getFilter().filter(
								modelDefaultSort.get(i).toString(),
								new FilterListener() {

									@Override
									public void onFilterComplete(int count) {
										getTargetFragment().onActivityResult(
												requestCode, resultCode, null);
									}
								});
					}
					if (modelDefaultSort.size() == 0) {
						OneWaySearchList.adpTo.getFilter().filter("",
								new FilterListener() {

									@Override
									public void onFilterComplete(int count) {
										getTargetFragment().onActivityResult(
												requestCode, resultCode, null);
									}
								});
					}
				}
				// Dismisses right after starting the filters; their completion callbacks arrive
				// afterwards.
				getDialog().dismiss();
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});
	}

	/**
	 * Keeps the three row views inside each recycled row through setTag, so getView does not
	 * repeat findViewById lookups.
	 */
	public static class ViewHolder {
		TextView flightName;
		CheckBox CheckBoxListName;
		ImageView flightImg;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must run before the dialog's content is set, which is why it comes first in
		// onCreateView.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View rootView = inflater.inflate(R.layout.dialogfragment, container,
				false);

		// The search and cancel buttons live in this footer, so they are looked up on footerView
		// rather than on rootView.
		footerView = inflater.inflate(R.layout.filter_footer, null, false);

		FilterList = (ListView) rootView.findViewById(R.id.FilterList);
		FilterList.addFooterView(footerView);

		searchFilter = (Button) footerView.findViewById(R.id.searchFilter);
		btnCancel = (Button) footerView.findViewById(R.id.btn_filter_cancel);

		options = new DisplayImageOptions.Builder().showStubImage(
				R.drawable.launcher_icon).cacheInMemory().cacheOnDisc().build();

		Bundle b = getArguments();
		// Carrier names come from the "num" argument; the adapter uses this same list as its
		// model.
		listOfFlites = (ArrayList<String>) b.getSerializable("num");
		isInternational = false;
		isInternational = b.getBoolean("isInternationalReturn");

		HashSet<String> hs = new HashSet<String>();

		FilterList.setAdapter(new fliteListOneWayAdapter(getActivity(),
				listOfFlites, imageLoader, options));

		return rootView;
	}

	/**
	 * Seeds the shared selection with every distinct name from listFlights, but only when the
	 * selection is empty, so an existing choice survives later calls; for example ["X","Y","X"]
	 * with no selection yields X and Y.
	 */
	public void setAllFilters(ArrayList<String> listFlights) {
		if (modelDefaultSort.size() == 0) {
			HashSet<String> hs = new HashSet<String>();
			hs.addAll(listFlights);
			modelDefaultSort = new ArrayList<String>();
			modelDefaultSort.clear();
			modelDefaultSort.addAll(hs);
		}
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// Skips showing when a fragment with this tag is already attached, so a repeated tap does
		// not stack a second dialog.
		if (manager.findFragmentByTag(tag) == null) {
			super.show(manager, tag);
		}
	}

	/**
	 * Binds each carrier name to a row showing the name, a logo and a checkbox that mirrors
	 * membership in modelDefaultSort.
	 */
	public class fliteListOneWayAdapter extends BaseAdapter {

		LayoutInflater inflater = null;
		Activity activity;
		int selectedIndex = 0;
		ArrayList<String> model;
		private ImageLoader loader;
		private DisplayImageOptions options;

		public fliteListOneWayAdapter(Activity activity,
				ArrayList<String> listOfFlites2, ImageLoader loader,
				DisplayImageOptions options) {

			this.activity = activity;
			this.model = listOfFlites2;
			this.loader = loader;
			this.options = options;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return model.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void setSelectedIndex(int ind) {
			selectedIndex = ind;
		}

		@Override
		public View getView(final int position, View vi, ViewGroup parent) {
			final ViewHolder holder;

			if (vi == null) {
				vi = inflater.inflate(R.layout.oneway_flight_listname_row, null);
				holder = new ViewHolder();
				holder.flightName = (TextView) vi.findViewById(R.id.flightName);
				holder.flightImg = (ImageView) vi.findViewById(R.id.flightImg);
				holder.CheckBoxListName = (CheckBox) vi
						.findViewById(R.id.CheckBoxListName);
				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
			}

			// The tag holds the carrier name so the click listener can tell which carrier a
			// recycled checkbox currently belongs to.
			holder.CheckBoxListName.setTag(model.get(position).toString());
			// Reset first because a recycled row keeps the previous row's checked state; the loop
			// below re-checks it only when the name is selected, matching case-insensitively.
			holder.CheckBoxListName.setChecked(false);
			holder.flightName.setText(model.get(position).toString());
			// The logo address is built by inserting the carrier name into a fixed path ending in
			// .gif.
			String imagePath = "http://logos.example//Images/Logos/"
					+ model.get(position) + ".gif";

			loader.displayImage(imagePath, holder.flightImg, options, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					
					// Replaces the loaded logo with a circular version made by
					// Utils.getCircleBitmap.
					holder.flightImg.setImageBitmap(Utils.getCircleBitmap (loadedImage));
					
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});

			for (int i = 0; i < modelDefaultSort.size(); i++) {
				if (holder.CheckBoxListName.getTag().toString()
						.equalsIgnoreCase(modelDefaultSort.get(i).toString())) {
					holder.CheckBoxListName.setChecked(true);
				}
			}

			holder.CheckBoxListName.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;

					// When onClick runs, the checkbox has already toggled, so isChecked reports
					// the new state.
					if (cb.isChecked()) {
						modelDefaultSort.add(cb.getTag().toString());
					} else {
						// Removal is allowed only while at least two entries remain: with
						// ["A","B"], unchecking B leaves ["A"], but then unchecking A gives 1 - 1
						// = 0, so an alert is shown and the box is re-checked.
						if ((modelDefaultSort.size() - 1) > 0) {
							modelDefaultSort.remove(cb.getTag().toString());
						} else {
							Utils.showErrorAlert(
									"Please select atleast one flight carrier to filter",
									getActivity(), "");
							cb.setChecked(true);
						}
					}
				}
			});

			return vi;
		}
	}
}
