/*
 * Inflates weather_seven, then for each WeatherReport appends to the layout's container a vertical
 * block. Each block holds a bold title; a horizontal strip of high/low temperatures, condition
 * icon and text, and sunrise/sunset; solunar-time and lunar-position tables; and a two-by-two grid
 * built from the report's ForecastPeriod slots. Every size set in code is a pixel count scaled by
 * the display's scaledDensity, so the layout keeps its proportions across screens. Data is read
 * from the static WeatherManager.forecast, which must already be populated when this activity is
 * created. Views are created fresh for each report, while some LayoutParams objects are shared
 * between views.
 */
package com.milarix.deerlog.weatherDetails;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.milarix.deerlog.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the per-day forecast screen entirely in code, one block per report in
 * WeatherManager.forecast.getReports(). An empty list leaves the container empty.
 */
public class WeatherSeven extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before findViewById below; until the content view is set there is no container
		// to find.
		setContentView(R.layout.weather_seven);
		
		
		// local params
		ArrayList<WeatherReport> forecast = WeatherManager.forecast.getReports();
		
		// layout dimension details
		int padding = 15;
		// Both variables are reassigned many times per report. Each view keeps the object it was
		// given, so reassigning a variable leaves earlier views alone, but changing the margins of
		// an object that is still shared changes every view holding it.
		LinearLayout.LayoutParams divider_params;
		TableRow.LayoutParams cell_params;
		
		// The layout must contain a LinearLayout with this id; every report block is appended to
		// it in list order.
		LinearLayout container = (LinearLayout)findViewById(R.id.container);
		

		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float density = metrics.scaledDensity;
		// Converts the 15-unit padding to pixels; at scaledDensity 2.0 it becomes 30 px, and at
		// 1.5 the 22.5 is truncated to 22 by the cast.
		padding = (int)(padding * density);
		
		// begin parsing each day
		for (int i = 0; i < forecast.size(); i++) {
			WeatherReport wr = forecast.get(i);
			
			// day/night container
			LinearLayout day_container = new LinearLayout(this);
			// This params object is reused by temps_details_conditions_sun, so changing its margin
			// moves both views.
			LinearLayout.LayoutParams day_container_params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			// The bottom margin separates one report block from the next.
			day_container_params.setMargins(0,  0, 0, padding);
			day_container.setLayoutParams(day_container_params);
			day_container.setOrientation(LinearLayout.VERTICAL);
			day_container.setPadding(padding, padding, padding, padding);
			
			
			// title
			TextView day_title = new TextView(this);
			day_title.setPadding(0, 0, 0, padding);
			SpannableStringBuilder title = new SpannableStringBuilder(wr.getTitle());
			title.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			day_title.setText(title);
			day_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			day_container.addView(day_title);
			// The block is attached before the rest of its children are added; this is harmless
			// because nothing is measured or drawn until onCreate returns.
			container.addView(day_container);
			
			LinearLayout temps_details_conditions_sun = new LinearLayout(this);
			temps_details_conditions_sun.setLayoutParams(day_container_params);
			temps_details_conditions_sun.setOrientation(LinearLayout.HORIZONTAL);
			
			// temperature container
			LinearLayout temp_container = new LinearLayout(this);
			temp_container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			temp_container.setOrientation(LinearLayout.VERTICAL);
			
			// table cell params
			cell_params = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
			
			// high
			TextView temp_high = new TextView(this);
			// TableRow.LayoutParams extends LinearLayout.LayoutParams, so the LinearLayout
			// temp_container accepts it; temp_high and temp_low share this one object.
			temp_high.setLayoutParams(cell_params);
			// Colors are ARGB ints; the leading FF makes each one fully opaque.
			temp_high.setTextColor(0xFFE9BC6C);
			// The high is concatenated as it is, so a high of 72 shows as "72 HI".
			temp_high.setText(wr.getHigh() + " HI");
			
			// low
			TextView temp_low = new TextView(this);
			temp_low.setLayoutParams(cell_params);
			temp_low.setTextColor(0xFF9ED1D1);
			temp_low.setText(wr.getLow() + " LO");
			
			temp_container.addView(temp_high);
			temp_container.addView(temp_low);
			
			temps_details_conditions_sun.addView(temp_container);
			// end temperature container
			
			// divider 1
			LinearLayout temps_details_divider = new LinearLayout(this);
			// Vertical rule: its width is 1.5 × scaledDensity truncated (3 px at density 2.0), and
			// its FILL_PARENT height spans the strip.
			divider_params = new TableRow.LayoutParams((int)(1 * density * 1.5), LayoutParams.FILL_PARENT);
			// A 5-unit margin on every side, 10 px at density 2.0, separates the rule from the
			// columns on either side.
			divider_params.setMargins((int)(5 * density), (int)(5 * density), (int)(5 * density), (int)(5 * density));
			temps_details_divider.setLayoutParams(divider_params);
			temps_details_divider.setBackgroundColor(0xFF666666);
			temps_details_conditions_sun.addView(temps_details_divider);
			// end divider 1
			
			
			// conditions container
			LinearLayout details_container = new LinearLayout(this);
			details_container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			details_container.setOrientation(LinearLayout.VERTICAL);
			
			// conditions
			LinearLayout details_condition_layout = new LinearLayout(this);
			details_condition_layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			details_condition_layout.setOrientation(LinearLayout.HORIZONTAL);
			
			// icon
			ImageView details_condition_image = new ImageView(this);
			// The condition icon is fixed at 25×25 scaled units (50×50 px at density 2.0), with a
			// 5-unit gap before the text.
			cell_params = new TableRow.LayoutParams((int)(25 * density), (int)(25 * density));
			cell_params.rightMargin = (int)(5 * density);
			details_condition_image.setLayoutParams(cell_params);
			
			// The icon string is used as a drawable name. getIdentifier returns 0 when no
			// drawable of that name exists. The package name must match the app's resource
			// package.
			int imageResource = getResources().getIdentifier(wr.getIcon(), "drawable", "com.milarix.deerlog");
			details_condition_image.setImageResource(imageResource);
			
			// text 
			cell_params = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
			TextView details_condition_text = new TextView(this);
			details_condition_text.setLayoutParams(cell_params);
			details_condition_text.setTextColor(0xFFC5D0D0);
			// Each space becomes a line break, so a condition of "Partly Cloudy" stacks on two
			// lines; getCondition() must not return null.
			details_condition_text.setText(wr.getCondition().replace(" ", "\n"));
			details_condition_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			
			details_condition_layout.addView(details_condition_image);
			details_condition_layout.addView(details_condition_text);
			
			// end icon textview
			
			
			// lunar phase text
			TextView details_condition_lunar_phase = new TextView(this);
			cell_params = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
			details_condition_lunar_phase.setLayoutParams(cell_params);
			details_condition_lunar_phase.setTextColor(0xFFC5D0D0);
			// A fixed label; no phase value from the report is shown in this strip.
			details_condition_lunar_phase.setText("LUNAR PHASE");
			
			
			details_container.addView(details_condition_layout);
			details_container.addView(details_condition_lunar_phase);
			
			temps_details_conditions_sun.addView(details_container);
			
			//conditions end
			
			// divider 2
			LinearLayout details_conditions_divider = new LinearLayout(this);
			// Built the same way as the first rule, and placed between the conditions column and
			// the sun column.
			divider_params = new TableRow.LayoutParams((int)(1 * density * 1.5), LayoutParams.FILL_PARENT);
			divider_params.setMargins((int)(5 * density), (int)(5 * density), (int)(5 * density), (int)(5 * density));
			details_conditions_divider.setLayoutParams(divider_params);
			details_conditions_divider.setBackgroundColor(0xFF666666);
			temps_details_conditions_sun.addView(details_conditions_divider);
			// end divider 2
			
			
			// sun container start
			LinearLayout sun_container = new LinearLayout(this);
			// FILL_PARENT lets the sun column take whatever width is left in the horizontal strip
			// after the columns before it.
			sun_container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			sun_container.setOrientation(LinearLayout.VERTICAL);
			
			// sunrise container
			RelativeLayout sunrise_layout = new RelativeLayout(this);
			// No RelativeLayout rules are set, so the heading and the time both sit at the
			// top-left of this layout and overlap.
			sunrise_layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			
			TextView sunrise_heading = new TextView(this);
			cell_params = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
			sunrise_heading.setLayoutParams(cell_params);
			sunrise_heading.setTextColor(0xFFC5D0D0);
			sunrise_heading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			sunrise_heading.setText("SUNRISE");
		
			TextView sunrise_time = new TextView(this);
			sunrise_time.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			sunrise_time.setTextColor(0xFFC5D0D0);
			sunrise_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			sunrise_time.setText(wr.getSunrise());
			// Because the time view fills the width and right-aligns its text, the time ends up at
			// the far edge, clear of the left-aligned heading.
			sunrise_time.setGravity(Gravity.RIGHT);
			
			sunrise_layout.addView(sunrise_heading);
			sunrise_layout.addView(sunrise_time);
			
			sun_container.addView(sunrise_layout);
			
			
			// sunset container
			RelativeLayout sunset_layout = new RelativeLayout(this);
			sunset_layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			
			TextView sunset_heading = new TextView(this);
			// The same overlap applies as in the sunrise row: the heading text stays at the left
			// and the right-gravity time at the right.
			sunset_heading.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			sunset_heading.setTextColor(0xFFC5D0D0);
			sunset_heading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			sunset_heading.setText("SUNSET");
			
			TextView sunset_time = new TextView(this);
			sunset_time.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			sunset_time.setTextColor(0xFFC5D0D0);
			sunset_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			sunset_time.setText(wr.getSunset());
			sunset_time.setGravity(Gravity.RIGHT);
			
			sunset_layout.addView(sunset_heading);
			sunset_layout.addView(sunset_time);
			
			sun_container.addView(sunset_layout);
			
			temps_details_conditions_sun.addView(sun_container);
			
			// The strip is added after the title, so it appears directly below it.
			day_container.addView(temps_details_conditions_sun);
			// end sun container
			
			// solunar divider
			int div_margin = 8;
			LinearLayout solunar_divider = new LinearLayout(this);
			// Horizontal rule: full width and 1.5 units tall. divider_params now points to this
			// object, which every spacer in both tables below reuses.
			divider_params = new TableRow.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, (int)(1 * density * 1.5));
			// The 8-unit margins above and below come to 16 px each at density 2.0.
			divider_params.setMargins(0, (int)(div_margin * density), 0, (int)(div_margin * density));
			solunar_divider.setLayoutParams(divider_params);
			solunar_divider.setBackgroundColor(0xFF666666);
			day_container.addView(solunar_divider);
			// end solunar divider	
			

			TextView solunar_times_header = new TextView(this);
			cell_params = new TableRow.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
			solunar_times_header.setLayoutParams(cell_params);
			solunar_times_header.setText("SOLUNAR TIMES (PEAK GAME ACTIVITY)");
			solunar_times_header.setTextColor(0xFFC5D0D0);
			day_container.addView(solunar_times_header);
			
			// solunar times table
			TableLayout solunar_times_table = new TableLayout(this);
			solunar_times_table.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
			// Column 1, the description, takes the spare width, so its right-gravity text lands at
			// the right edge.
			solunar_times_table.setColumnStretchable(1, true);
			
			
			// getSolunarTimes() must return a list, not null; an empty list leaves the table with
			// no rows.
			ArrayList<PrecipInfo> solunar_times = wr.getSolunarTimes();
			// begin parsing solunar times into a table
			for (int j = 0; j < solunar_times.size(); j++) {
				TableRow solunar_time_row = new TableRow(this);
				solunar_time_row.setPadding(0, (int)(5 * density), 0, (int)(5 * density));
				solunar_time_row.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
				
				PrecipInfo solunar = solunar_times.get(j);
				
				TextView solunar_time_title = new TextView(this);
				solunar_time_title.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
				solunar_time_title.setTextColor(0xFF9A9E9A);
				solunar_time_title.setText(solunar.getTitle());
				solunar_time_title.setGravity(Gravity.LEFT);
				
				TextView solunar_time_description = new TextView(this);
				solunar_time_description.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
				solunar_time_description.setTextColor(0xFFC5D0D0);
				solunar_time_description.setText(solunar.getMessage());
				solunar_time_description.setGravity(Gravity.RIGHT);
				
				solunar_time_row.addView(solunar_time_title, new TableRow.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
				solunar_time_row.addView(solunar_time_description, new TableRow.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
				
				solunar_times_table.addView(solunar_time_row);
				
				// Add spacer after each row
				LinearLayout divider = new LinearLayout(this);
				// At density 2.0 each spacer is a 3 px rule with 16 px of margin above and below,
				// taken from the shared divider_params.
				divider.setLayoutParams(divider_params);
				divider.setBackgroundColor(0xFF666666);
				divider.setPadding(0, padding, 0, padding);
				solunar_times_table.addView(divider);
			}
			
			day_container.addView(solunar_times_table);
			// end solunar times table
			
			
			TextView lunar_position = new TextView(this);
			lunar_position.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
			lunar_position.setText("LUNAR POSITION");
			lunar_position.setTextColor(0xFFC5D0D0);
			// Doubled top padding, 60 px at density 2.0, sets this heading further apart from the
			// solunar table.
			lunar_position.setPadding(0, padding * 2, 0, 0);
			day_container.addView(lunar_position);
			
			
			// lunar position table
			TableLayout lunar_position_table = new TableLayout(this);
			lunar_position_table.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
			// Stretching column 1 pushes each position's value to the right edge, the same as in
			// the solunar table.
			lunar_position_table.setColumnStretchable(1, true);
			
			ArrayList<WindInfo> lunar_positions = wr.getLunarPositions();
			// begin parsing lunar positions into a table
			for (int j = 0; j < lunar_positions.size(); j++) {
				TableRow lunar_position_row = new TableRow(this);
				lunar_position_row.setPadding(0, (int)(5 * density), 0, (int)(5 * density));
				lunar_position_row.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
				
				WindInfo position = lunar_positions.get(j);
				
				TextView lunar_position_title = new TextView(this);
				lunar_position_title.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
				lunar_position_title.setTextColor(0xFF9A9E9A);
				lunar_position_title.setText(position.getLabel());
				lunar_position_title.setGravity(Gravity.LEFT);
				
				TextView lunar_position_description = new TextView(this);
				lunar_position_description.setLayoutParams(new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
				lunar_position_description.setTextColor(0xFFC5D0D0);
				lunar_position_description.setText(position.getText());
				lunar_position_description.setGravity(Gravity.RIGHT);
				
				lunar_position_row.addView(lunar_position_title, new TableRow.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
				lunar_position_row.addView(lunar_position_description, new TableRow.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
				
				lunar_position_table.addView(lunar_position_row);
				
				// Add spacer if not at end
				LinearLayout divider = new LinearLayout(this);
				divider.setLayoutParams(divider_params);
				divider.setBackgroundColor(0xFF666666);
				divider.setPadding(0, padding, 0, padding);
				// Skipping the spacer at the last index keeps a rule from trailing the final row,
				// so a one-entry list gets no spacer.
				if (j != lunar_positions.size() - 1){
					lunar_position_table.addView(divider);
				}
			}
			
			day_container.addView(lunar_position_table);
			
			
			// begin Grid
			Map<String, Integer> dayviewProps = new HashMap<String, Integer>();
			dayviewProps.put("row0txt", 0xFFFFFFFF);
			dayviewProps.put("row1txt", 0xFF666666);
			
			dayviewProps.put("cell0bg", 0xFF8A8F8C);
			dayviewProps.put("cell1bg", 0xFFA0A5A3);
			dayviewProps.put("cell2bg", 0xFFE7E4DD);
			dayviewProps.put("cell3bg", 0xFFCFCCC5);
			// Indices 0 to 3 are read below, so the list must hold at least four periods; a
			// shorter list throws IndexOutOfBoundsException.
			ArrayList<ForecastPeriod> dayview = wr.getSlots();	
			
			// Two rows of two cells each: row 0 shows slots 0 and 1, and row 1 shows slots 2 and
			// 3.
			for (int k = 0; k < 2; k++) {
				// Row 0 uses white text on the darker cell 0 and 1 backgrounds; row 1 uses dark
				// gray text on the lighter cell 2 and 3 backgrounds.
				Integer txtcolor = dayviewProps.get("row" + k + "txt");
				LinearLayout row = new LinearLayout(this);
				cell_params = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
				cell_params.setMargins(0, padding, 0, 0);
				row.setPadding((int)(2 * density), 0, (int)(2 * density), (int)(2 * density));
				row.setLayoutParams(cell_params);
				row.setOrientation(LinearLayout.HORIZONTAL);
				// The dark background shows through the 2-unit padding on the left, right and
				// bottom and through the gap between the cells, framing them.
				row.setBackgroundColor(0xFF46433E);
				
				
				// l runs from k*2 to k*2+1, so for k = 1 it takes the values 2 and 3.
				for (int l = k * 2; l < (k * 2) + 2; l++) {
					Integer cellbg = dayviewProps.get("cell" + l + "bg");
					ForecastPeriod dayviewData = dayview.get(l);
					
					
					LinearLayout cell_wrapper = new LinearLayout(this);
					// Both cells have weight 1.0, so they take equal shares of the row's spare
					// width.
					cell_params = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, 1.0f);
					// An even l is the left cell and gets a 1.5-unit right margin; an odd l is the
					// right cell and gets a 1.5-unit left margin, leaving a 3-unit gap between
					// them.
					if (l % 2 == 0) {
						cell_params.setMargins(0, 0, (int)(1.5 * density), 0);
					} else {
						cell_params.setMargins((int)(1.5 * density), 0, 0, 0);
					}
					cell_wrapper.setLayoutParams(cell_params);
					cell_wrapper.setOrientation(LinearLayout.VERTICAL);
					
					// title
					TextView cell_title = new TextView(this);
					cell_params = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					cell_params.setMargins(0, (int)(4 * density), 0, (int)(4 * density));
					cell_title.setLayoutParams(cell_params);
					cell_title.setGravity(Gravity.CENTER);
					cell_title.setText(dayviewData.getTitle());
					cell_title.setTextColor(0xFFDAD7CE);
					cell_wrapper.addView(cell_title);
					
					// data table
					TableLayout cell_table = new TableLayout(this);
					cell_table.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
					// Stretching column 0, the image column, leaves the temperature at the cell's
					// right side.
					cell_table.setColumnStretchable(0, true);
					cell_table.setPadding((int)(4 * density), (int)(4 * density), (int)(4 * density), (int)(4 * density));
					cell_table.setBackgroundColor(cellbg);
					
					// temp/image
					TableRow temp_row = new TableRow(this);
					
					ImageView temp_image = new ImageView(this);
					cell_params = new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
					temp_image.setLayoutParams(cell_params);
					
					// getIdentifier returns 0 when no drawable has the suffixed name.
					int imageRes = getResources().getIdentifier(dayviewData.getIcon() + "_lg", "drawable", "com.milarix.deerlog");
					temp_image.setImageResource(imageRes);
					
					TextView temp = new TextView(this);
					cell_params = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
					temp.setLayoutParams(cell_params);
					temp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
					// txtcolor is unboxed here; the lookup is never null because k is only ever 0
					// or 1, and both keys are stored above.
					temp.setTextColor(txtcolor);
					temp.setGravity(Gravity.CENTER);
					// A temperature of 68 shows as "68℉".
					temp.setText(dayviewData.getTemperature() + "℉");
					
					
					temp_row.addView(temp_image, new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
					temp_row.addView(temp, new TableRow.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
					
					
					cell_table.addView(temp_row);	
					
					ArrayList<String[]> cellDetails = new ArrayList<String[]>();
		
					
					// Each entry is a label followed by a value. The conditions entry puts the
					// upper-cased summary in the label slot with an empty value, so it renders as
					// a left-aligned line with nothing on the right.
					String[] conditions = { dayviewData.getSummary().toUpperCase(), "" };
					String[] feelsLikeTemperature = { "FEELS LIKE", dayviewData.getFeelsLike() + "℉" };
					// A direction of "NW" and a speed of "10" show as "NW 10 MPH".
					String[] wind = { "WIND",  dayviewData.getWindDirection() + " " + dayviewData.getWindSpeed() + " MPH"};
					// A chance of "30" shows as "30%".
					String[] precipChance = { "PREC. CHANCE", dayviewData.getPrecipChance() + "%" };
					cellDetails.add(conditions);
					cellDetails.add(feelsLikeTemperature);
					cellDetails.add(wind);
					cellDetails.add(precipChance);
					
					
					// details
					LinearLayout cellDetailsLayout = new LinearLayout(this);
					cellDetailsLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
					// Bottom gravity pushes the detail lines to the bottom of the cell when the
					// cell is taller than its content.
					cellDetailsLayout.setGravity(Gravity.BOTTOM);
					cellDetailsLayout.setOrientation(LinearLayout.VERTICAL);
					// This padding is a raw 5 px and is not scaled by density, unlike the other
					// sizes.
					cellDetailsLayout.setPadding(5, 5, 5, 5);
					cellDetailsLayout.setBackgroundColor(cellbg);

					
					for (int m = 0; m < cellDetails.size(); m++) {
	
			
						String[] data = cellDetails.get(m);
						
						RelativeLayout detailsWrapper = new RelativeLayout(this);
						detailsWrapper.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
						
						// Description
						RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						// The label is pinned to the left edge of its line and the value, below,
						// to the right edge, so a long label can run under the value.
						relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
						
						
						TextView description = new TextView(this);
						description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
						description.setTextColor(txtcolor);
						description.setText(data[0]);
						description.setLayoutParams(relativeParams);
						
						// Value
						relativeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
						
						TextView value = new TextView(this);
						value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
						value.setTextColor(txtcolor);
						value.setText(data[1]);
						value.setLayoutParams(relativeParams);
	
						// Add value and description to details wrapper
						detailsWrapper.addView(description);
						detailsWrapper.addView(value);
	
						// The four lines are added in list order: conditions, feels-like, wind and
						// precipitation chance.
						cellDetailsLayout.addView(detailsWrapper);
					}
					
					
					cell_wrapper.addView(cell_table);
					cell_wrapper.addView(cellDetailsLayout);
					row.addView(cell_wrapper);
				}
				// A row is added only after both of its cells are built, so the grid follows the
				// lunar-position table in the block.
				day_container.addView(row);
			}	
		}
	}
}
