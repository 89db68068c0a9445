/*
 * Wires the map's time toolbar. The back and forward buttons step a shared cone index through the
 * session's time items, and the middle button shows the current label and opens a picker.
 * loadEntries builds labels from a WindDialogController's winds and resets the index to 0.
 * applySession clears the zone overlay and redraws the scent cone for the stored session. The
 * index lives on LocationMap as coneIndex, shared by the listeners, loadEntries and the map.
 */
package com.milarix.deerlog;

import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/*
 *  Toolbar controls for stepping through a session's time entries and opening the time picker.
 */
public final class TimeSelectorView {
	public ImageView selectImage;
	public Button openNotepadButton, backButton, forwardButton;
	public ImageView forwardImage, backImage;

	public LocationMap locationMap;
	public LinearLayout toolbarLayout;
	private WindDialogController session;

	ArrayList timeItems;
	String[] timeLabels;

	/**
	 * Leaves every field null, including timeItems.
	 */
	public TimeSelectorView() {}
	
	public TimeSelectorView(LocationMap map) {
		locationMap = map;
		// Holds an empty session until setSession replaces it.
		session = new WindDialogController();
		toolbarLayout = MapManager.trackLayout;
		toolbarLayout.setVisibility(LinearLayout.VISIBLE);
		
		timeItems = new ArrayList();
		openNotepadButton = (Button) locationMap.getParent().findViewById(R.id.timeSpinner).findViewById(R.id.openNotepad);
		selectImage = (ImageView) locationMap.getParent().findViewById(R.id.timeSpinner).findViewById(R.id.selectImage);
		forwardButton = (Button) locationMap.getParent().findViewById(R.id.goForward);
		forwardImage = (ImageView) locationMap.getParent().findViewById(R.id.goForward_img);
		backButton = (Button) locationMap.getParent().findViewById(R.id.goBack);
		backImage = (ImageView) locationMap.getParent().findViewById(R.id.goBack_img);
		
		LinearLayout l = (LinearLayout) forwardImage.getParent();
		// Sizes each arrow button to its image's parent container as measured at this point.
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(l.getMeasuredWidth(), l.getMeasuredHeight());
		forwardButton.setLayoutParams(layout);

		l = (LinearLayout) backImage.getParent();
		layout = new RelativeLayout.LayoutParams(l.getMeasuredWidth(), l.getMeasuredHeight());
		backButton.setLayoutParams(layout);
		
		// When a location is still needed, the toolbar is sized now and hidden 200 ms later by
		// ToolbarHideRunnable.
		if (MapManager.needsLocation) {
			l = (LinearLayout) locationMap.getParent().findViewById(R.id.toolbar_table);
			layout = new RelativeLayout.LayoutParams(l.getMeasuredWidth(), l.getMeasuredHeight());
			MapManager.toolbarLayout.setLayoutParams(layout);

			new Handler(Looper.getMainLooper()).postDelayed(new ToolbarHideRunnable(this), 200);
		}
		
		forwardButton.setOnClickListener(new ForwardClickListener(this));
		backButton.setOnClickListener(new BackClickListener(this));
		openNotepadButton.setOnClickListener(new OpenNotepadClickListener(this));
	}
	
	public final void applySession() {
		if (locationMap.mSetZoneOverlay != null) {
			locationMap.mSetZoneOverlay.clearItems();
		}
        
		locationMap.addScentCone(session);
	}
	
	/*
	 * Stores the session that applySession() draws.
	 */
	public final void setSession(WindDialogController s) {
		session = s;
	}
	
	/*
	 * Builds the time labels from the session's entries; a null session clears them.
	 */
	public final void loadEntries(WindDialogController session) {
		if (session != null) {
			ArrayList data = new ArrayList();
			for (ListEntry e : (ArrayList<ListEntry>) session.getWinds()) {
				data.add( e.getTitle() + " " + e.getSubtitle() + " " + e.getDescription());
			}
			
			// An empty wind list leaves the previous items, labels and index unchanged.
			if (data.size() > 0) {
				timeItems.clear();
				timeItems = data;
				timeLabels = (String[]) timeItems.toArray(new String[0]);
				openNotepadButton.setText(timeLabels[0]);
				locationMap.coneIndex = 0;
			}
		} else {
			// A null session empties the items but keeps timeLabels and the button text.
			timeItems.clear();
		}
	}
}
