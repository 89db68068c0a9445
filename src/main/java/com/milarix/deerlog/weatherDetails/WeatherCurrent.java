/*
 * Fills the current-conditions tab from the static WeatherManager.forecast and
 * WeatherManager.location, which are read without null checks and so must be assigned before this
 * activity is created. Each reading goes through WeatherManager.valueOrDash and then gets a unit
 * suffix, so a missing value shows as "--" plus its unit. Icons are found by drawable name at run
 * time. The forecast's narratives are then appended to the narratives table as pairs of styled
 * text rows.
 */
package com.milarix.deerlog.weatherDetails;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.milarix.deerlog.R;

//This class will be a tab under WeatherManager. 
//It will show current weather for a selected 
//location. 
public class WeatherCurrent extends Activity 
{
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	    // The layout must be set before any findViewById call below; otherwise those lookups
	    // return null and the setText calls throw.
	    setContentView(R.layout.weather_current); 
	    TableLayout narrativesTable;
	    
	    WeatherResponse info =  WeatherManager.forecast;
	    TextView weatherLocName = (TextView) findViewById(R.id.weather_loc_name);
	    weatherLocName.setText(WeatherManager.location.getName());
	    ImageView currentImg = (ImageView) findViewById(R.id.imgCurrent);
	    // The drawable name is info.icon plus "_lg", looked up in the "com.milarix.deerlog"
	    // package; getIdentifier returns 0 when no drawable has that name.
	    currentImg.setImageResource(
	    		getResources().getIdentifier(
	    			info.icon + "_lg", 
	    			"drawable", 
	    			"com.milarix.deerlog")
	    		);
	    TextView txtTemp = (TextView) findViewById(R.id.txtTemp);
	    txtTemp.setText(WeatherManager.valueOrDash(info.temperature) + "\u2109");
	    TextView txtHigh = (TextView) findViewById(R.id.txtHigh);
	    txtHigh.setText(WeatherManager.valueOrDash(info.high) + " HI");
	    TextView txtLow = (TextView) findViewById(R.id.txtLow);
	    txtLow.setText(WeatherManager.valueOrDash(info.low) + " LO");
	    TextView txtCondition = (TextView) findViewById(R.id.txtCondition);
	    txtCondition.setText(WeatherManager.valueOrDash(info.condition));
	    TextView txtFeelsLike = (TextView) findViewById(R.id.txtFeelsLike);
	    txtFeelsLike.setText(WeatherManager.valueOrDash(info.feelsLike) + "\u00B0");
	    TextView txtWindSpeed = (TextView) findViewById(R.id.txtWindSpeed);
	    txtWindSpeed.setText(WeatherManager.valueOrDash(info.windSpeed) + "MPH");
	    TextView txtWindGust = (TextView) findViewById(R.id.txtWindGust);
	    txtWindGust.setText(WeatherManager.valueOrDash(info.windGust) + "MPH");
	    TextView txtWindDirection = (TextView) findViewById(R.id.txtWindDirection);
	    txtWindDirection.setText(WeatherManager.valueOrDash(info.windDirection));
	    TextView txtChanceRain = (TextView) findViewById(R.id.txtChanceRain);
	    txtChanceRain.setText(WeatherManager.valueOrDash(info.precipChance) + "%");
	    TextView txtExpectedRain = (TextView) findViewById(R.id.txtExpectedRain);
	    txtExpectedRain.setText(WeatherManager.valueOrDash(info.rain) + "\"");
	    TextView txtExpectedSnow = (TextView) findViewById(R.id.txtExpectedSnow);
	    txtExpectedSnow.setText(WeatherManager.valueOrDash(info.snow) + "\"");
	    TextView txtPressure = (TextView) findViewById(R.id.txtPressure);
	    txtPressure.setText(WeatherManager.valueOrDash(info.pressure) + "\"");
	    // A null pressureTrend builds the name "arrow_--". If no drawable has that name, the id is
	    // 0 and no arrow is drawn. The arrow goes in the left slot, and the three zeros leave top,
	    // right and bottom without a drawable.
	    txtPressure.setCompoundDrawablesWithIntrinsicBounds(
	    		getResources().getIdentifier(
	    				"arrow_" + WeatherManager.valueOrDash(info.pressureTrend), 
    					"drawable", 
    				"com.milarix.deerlog"),
	    		0,
	    		0, 
	    		0
	    		);
	    TextView txtHumidity = (TextView) findViewById(R.id.txtHumidity);
	    txtHumidity.setText(WeatherManager.valueOrDash(info.humidity) + "%");
	    TextView txtCloudCover = (TextView) findViewById(R.id.txtCloudCover);
	    txtCloudCover.setText(WeatherManager.valueOrDash(info.cloudCover) + "%");
	    
	    //Populate the narrative table:
	    narrativesTable = (TableLayout) findViewById(R.id.narratives);
        // Every element of getNarratives() is cast to AlertInfo. An empty list adds nothing to the
        // table.
        for (int i=0; i<info.getNarratives().size(); i++)
        {
        	// The cast throws ClassCastException if an element of getNarratives() is not an
        	// AlertInfo.
        	AlertInfo narrative = (AlertInfo) info.getNarratives().get(i);
        	
        	DisplayMetrics metrics = new DisplayMetrics();
        	getWindowManager().getDefaultDisplay().getMetrics(metrics);
        	// Padding is 5 scaled pixels, truncated to an int. For example, a scaledDensity of 1.5
        	// gives (int) 7.5 = 7 pixels on every side.
        	int pixels = (int) (metrics.scaledDensity * 5);
        	
        	TableLayout.LayoutParams headerRowParams = 
        		new TableLayout.LayoutParams(
        			TableLayout.LayoutParams.FILL_PARENT,
        			TableLayout.LayoutParams.WRAP_CONTENT
        		);
        	
        	// Each narrative adds two full-width rows to the table, name above value, and both share
        	// one LayoutParams object.
        	TextView nameCol = new TextView(getApplicationContext());
        	// Colors are ARGB with full alpha (0xFF). The name row uses a gold text color on a
        	// darker background than the value row.
        	nameCol.setTextColor(0xFFE9BC6C);
        	nameCol.setText(narrative.getName());
        	nameCol.setLayoutParams(headerRowParams);
        	nameCol.setPadding(pixels, pixels, pixels, pixels);
        	nameCol.setBackgroundColor(0xFF42413C);
        	TextView valCol = new TextView(getApplicationContext());
        	valCol.setTextColor(Color.WHITE);
        	valCol.setText(narrative.getValue());
        	valCol.setLayoutParams(headerRowParams);
        	valCol.setPadding(pixels, pixels, pixels, pixels);
        	valCol.setBackgroundColor(0xFF4A4943);
        	// The order of these two addView calls puts the name row directly above its value row.
        	narrativesTable.addView(nameCol);
        	narrativesTable.addView(valCol);
        }
	}
}
