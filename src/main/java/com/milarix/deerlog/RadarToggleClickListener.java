/*
 * Starts or stops the animation of the tab activity registered as radar, and flips its playing
 * flag to match.
 */
package com.milarix.deerlog;

import android.view.View;

import com.milarix.deerlog.radar.RadarWebView;

/**
 * Listener for the radar play/pause button.
 */
final class RadarToggleClickListener implements View.OnClickListener {

	final MapManager manager;

	RadarToggleClickListener(MapManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onClick(View v) {
		RadarWebView radarView = (RadarWebView) manager.getLocalActivityManager().getActivity("radar");
		// The radar activity is null until that tab has been created, and until then the click
		// does nothing.
		if (radarView != null) {
			if (radarView.playing) {
				radarView.stopAnimate();
			} else {
				radarView.startAnimate();
			}
			radarView.playing = !radarView.playing;
		}
	}
}
