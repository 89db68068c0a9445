package com.milarix.deerlog.weatherDetails;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

// Expands or collapses the text of one of the two hazard entries
final class InfoToggleListener implements View.OnClickListener {
	
	private final WeatherManager manager;

	InfoToggleListener(WeatherManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void onClick(View view) {
		TextView	text = new TextView(manager);
		TextView	more = new TextView(manager);
		int i = -1;
		boolean expanded = false;
		
		// Each button flips its own flag, hazardOneExpanded or hazardTwoExpanded,
		// before the text is rebuilt, so expanded holds the new state.
		if (view == manager.hazardMoreOne) {
			text = manager.hazardTextOne;
			more = manager.hazardMoreOne;
			manager.hazardOneExpanded = !manager.hazardOneExpanded;
			expanded = manager.hazardOneExpanded;
			i = 0;
		
		}
		else if (view == manager.hazardMoreTwo) {
			text = manager.hazardTextTwo;
			more = manager.hazardMoreTwo;
			manager.hazardTwoExpanded = !manager.hazardTwoExpanded;
			expanded = manager.hazardTwoExpanded;
			i = 1;
		}
			
		// Entry i of hazards must be a Map whose "type" and "desc" keys are non-null, or toString
		// throws.
		String type = 
				((Map) WeatherManager.forecast.hazards.get(i)).get("type").toString();
		String desc =
				((Map) WeatherManager.forecast.hazards.get(i)).get("desc").toString();
		String moreInfo = "";
		
		if (!expanded) {
			text.setText(type);
			moreInfo = "MORE INFO";
		
		} else {
			text.setText(type + " " + desc);
			moreInfo = "LESS INFO";
		}
		SpannableString moreSpan = new SpannableString(moreInfo);
		moreSpan.setSpan(new UnderlineSpan(), 0, moreSpan.length(), 0);
		more.setText(moreSpan);
	}
}
