package com.milarix.deerlog.weatherDetails;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.milarix.deerlog.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//This class will be a tab under WeatherManager. 
//It will show a weather forecast for 72 hours for a 
//selected location. 
public class WeatherHourly extends Activity 
{
    /**
     * Holds DayForecast objects in a raw list, so each read is cast.
     */
    private ArrayList days; //All the day/night cycles for which we know the forecast
    
    //Index into days of the day currently displayed.
    int dayIndex = 0; 
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_hourly);
    	// Requires WeatherManager.forecast to be set before this tab starts.
    	days = WeatherManager.forecast.getDays();
        
        Button prev = (Button) findViewById(R.id.btnPrev);
        Button next = (Button) findViewById(R.id.btnNext);
        prev.setOnClickListener(prevListener);
        next.setOnClickListener(nextListener);
        
        // When days is empty, showDay does nothing, and the buttons and title stay as the layout
        // declares them.
        showDay();
    }
    
    //This listener is called when the 'Prev' button at the bottom of the
    //page is clicked. It reduces the forecast index value and calls showDay()
    private OnClickListener prevListener = new OnClickListener() 
    {
        public void onClick(View v) 
        {
        	// The Prev layout is GONE when dayIndex is 0, so this only runs when there is an
        	// earlier day.
        	dayIndex -= 1;
            showDay();
        }
    };
    
    //This listener is called when the 'Next' button at the bottom of the
    //page is clicked. It increases the forecast index value and calls showDay()
    private OnClickListener nextListener = new OnClickListener() 
    {
        public void onClick(View v) 
        {
        	dayIndex += 1;
            showDay();
        }
    };
    
    
    //This method displays the forecast in the page layout 
    final void showDay()
    {
        if (days.size() > 0)
        {
        	ArrayList allHours;
        	LinearLayout cellLayout;
        	TextView cellText;
        	ImageView image;
            View prevLayout; 
            View nextLayout;
            Button prevButton;
            Button nextButton;
            TextView dayTitle;
            TableLayout hourlyForecastHolder;

        	ScrollView scroller = (ScrollView)findViewById(R.id.hourly_scrollview);
        	// Scrolls back to the top so a newly shown day starts at its first hour.
        	scroller.fullScroll(ScrollView.FOCUS_UP);
        	
            //First remove the rows from the current table if there are any
        	hourlyForecastHolder = (TableLayout)findViewById(R.id.hourlyInfoContainer);
            // Keeps child 0 and removes every row after it, so switching days replaces the rows
            // instead of stacking them.
            if (hourlyForecastHolder .getChildCount() > 1)
            {
                hourlyForecastHolder.removeViews(1, hourlyForecastHolder.getChildCount() - 1);
            }

        	//Get the hour cycles for this day
        	allHours = ((DayForecast)days.get(dayIndex)).getItems();
        	
            //Loop through each hourly for the current day
            for (int i=0; i<allHours.size(); i++)
            {
                HourlyForecast hour = (HourlyForecast)allHours.get(i);
                
                // Keys are getPeriod() + (i % 2) + "bg" or "txt". For example, "night" at i
                // = 3 gives "night1txt". Rows alternate shades, and any other value falls back to
                // the defaults below.
                Map<String, Integer> colorMap  = new HashMap<String, Integer>();
                colorMap.put("day0bg", 0xFFAFACA5);
                colorMap.put("day0txt", 0xFF615E5A);
                colorMap.put("day1bg", 0xFFD5D3CC);
                colorMap.put("day1txt", 0xFF615E5A);
                colorMap.put("night0bg", 0xFF525350);
                colorMap.put("night0txt", 0xFFF8F4E1);
                colorMap.put("night1bg", 0xFF787A77);
                colorMap.put("night1txt", 0xFFF8F4E1);
            	
	            //Finding the pixel equivalent of each point so we remain
	            //consistent with other phone display sizes
            	DisplayMetrics metrics = new DisplayMetrics();
            	getWindowManager().getDefaultDisplay().getMetrics(metrics);
            	// For example, a scaledDensity of 1.5 gives 9 pixels of padding.
            	int pixels = (int) (metrics.scaledDensity * 6);
            
	            //This set the overall width of the row
            	TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(
            		TableLayout.LayoutParams.FILL_PARENT,
            		TableLayout.LayoutParams.WRAP_CONTENT
            	);
            	
        		TextView sunInfo;
	            // Each hour becomes exactly one row: a sunrise banner, a sunset banner, or a
	            // six-cell data row. The first branch that matches wins.
	            if (hour.getSunrise() != "")
	            {
	    	        sunInfo = new TextView(getApplicationContext());
	    	        sunInfo.setTextColor(Color.WHITE);
	    	        sunInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
	    	        sunInfo.setText("SUNRISE " + hour.getSunrise());
	    	        rowParams.bottomMargin = (int)(1 * metrics.scaledDensity);
	    	        rowParams.gravity = Gravity.CENTER;
	    	        sunInfo.setGravity(Gravity.CENTER);
		            sunInfo.setPadding(pixels, pixels, pixels, pixels);
	    	        sunInfo.setBackgroundColor(0xFFC18613);		    	        
	    	        hourlyForecastHolder.addView(sunInfo);
	            }
	            else if (hour.getSunset() != "")
	            {
	    	        sunInfo = new TextView(getApplicationContext());
	    	        sunInfo.setTextColor(Color.WHITE);
	    	        sunInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
	    	        sunInfo.setText("SUNSET " + hour.getSunset());
	    	        rowParams.bottomMargin = (int)(1 * metrics.scaledDensity);
	    	        sunInfo.setGravity(Gravity.CENTER);
		            sunInfo.setPadding(pixels, pixels, pixels, pixels);
	    	        sunInfo.setBackgroundColor(0xFF6B7877);
	    	        hourlyForecastHolder.addView(sunInfo);
	            }
	            else 
	            {
	            	int colorFore = 0xFF9A9E9A;
	            	if (colorMap.get(hour.getPeriod()+ (i % 2) + "txt") != null)
	            	{
	            		colorFore = colorMap.get(hour.getPeriod()+ (i % 2) + "txt");
	            	}
	        		TableRow.LayoutParams imageRowParams = new TableRow.LayoutParams(
		        		TableRow.LayoutParams.FILL_PARENT,
		            	TableRow.LayoutParams.FILL_PARENT
		            );
			        TableRow dataRow = new TableRow(this);
	            	dataRow.setPadding(
	            		pixels, 
	            		(int) (2 * metrics.scaledDensity),
	            		pixels,
	            		(int) (2 * metrics.scaledDensity)
	            	);
		            int colorBack = 0xFF3A3834;
		            if (colorMap.get(hour.getPeriod()+ (i % 2) + "bg") != null)
		            {
		            		colorBack = colorMap.get(hour.getPeriod()+ (i % 2) + "bg");
		            }
	            	dataRow.setBackgroundColor(colorBack);
		            // Cell order matters. Index 1 gets the getIcon() image, index 3 gets an
		            // "arrow_" image, and indexes 1, 3 and 5 use 10dip text instead of 12dip.
		            ArrayList cellValues = new ArrayList();
		            cellValues.add(hour.getTime());
	            	// Puts each word on its own line, e.g. "Partly Cloudy" becomes two lines.
	            	cellValues.add(hour.getCondition().replace(" ", "\n"));
	            	cellValues.add(hour.getPrecipChance() + "%");
	            	cellValues.add(hour.getPressure()+ "\"");
	            	cellValues.add(hour.getTemperature()+"\u2109");
	            	cellValues.add(hour.getWindDir()+ "\n"+hour.getWindSpeed()+"MPH");

		            for (int j = 0; j < cellValues.size(); j++)
		            {
		            	cellLayout = new LinearLayout(this);
		            	cellLayout.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));
		    	        cellText = new TextView(this);
		    	        // This one LayoutParams object is shared by all six text cells in the row.
		    	        imageRowParams.gravity = Gravity.LEFT;
		    	        cellText.setLayoutParams(imageRowParams);
		    	        cellText.setGravity(Gravity.CENTER_VERTICAL);
		    	        cellText.setTextColor(colorFore);
	        	        DisplayMetrics results = new DisplayMetrics();
	        	        getWindowManager().getDefaultDisplay().getMetrics(results);
		    	        cellText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		    	        if (j == 1 || j == 3 || j == 5)
		    	        {
		    	        	cellText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		    	        }
		    	        cellText.setText((String)cellValues.get(j));
		    	        if (j == 1)
		    	        {
	    	        		image = new ImageView(this);
	    		            TableRow.LayoutParams imageParams = new TableRow.LayoutParams(
		    	                TableRow.LayoutParams.WRAP_CONTENT,
		    	                TableRow.LayoutParams.WRAP_CONTENT
		    	            );
	    		            imageParams.rightMargin = (int) (2 * metrics.scaledDensity);
	    	        		image.setLayoutParams(imageParams);
			                image.setImageResource(
	    	    					getResources().getIdentifier(
	    	    						hour.getIcon(),
					                    "drawable", 
					                    "com.milarix.deerlog"
	    	    					)
	    	    				);
			                cellLayout.addView(image);	 
		    	        	
		    	        }
		    	        if (j == 3)
		    	        {
	    	        		image = new ImageView(this);
	    		            TableRow.LayoutParams imageParams = new TableRow.LayoutParams(
		    	                TableRow.LayoutParams.WRAP_CONTENT,
		    	                TableRow.LayoutParams.WRAP_CONTENT
		    	            );
	    		            imageParams.rightMargin = (int) (2 * metrics.scaledDensity);
	    		            imageParams.gravity = Gravity.CENTER_VERTICAL;
	    	        		image.setLayoutParams(imageParams);
			                image.setImageResource(
	    	    					getResources().getIdentifier(
	    	    						"arrow_" + hour.getPressureTrend(),
					                    "drawable", 
					                    "com.milarix.deerlog"
	    	    					)
	    	    				);
			                cellLayout.addView(image);	 
		    	        	
		    	        }
		    	        cellLayout.addView(cellText);
		    	        dataRow.addView(cellLayout, new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT));
		            }
	                hourlyForecastHolder.addView(dataRow);
	            }
            }
            
            //Handle back and forward button availability
            prevButton = (Button) findViewById(R.id.btnPrev);
            prevLayout = findViewById(R.id.btnPrevLayout);
            nextButton = (Button) findViewById(R.id.btnNext);
            nextLayout = findViewById(R.id.btnNextLayout);
            dayTitle = (TextView) findViewById(R.id.hourlyCurrentTitle);
        	//If there is another day to the back
            if (dayIndex -1 >= 0)
            {
            	prevButton.setText(((DayForecast) days.get(dayIndex - 1)).getLabel());
            	prevLayout.setVisibility(View.VISIBLE);
            } 
            //If this is the first day
            else 
            {
            	prevLayout.setVisibility(View.GONE);
            }
        	//If there is another day to the front
            if (dayIndex + 1 < days.size())
            {
            	nextButton.setText(((DayForecast) days.get(dayIndex + 1)).getLabel());
            	nextLayout.setVisibility(View.VISIBLE);
            } 
            //If there are no more future prediction days
            else 
            {
            	nextLayout.setVisibility(View.GONE);
            }
            //Set title
        	dayTitle.setText(((DayForecast) days.get(dayIndex)).getLabel());
        }
    }
}
