// Stand-in for Google Play services maps' GoogleMap (com.google.android.gms.maps), which no
// package registry serves. Written from this app's calls only (moveCamera, animateCamera,
// getUiSettings, addMarker). There are no map tiles: the map shows, as plain text lines in its
// fragment's view, where the camera is centred and at what zoom, and one line per marker.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	private static final float MIN_ZOOM = 2;
	private static final float MAX_ZOOM = 21;

	private final LinearLayout view;
	private final UiSettings uiSettings = new UiSettings(this);
	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private LatLng target = new LatLng(0, 0);
	private float zoom = MIN_ZOOM;

	GoogleMap(LinearLayout view) {
		this.view = view;
		render();
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null) {
			target = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
		}
		render();
	}

	/** There is nothing to animate here: the camera moves at once. */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options);
		render();
	}

	/** Rebuilds the lines of the view from the camera, the settings and the markers. */
	void render() {
		view.removeAllViews();
		view.addView(line("Map centre: " + target + "  zoom " + (int) zoom));
		if (uiSettings.isZoomControlsEnabled()) {
			LinearLayout zoomRow = new LinearLayout(view.getContext());
			zoomRow.setOrientation(LinearLayout.HORIZONTAL);
			zoomRow.addView(zoomButton("+", 1));
			zoomRow.addView(zoomButton("-", -1));
			view.addView(zoomRow);
		}
		if (markers.isEmpty()) {
			view.addView(line("No markers"));
		}
		for (MarkerOptions marker : markers) {
			view.addView(line("Marker at " + marker.getPosition()));
		}
	}

	private TextView line(String text) {
		TextView textView = new TextView(view.getContext());
		textView.setText(text);
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(16);
		textView.setPadding(16, 8, 16, 8);
		return textView;
	}

	private Button zoomButton(String text, final int step) {
		Button button = new Button(view.getContext());
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moveCamera(CameraUpdateFactory.zoomTo(zoom + step));
			}
		});
		return button;
	}
}
