package com.norvaza.Merchandise;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvaza.R;
import com.norvaza.TalletorActivity;
import com.norvaza.Util.Utils;

import java.util.List;
import java.util.Map;
import java.util.Vector;

/************************************************************************************************************************
 * Class ParentAdapter is an Adapter class for parent list view data
 * 
 * @extends BaseExpandableListAdapter class override several methods 
 * 
 ***********************************************************************************************************************/
public class ParentAdapter extends BaseExpandableListAdapter {

	FragmentActivity act;

	private Map<String, Vector<ExpandableListAdapter>> map;
	private List<String> group;
	Vector<Group> info;
	LayoutInflater inflater;
	int width, height;

	/**
	 * Constructor to initiate object ParentAdapter
	 * 
	 * @param Activity
	 *            act.
	 * @param Map
	 *            <String Vector ExpandableListAdapter> map,
	 * @param List
	 *            <String> group.
	 * @param Vector
	 *            <Group> inf
	 * 
	 */
	public ParentAdapter(FragmentActivity act,
			Map<String, Vector<ExpandableListAdapter>> map, List<String> group,
			Vector<Group> inf) {
		this.act = act;
		this.map = map;
		this.group = group;
		this.info = inf;
		inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		width = displaymetrics.widthPixels;
		height = displaymetrics.heightPixels;

	}

	/**
	 * This method Gets the data associated with the given child within the
	 * given group.
	 * 
	 * @param int groupPosition.
	 * @param int childPosition.
	 * 
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * This method Gets the ID for the given child within the given group.
	 * 
	 * @param int groupPosition.
	 * @param int childPosition.
	 * 
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * This method Gets a view that displays the data for the given child.
	 * 
	 * @param int groupPosition.
	 * @param int childPosition.
	 * @param boolean isLastChild.
	 * @param View convertView
	 * @param ViewGroup parent
	 * 
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, final ViewGroup paren) {

		// Each call builds a new nested ExpandableListView and never reuses convertView, so every
		// child row is a fresh inner list.
		final Group grp = info.elementAt(groupPosition);
		ExpandableListView sublist = new ExpandableListView(act) {
			// Width is pinned to the outer list's measured width, and height is capped at twice
			// the screen height. This lets the nested list get a bounded size inside the scrolling
			// parent.
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(
						paren.getMeasuredWidth(), MeasureSpec.EXACTLY);
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(height * 2,
						MeasureSpec.AT_MOST);
				setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		};

		// Looks up the group name at groupPosition, then the adapter at childPosition. Every name
		// in group must be a key in map, or get returns null.
		sublist.setAdapter(map.get(group.get(groupPosition)).elementAt(
				childPosition));
		sublist.setDivider(new ColorDrawable(0xFF000000 | Integer.decode("#027BC0")));
		sublist.setDividerHeight(1);
		sublist.setGroupIndicator(null);
		sublist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				String subCategory ,SubCategoryName;
				// These positions belong to the inner list and hide the outer ones. The inner
				// adapter's groups and children must line up with grp's categories and their
				// subcategories.
				Category cat = grp.getCategory().get(groupPosition);
				SubCategory s = cat.getSubCategory().get(childPosition);
				// The ID is stored as a String because the product list reads SubCategoryId with
				// putString/getString.
				subCategory = "" + s.getID();
				SubCategoryName = s.getName();

				Bundle args = new Bundle();
				args.putString("SubCategoryId", subCategory);
				args.putString("SubCategoryName", SubCategoryName);
				Fragment fragobj = new Merchandise_productList();
				// This shared static flag is reset on every subcategory tap, before the fragment
				// is committed.
				TalletorActivity.isSale = false;
				fragobj.setArguments(args);
				FragmentTransaction tx = act.getSupportFragmentManager()
						.beginTransaction();

				// Custom animations apply only to operations added after this call, so it must
				// come before replace.
				tx.setCustomAnimations(R.anim.gd_rack, R.anim.push_left_out);
				// The back stack name matches the fragment tag, so popBackStack can return by that
				// name.
				tx.addToBackStack("Merchandise_productList");
				tx.replace(R.id.merchandiseReuseLayout, fragobj,
						"Merchandise_productList");
				tx.commit();

				// Returning false reports the click as unhandled, so the list's default
				// child-click handling still runs.
				return false;
			}
		});

		return sublist;
	}

	/**
	 * This method Gets the number of children in the specified group
	 * 
	 * @param int groupPosition.
	 * 
	 */
	@Override
	public int getChildrenCount(int groupPosition) {

		// The child count is the number of adapters stored for this group's name.
		return map.get(group.get(groupPosition)).size();
	}

	/**
	 * This method Gets the data associated with the given group
	 * 
	 * @param int groupPosition.
	 * 
	 */
	@Override
	public Object getGroup(int groupPosition) {
		// The position itself is returned as the group object, boxed as an Integer.
		return groupPosition;
	}

	/**
	 * This method Gets the number of groups
	 */
	@Override
	public int getGroupCount() {
		// Group views index the group list, so map and group must hold the same number of entries.
		return map.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * This method Gets a view that displays the given group
	 * 
	 * @param int groupPosition.
	 * @param boolean isExpanded.
	 * @param View convertView
	 * @param ViewGroup parent.
	 * 
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) act
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.group, null);

		}
		TextView txtListChild = (TextView) convertView
				.findViewById(R.id.parent_group);

		ImageView imgPlus = (ImageView) convertView
				.findViewById(R.id.expandPlus);
		txtListChild.setText(group.get(groupPosition));

		// Both branches set the arrow, background and text colour, so a recycled view never keeps
		// another group's expanded look.
		if (!isExpanded) {
			imgPlus.setImageResource(R.drawable.naviagation_arrow_blue_close);
			Utils.modifyBackGround(R.drawable.white_bg, act, convertView);
			txtListChild.setTextColor(act.getResources().getColor(
					R.color.list_blue_text));
		} else {
			imgPlus.setImageResource(R.drawable.naviagation_arrow_white_open);
			Utils.modifyBackGround(R.drawable.blue_bg, act, convertView);
			txtListChild.setTextColor(act.getResources().getColor(
					R.color.white));

		}
		return convertView;

	}

	/**
	 * This method holds list item Objects
	 */
	static class ViewHolderItem {
		ExpandableListView list;

	}

	@Override
	public boolean hasStableIds() {
		// The IDs are plain positions, so they stay stable only while the group and child order
		// does not change.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
