// Stand-in for Google Play services maps' SupportMapFragment (com.google.android.gms.maps),
// which no package registry serves. Written from this app's CustomMapFragment only
// (onCreateView, getMap). Its view is a plain vertical list on a light background in which the
// GoogleMap shows its camera and markers as text.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class SupportMapFragment extends Fragment {

	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView scroll = new ScrollView(inflater.getContext());
		scroll.setBackgroundColor(Color.rgb(0xF2, 0xF2, 0xF2));
		LinearLayout list = new LinearLayout(inflater.getContext());
		list.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		map = new GoogleMap(list);
		return scroll;
	}

	/** The map of this fragment's view; null until the view is made. */
	public final GoogleMap getMap() {
		return map;
	}
}
