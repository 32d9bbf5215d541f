/*
 * Adapter for an expandable list whose groups are image resource ids and whose children are
 * strings looked up in a map keyed by those ids. Group rows show the header image. Child rows hold
 * a WebView whose bundled asset page depends on group position alone, 0 to 7, not on the child
 * string. Rows are inflated only when no recycled view is passed in, and their views are found
 * again by id on every bind.
 */
package com.norvaza.StaticContent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvaza.R;

import java.util.HashMap;
import java.util.List;

public class ChannlesAdapter extends BaseExpandableListAdapter {

	private Context _context;
	/**
	 * Each id is both the drawable shown for its group and the key into _listDataChild; Integer
	 * keys compare by value, so equal ids share one entry.
	 */
	private List<Integer> _listDataHeader; // header image resources
	// child data keyed by header
	private HashMap<Integer, List<String>> _listDataChild;

	/**
	 * Keeps the caller's list and map as given, so later changes to them show after
	 * notifyDataSetChanged. Every header id needs a map entry, or getChild and getChildrenCount
	 * throw on the null list.
	 */
	public ChannlesAdapter(Context context, List<Integer> listDataHeader,
			HashMap<Integer, List<String>> listChildData) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
	}

	@Override
	public Object getChild(int groupPosititon, int childPosititon) {
		return this._listDataChild.get(this._listDataHeader.get(groupPosititon))
				.get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final String childText = (String) getChild(groupPosition, childPosition);
		ViewHolderItem viewHolder;
		WebView webView;
		TextView textView;
		// A row is inflated only when there is no recycled view; either way the WebView is looked
		// up by id, and the holder set as tag is not used to reach the views.
		if (convertView == null) {
		    viewHolder = new ViewHolderItem();
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.debit_card, null);

			webView = (WebView) convertView.findViewById(R.id.webView);
			textView = (TextView) convertView.findViewById(R.id.text_info);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolderItem) convertView.getTag();
			webView = (WebView) convertView.findViewById(R.id.webView);
			textView = (TextView) convertView.findViewById(R.id.text_info);
		}
		// Positions 0 to 7 each load one fixed asset page; any other position loads nothing, so a
		// recycled row keeps the page it showed before.
		switch (groupPosition) {
		case 0:
			
				webView.loadUrl("file:///android_asset/debit-card.html");
			
			break;

		case 1:
		{
				webView.loadUrl("file:///android_asset/internet-banking.html");
				
		}
			
			break;

		case 2:
				webView.loadUrl("file:///android_asset/mobile-banking.html");
				
			
			break;

		case 3:
			
				webView.loadUrl("file:///android_asset/personal-banking.html");
				
			
			break;

		case 4:
			
				webView.loadUrl("file:///android_asset/loans.html");
				
			
			break;

		case 5:
			
				webView.loadUrl("file:///android_asset/demat.html");
				
			
			break;

		case 6:
			
				webView.loadUrl("file:///android_asset/rural.html");
				
			
			break;

		case 7:
			
				webView.loadUrl("file:///android_asset/sme.html");
				
			
			break;


		default:
			break;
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
		// Ids are plain positions and hasStableIds reports false, so the list does not rely on ids
		// staying tied to items across data changes.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		int headerTitle = (Integer) getGroup(groupPosition);
		ImageView textview;
		ViewHolderItem viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolderItem();
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_channnle, null);

			textview = (ImageView) convertView
					.findViewById(R.id.lblListHeader_channle);
			convertView.setTag(viewHolder);
		}else{
			textview = (ImageView) convertView
					.findViewById(R.id.lblListHeader_channle);
		}
		// The group's Integer is passed straight to setImageResource as the drawable id.
		textview.setImageResource(headerTitle);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	static class ViewHolderItem {
	    TextView textViewItem;
	    ImageView imgLogo;
	    WebView webView;
	    
	  }

}
