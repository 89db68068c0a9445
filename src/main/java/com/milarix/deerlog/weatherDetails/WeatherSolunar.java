/*
 * Inflates weather_solunar and fills it from the static WeatherManager.forecast. It sets the
 * sunrise and sunset text and the lunar phase name, illumination and image, then appends rows to
 * two tables already in the layout, one for solunar times and one for lunar positions. A tide
 * section, made of a title and a new table, is added to the container only when getTides() has
 * entries. Sizes are pixel counts scaled by scaledDensity, and a single divider_params object is
 * shared by every row spacer in all three tables.
 */
package com.milarix.deerlog.weatherDetails;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.milarix.deerlog.R;

import java.util.ArrayList;

/**
 * Fills the static weather_solunar layout from WeatherManager.forecast. Every id looked up here
 * must exist in that layout, since each result is used without a null check.
 */
public class WeatherSolunar extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the findViewById calls, which search this layout.
		setContentView(R.layout.weather_solunar);
		
		
		// local params
		WeatherResponse forecast = WeatherManager.forecast;
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// dynamic padding
		int padding = (int)(5 * metrics.scaledDensity);
		
		TextView sunrise_time = (TextView) findViewById(R.id.txtSunrise);
		TextView sunset_time = (TextView) findViewById(R.id.txtSunset);
		// The fields are read directly, so WeatherManager.forecast must be non-null when this
		// activity is created.
		sunrise_time.setText(forecast.sunrise);
		sunset_time.setText(forecast.sunset);
		
		// Get and set lunar info
		TextView lunar_phase = (TextView) findViewById(R.id.txtLunarPhase);
		TextView lunar_illumination = (TextView) findViewById(R.id.txtLunarIllumination);
		ImageView lunar_image = (ImageView) findViewById(R.id.imgLunarPhase);
		lunar_phase.setText(forecast.lunarPhase);
		// A lunarIllumination of "45" shows as "45% Illumination".
		lunar_illumination.setText(forecast.lunarIllumination + "% Illumination");
		
		// With no image name, the ImageView keeps whatever the layout gave it.
		if (forecast.lunarPhaseImage != null) {
			// getIdentifier returns 0 when no drawable has this name.
			int imageResource = getResources().getIdentifier(forecast.lunarPhaseImage, "drawable", "com.milarix.deerlog");
			lunar_image.setImageResource(imageResource);
		}
		

		TableLayout solunar_times = (TableLayout) findViewById(R.id.tableSolunarTimes);
		// Full width and 1.5 units tall (3 px at density 2.0), with 8-unit margins above and
		// below; the same object is reused by the spacers in all three tables.
		LinearLayout.LayoutParams divider_params = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, (int)(1 * metrics.scaledDensity * 1.5));
		divider_params.setMargins(0, (int)(8 * metrics.scaledDensity), 0, (int)(8 * metrics.scaledDensity));
		
		// solunar times
		ArrayList<PrecipInfo> solunar = forecast.getSolunarTimes();
		// begin parsing solunar times into a table
		for (int j = 0; j < solunar.size(); j++) {
			TableRow row = new TableRow(this);
			row.setPadding(0, (int)(5 * metrics.scaledDensity), 0, (int)(5 * metrics.scaledDensity));
			row.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
			
			PrecipInfo time = solunar.get(j);
			
			TextView solunar_title = new TextView(this);
			solunar_title.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
			solunar_title.setTextColor(0xFFE1E1E0);
			solunar_title.setText(time.getTitle());
			solunar_title.setGravity(Gravity.LEFT);
			
			TextView solunar_description = new TextView(this);
			solunar_description.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
			solunar_description.setTextColor(0xFFE1E1E0);
			solunar_description.setText(time.getMessage());
			solunar_description.setGravity(Gravity.RIGHT);
			
			row.addView(solunar_title, new TableRow.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
			row.addView(solunar_description, new TableRow.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
			
			solunar_times.addView(row);
			
			// Add spacer if not at end
			LinearLayout divider = new LinearLayout(this);
			divider.setLayoutParams(divider_params);
			divider.setBackgroundColor(0xFF666666);
			divider.setPadding(0, padding, 0, padding);
			// No spacer follows the last row, so a single solunar time gets no rule at all.
			if (j != solunar.size() - 1){
				solunar_times.addView(divider);
			}
		}
		
		
		// The layout must contain a TableLayout with this id, because it is used without a null
		// check.
		TableLayout lunar_positions = (TableLayout) findViewById(R.id.tableLunarPositions);
		
		ArrayList<WindInfo> positions = forecast.getLunarPositions();
		// begin parsing lunar positions into a table
		for (int j = 0; j < positions.size(); j++) {
			TableRow row = new TableRow(this);
			row.setPadding(0, (int)(5 * metrics.scaledDensity), 0, (int)(5 * metrics.scaledDensity));
			row.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
			
			WindInfo data = positions.get(j);
			
			TextView position_title = new TextView(this);
			position_title.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
			position_title.setTextColor(0xFFE1E1E0);
			position_title.setText(data.getLabel());
			position_title.setGravity(Gravity.LEFT);
			
			TextView position_description = new TextView(this);
			position_description.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
			position_description.setTextColor(0xFFE1E1E0);
			position_description.setText(data.getText());
			position_description.setGravity(Gravity.RIGHT);
			
			row.addView(position_title, new TableRow.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
			row.addView(position_description, new TableRow.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
			
			lunar_positions.addView(row);
			
			// Add spacer if not at end
			LinearLayout divider = new LinearLayout(this);
			divider.setLayoutParams(divider_params);
			divider.setBackgroundColor(0xFF666666);
			divider.setPadding(0, padding, 0, padding);
			// The spacer is skipped after the last row here as well.
			if (j != positions.size() - 1){
				lunar_positions.addView(divider);
			}
		}
		
		
		// tide data
		ArrayList<PollenInfo> tides = forecast.getTides();
		// The tide section is built only when there are peaks. getTides() must not return null.
		if (tides.size() != 0) {
			// The container is looked up only when there are tides, so the layout needs a
			// LinearLayout with this id only in that case.
			LinearLayout container = (LinearLayout) findViewById(R.id.container);
			
			// create tide title
			TextView tide_title = new TextView(this);
			tide_title.setText("TIDE PEAKS");
			tide_title.setTextColor(Color.WHITE);
			tide_title.setBackgroundColor(0xFF6B7877);
			tide_title.setPadding((int)(5 * metrics.scaledDensity), (int)(5 * metrics.scaledDensity), (int)(5 * metrics.scaledDensity), (int)(5 * metrics.scaledDensity));
			TableRow.LayoutParams tide_title_params = new TableRow.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
			// 5.5-unit side margins, 11 px at density 2.0, match the table's margins below, so the
			// title and the table line up.
			tide_title_params.leftMargin = (int)(5.5 * metrics.scaledDensity);
			tide_title_params.rightMargin = (int)(5.5 * metrics.scaledDensity);
			tide_title.setLayoutParams(tide_title_params);
			container.addView(tide_title);
			// end tide title
			
			// create tide table
			TableLayout tide_table = new TableLayout(this);
			// Stretching every column splits the width between the key and the value.
			tide_table.setStretchAllColumns(true);
			TableLayout.LayoutParams tide_params = new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			tide_params.leftMargin = (int)(5.5 * metrics.scaledDensity);
			tide_params.rightMargin = (int)(5.5 * metrics.scaledDensity);
			tide_params.bottomMargin = (int)(5.5 * metrics.scaledDensity);
			tide_table.setLayoutParams(tide_params);
			tide_table.setBackgroundColor(0xFF4A4943);
			// The left padding is 5.5 units while the other sides use 5.
			tide_table.setPadding((int)(5.5 * metrics.scaledDensity), (int)(5 * metrics.scaledDensity), (int)(5 * metrics.scaledDensity), (int)(5 * metrics.scaledDensity));
			// end create tide table
			
			// begin parsing tides into a table
			for (int j = 0; j < tides.size(); j++) {
				TableRow row = new TableRow(this);
				row.setPadding(0, (int)(5 * metrics.scaledDensity), 0, (int)(5 * metrics.scaledDensity));
				row.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
				
				// tide data
				PollenInfo tide = tides.get(j);
				
				TextView tide_data = new TextView(this);
				tide_data.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
				tide_data.setTextColor(0xFFE1E1E0);
				// The key goes at the left of the row and the value, below, at the right.
				tide_data.setText(tide.getKey());
				tide_data.setGravity(Gravity.LEFT);
				
				TextView tide_time = new TextView(this);
				tide_time.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
				tide_time.setTextColor(0xFFE1E1E0);
				tide_time.setText(tide.getVal());
				tide_time.setGravity(Gravity.RIGHT);
				
				row.addView(tide_data, new TableRow.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
				row.addView(tide_time, new TableRow.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
				
				tide_table.addView(row);
				
				// Add spacer if not at end
				LinearLayout divider = new LinearLayout(this);
				divider.setLayoutParams(divider_params);
				divider.setBackgroundColor(0xFF666666);
				divider.setPadding(0, padding, 0, padding);
				// The spacer is skipped after the last row, the same rule the two tables above
				// follow.
				if (j != tides.size() - 1){
					tide_table.addView(divider);
				}
			}
			
			// The table is added after the title, so the pair follows whatever the layout already
			// places in the container.
			container.addView(tide_table);
		}
	}
}
