/*
 * Builds the two-row bubble shown over a map place, entirely in code. The views are kept in public
 * fields so other code can fill and wire them after construction. The constructor sets no title or
 * status text and attaches no listeners.
 */
package com.milarix.deerlog;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Map bubble over a place: title and close button on top; hazard mark, weather icon,
 * temperature or status text and the options arrow below. Built in code.
 */
public final class AlertBubbleView extends LinearLayout {

	public TextView titleText;
	public TextView alertText;
	public ImageView weatherIcon;
	public View hazardMark;
	public View actionButton;
	public View closeButton;

	public AlertBubbleView(LocationMap map) {
		super(map);
		// Six density-independent pixels, converted to device pixels and truncated. On a screen
		// with density 1.5 this gives 9, which is used for the outer padding and for the side
		// padding of the hazard mark and the status text.
		int pad = (int) (6 * map.getResources().getDisplayMetrics().density);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		setPadding(pad, pad, pad, pad);

		LinearLayout titleRow = new LinearLayout(map);
		titleRow.setGravity(Gravity.CENTER_VERTICAL);
		titleText = new TextView(map);
		titleText.setTextColor(Color.BLACK);
		// Width 0 with weight 1 makes the title take whatever width the close button leaves, which
		// keeps the button at the end of the row.
		titleRow.addView(titleText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
		Button close = new Button(map);
		close.setText("X");
		closeButton = close;
		titleRow.addView(closeButton);
		addView(titleRow);

		LinearLayout infoRow = new LinearLayout(map);
		infoRow.setGravity(Gravity.CENTER_VERTICAL);
		TextView hazard = new TextView(map);
		hazard.setText("!");
		hazard.setTextColor(Color.WHITE);
		hazard.setBackgroundColor(0xFFE53935);
		hazard.setPadding(pad, 0, pad, 0);
		// Starts GONE, so it takes no room in the row until something makes it visible.
		hazard.setVisibility(View.GONE);
		hazardMark = hazard;
		infoRow.addView(hazardMark);
		weatherIcon = new ImageView(map);
		infoRow.addView(weatherIcon);
		alertText = new TextView(map);
		alertText.setTextColor(Color.BLACK);
		alertText.setPadding(pad, 0, pad, 0);
		infoRow.addView(alertText);
		Button arrow = new Button(map);
		arrow.setText(">");
		actionButton = arrow;
		infoRow.addView(actionButton);
		addView(infoRow);
	}
}
