/*
 * Builds an expandable list from a list of header titles, looking up each header's child strings
 * in the map by the title itself. Every title must be a key of the map, or getChild and
 * getChildrenCount throw a NullPointerException. Group views show only the title. Child views
 * share one layout that holds both a WebView and a TextView, and each child shows one of them. Ids
 * are just positions.
 */
package com.norvaza.StaticContent;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.norvaza.R;

import java.util.HashMap;
import java.util.List;

/**
 * Expandable adapter for the About Us and FAQ screens: each header is a title, and each child is
 * either a page address (file:///android_asset/... or http...), shown in a WebView, or the text of
 * the page (server text or asset HTML), shown in a TextView.
 */
public class AboutUsAdapter extends BaseExpandableListAdapter {

	private Context _context;
	private List<String> _listDataHeader;
	private HashMap<String, List<String>> _listDataChild;

	public AboutUsAdapter(Context context, List<String> listDataHeader,
			HashMap<String, List<String>> listChildData) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		String childText = (String) getChild(groupPosition, childPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.views_about_us_child, null);
		}
		WebView webView = (WebView) convertView.findViewById(R.id.aboutUsChildWeb);
		TextView textView = (TextView) convertView.findViewById(R.id.aboutUsChildText);
		// The choice rests on the prefix alone. A string starting with "file:" or "http" (so
		// "https" too) is loaded as a page, and anything else is read as HTML; for example
		// "<b>Hi</b>" shows as bold text.
		if (childText.startsWith("file:") || childText.startsWith("http")) {
			// Both visibilities are set each time because a recycled row may still show the other
			// kind of child; without this, a text child could sit under an old page.
			textView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			webView.loadUrl(childText);
		} else {
			webView.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
			textView.setText(Html.fromHtml(childText));
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.views_about_us_group, null);
		}
		TextView lblListHeader = (TextView) convertView.findViewById(R.id.aboutUsGroupTitle);
		lblListHeader.setText(headerTitle);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// The ids are positions, which shift when the lists change, so they are not reported as
		// stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are selectable, so the list can report clicks on them.
		return true;
	}
}
