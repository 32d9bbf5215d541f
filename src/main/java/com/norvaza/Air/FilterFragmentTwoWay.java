/*
 * Shows a carrier filter dialog for one of two legs of a round trip, chosen by the "position"
 * argument. Leg 1 uses the "toList" names, the modelDefaultSortTo selection and
 * RoundTripSearchList's adapter; leg 2 uses "fromList", modelDefaultSortFrom and
 * ReturnFlightListFragment's adapter. The static position field is read both by the search button
 * and by the row adapter, so both follow the leg set in onCreateView. Both selections are static
 * lists that the row checkboxes edit directly and that persist between dialogs. On search, the
 * leg's selection is deduplicated and pushed name by name into that leg's list filter, and the
 * target fragment is notified through onActivityResult.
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
public class FilterFragmentTwoWay extends DialogFragment {
	private ListView FilterList;
	private ArrayList<String> listOfFlites;
	private Button searchFilter;
	private Button btnCancel;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * One static selection per leg; each keeps its ticks between dialogs and is seeded by
	 * setAllFromFilters or setAllToFilters only while it is empty.
	 */
	public static ArrayList<String> modelDefaultSortFrom = new ArrayList<String>();
	public static ArrayList<String> modelDefaultSortTo = new ArrayList<String>();
	View footerView;
	/**
	 * Both codes are 1 and are handed, with null data, to the target fragment's onActivityResult.
	 */
	private static int requestCode = 1;
	private static int resultCode = 1;
	public ArrayList<Integer> modelD = new ArrayList<Integer>();
	/**
	 * Static leg selector, set from the arguments in onCreateView; the adapter reads it to decide
	 * which selection its rows reflect, so the most recently created dialog sets it for all
	 * instances.
	 */
	public static int position = 0;

	public FilterFragmentTwoWay() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must run before the dialog's content is set, so it comes first.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View rootView = inflater.inflate(R.layout.dialogfragment, container,
				false);

		FilterList = (ListView) rootView.findViewById(R.id.FilterList);

		// The search and cancel buttons sit in this footer, so they are found on footerView, not
		// rootView.
		footerView = inflater.inflate(R.layout.filter_footer, null, false);

		searchFilter = (Button) footerView.findViewById(R.id.searchFilter);
		btnCancel = (Button) footerView.findViewById(R.id.btn_filter_cancel);

		FilterList.addFooterView(footerView);

		options = new DisplayImageOptions.Builder().showStubImage(
				R.drawable.launcher_icon).cacheInMemory().cacheOnDisc().build();

		Bundle b = getArguments();

		// Leg 1 reads the "toList" names and leg 2 reads the "fromList" names.
		position = b.getInt("position");

		if (position == 1) {
			listOfFlites = (ArrayList<String>) b.getSerializable("toList");
		} else if (position == 2) {
			listOfFlites = (ArrayList<String>) b.getSerializable("fromList");
		}

		FilterList.setAdapter(new FilterListOneWayAdapter(getActivity(),
				listOfFlites, imageLoader, options));

		// Reads the static position when clicked, so it acts on the leg chosen when the dialog was
		// created.
		searchFilter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (position == 2) {

					// Remove duplicate carriers before applying the filter
					HashSet<String> hs = new HashSet<String>();
					// A HashSet removes duplicates that repeated checks can add; the rebuilt order
					// follows the set's iteration order.
					hs.addAll(modelDefaultSortFrom);
					modelDefaultSortFrom.clear();
					modelDefaultSortFrom.addAll(hs);

					// One filter call per selected carrier, each notifying the target on
					// completion, so three carriers give three notifications.
					for (int i = 0; i < modelDefaultSortFrom.size(); i++) {

						ReturnFlightListFragment.flightAdapter.getFilter()
								.filter(modelDefaultSortFrom.get(i).toString(),
										new FilterListener() {

											@Override
											public void onFilterComplete(
													int count) {
												getTargetFragment()
														.onActivityResult(
																requestCode,
																resultCode,
																null);
											}
										});
					}
					// An empty selection filters with an empty string so the target is still
					// notified.
					if (modelDefaultSortFrom.size() == 0) {
						ReturnFlightListFragment.flightAdapter.getFilter()
								.filter("", new FilterListener() {

									@Override
									public void onFilterComplete(int count) {
										getTargetFragment()
												.onActivityResult(requestCode,
														resultCode, null);
									}
								});
					}
					// After dismissing, the target is also notified once directly, in addition to
					// the per-filter callbacks, so it hears of the change without waiting for a
					// filter pass.
					getDialog().dismiss();
					getTargetFragment().onActivityResult(requestCode,
							resultCode, null);
				} else if (position == 1) {
					HashSet<String> hs = new HashSet<String>();
					hs.addAll(modelDefaultSortTo);
					modelDefaultSortTo.clear();
					modelDefaultSortTo.addAll(hs);
					// Same steps for leg 1, against RoundTripSearchList's adapter and the to-leg
					// selection.
					for (int i = 0; i < modelDefaultSortTo.size(); i++) {

						RoundTripSearchList.adpTo.getFilter().filter(
								modelDefaultSortTo.get(i).toString(),
								new FilterListener() {

									@Override
									public void onFilterComplete(int count) {
										getTargetFragment().onActivityResult(
												requestCode, resultCode, null);
									}
								});
					}
					if (modelDefaultSortTo.size() == 0) {
						RoundTripSearchList.adpTo.getFilter().filter("",
								new FilterListener() {

									@Override
									public void onFilterComplete(int count) {
										getTargetFragment().onActivityResult(
												requestCode, resultCode, null);
									}
								});
					}
					getDialog().dismiss();
					getTargetFragment().onActivityResult(requestCode,
							resultCode, null);
				}
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});
		return rootView;
	}

	/**
	 * Seeds the from-leg selection with distinct names only while it is empty; for example
	 * ["X","Y","X"] yields X and Y in set order.
	 */
	public void setAllFromFilters(ArrayList<String> fromList) {
		if (modelDefaultSortFrom.size() == 0) {
			HashSet<String> hs = new HashSet<String>();
			hs.addAll(fromList);
			modelDefaultSortFrom = new ArrayList<String>();
			modelDefaultSortFrom.clear();
			modelDefaultSortFrom.addAll(hs);
		}
	}

	/**
	 * Same seeding for the to-leg; the list parameter is deduplicated through the set hs1.
	 */
	public void setAllToFilters(ArrayList<String> hs) {
		if (modelDefaultSortTo.size() == 0) {
			HashSet<String> hs1 = new HashSet<String>();
			hs1.addAll(hs);
			modelDefaultSortTo = new ArrayList<String>();
			modelDefaultSortTo.clear();
			modelDefaultSortTo.addAll(hs1);
		}

	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// Does not show a second copy when a fragment with this tag is already attached.
		if (manager.findFragmentByTag(tag) == null) {
			super.show(manager, tag);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	/**
	 * Shared by both legs; getView binds each row against the selection of whichever leg the
	 * static position names.
	 */
	public class FilterListOneWayAdapter extends BaseAdapter {

		LayoutInflater inflater = null;
		Activity activity;
		int selectedIndex = 0;
		ArrayList<String> model;
		private ImageLoader loader;
		private DisplayImageOptions options;

		public FilterListOneWayAdapter(Activity activity, ArrayList<String> list,
				ImageLoader loader, DisplayImageOptions options) {
			this.activity = activity;
			this.model = list;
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

			// The getView parameter named position shadows the static field, so the leg is read
			// through the class name; for any other value the row's views are only looked up, not
			// filled.
			if (FilterFragmentTwoWay.position == 2) {

				// Reset because recycled rows keep their old checked state; the loop below
				// re-checks the box only if the name is selected, ignoring case.
				holder.CheckBoxListName.setChecked(false);
				holder.flightName.setText(model.get(position).toString());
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
						
						// Replaces the loaded logo with a circular version from
						// Utils.getCircleBitmap.
						holder.flightImg.setImageBitmap(Utils.getCircleBitmap (loadedImage));
						
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});

				// The tag carries the carrier name that the click listener adds or removes.
				holder.CheckBoxListName.setTag(model.get(position).toString());
				for (int i = 0; i < modelDefaultSortFrom.size(); i++) {
					if (holder.CheckBoxListName.getTag().toString()
							.equalsIgnoreCase(modelDefaultSortFrom.get(i).toString())) {
						holder.CheckBoxListName.setChecked(true);
					}
				}
				holder.CheckBoxListName.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						CheckBox cb = (CheckBox) v;
						// By the time onClick runs the checkbox has already toggled, so isChecked
						// reports the new state.
						if (cb.isChecked()) {
							modelDefaultSortFrom.add(cb.getTag().toString());
						} else {
							// Removal needs at least two entries: with ["A"] alone, 1 - 1 = 0
							// fails the test, so an alert is shown and the box is set back to
							// checked.
							if ((modelDefaultSortFrom.size() - 1) > 0) {
								modelDefaultSortFrom
										.remove(cb.getTag().toString());
							} else {
								Utils.showErrorAlert(
										"Please select atleast one flight carrier to filter",
										getActivity(), "");
								cb.setChecked(true);
							}
						}
					}
				});

			} else if (FilterFragmentTwoWay.position == 1) {

				holder.CheckBoxListName.setChecked(false);
				holder.flightName.setText(model.get(position).toString());
				String imagePath = "http://logos.example//Images/Logos/"
						+ model.get(position) + ".gif";
				// For leg 1 the logo is shown as loaded, without the circular crop used for leg 2.
				loader.displayImage(imagePath, holder.flightImg, options);

				holder.CheckBoxListName.setTag(model.get(position).toString());

				for (int i = 0; i < modelDefaultSortTo.size(); i++) {
					if (holder.CheckBoxListName
							.getTag()
							.toString()
							.equalsIgnoreCase(
									modelDefaultSortTo.get(i).toString())) {
						holder.CheckBoxListName.setChecked(true);
					}
				}

				// Same rule for the to-leg: unchecking is refused when it would leave the
				// selection empty.
				holder.CheckBoxListName.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						CheckBox cb = (CheckBox) v;
						if (cb.isChecked()) {
							modelDefaultSortTo.add(cb.getTag().toString());
						} else {
							if ((modelDefaultSortTo.size() - 1) > 0) {
								modelDefaultSortTo.remove(cb.getTag()
										.toString());
							} else {
								Utils.showErrorAlert(
										"Please select atleast one flight carrier to filter",
										getActivity(), "");
								cb.setChecked(true);
							}
						}
					}
				});

			}
			return vi;
		}
	}

	/**
	 * Holds the three row views inside each recycled row through setTag, so rows skip repeated
	 * lookups.
	 */
	public static class ViewHolder {
		TextView flightName;
		CheckBox CheckBoxListName;
		ImageView flightImg;
	}
}
