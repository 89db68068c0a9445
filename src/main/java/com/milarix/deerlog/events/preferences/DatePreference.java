/*
 * Lets the user pick a date and time in a dialog and stores the choice as the preference summary.
 * When the dialog opens, onBindDialogView parses the summary back into year, month, day, hour and
 * minute, or uses the current time if there is none, and loads them into the DateTimePicker. The
 * positive button writes the picker's values back through EventManager.setStyledText in the same
 * space-separated layout, so the next opening can parse them again. onBindView enlarges the title.
 */
package com.milarix.deerlog.events.preferences;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milarix.deerlog.LocationMap;
import com.milarix.deerlog.R;
import com.milarix.deerlog.events.DateTimePicker;
import com.milarix.deerlog.events.EventManager;

import java.util.Calendar;

public class DatePreference extends DialogPreference {

	/**
	 * Values last loaded into the picker; hour is kept in 24-hour form.
	 */
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	
	/**
	 * Set only in onBindDialogView; onClick reads it afterwards.
	 */
	private DateTimePicker picker;
	
	public DatePreference(Context context) {
		this(context, null);
	}
	public DatePreference(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.dialogPreferenceStyle);
	}	
	public DatePreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		 
		// The layout and styled title are applied only when the preference comes from XML
		// attributes.
		if (attrs != null) {
			setDialogLayoutResource(R.layout.events_datetime_preference);
			
			EventManager.setStyledText(this,this.getTitle(),"title");
			
		}
	}
	@Override
	protected void onBindDialogView(View view){
		super.onBindDialogView(view);
		
		if (this.getSummary() != null) {
			
			// Summary format: weekday month day year hh:mm AM/PM
			String[] dateParts = String.valueOf(this.getSummary()).split(" ");
			String[] timeParts;
			  // Index 0 is the weekday and falls to default; indexes past 5 are also ignored.
			  for(int i = 0; i < dateParts.length; i++) {
				  switch(i){
				  case 1 : 
					  // The month word must come back from LocationMap.monthNumberOrName as
					  // numeric text, or Integer.valueOf throws.
					  month = Integer
						.valueOf(LocationMap.monthNumberOrName(0, dateParts[i]));
					 break;
				  case 2 : 
					  day =  Integer
						.valueOf(dateParts[i]);				  
					  break;
				  case 3 : 
					  year =  Integer
						.valueOf(dateParts[i]);				  
					  break;
				  case 4 : 
					  // Example: "7:05" gives hour 7 and minute 5.
					  timeParts = dateParts[i].split(":");
					  hour =  Integer
						.valueOf(timeParts[0]);				  
					  minute =  Integer
					  	.valueOf(timeParts[1]);
					  break;
				  // Converts to 24-hour form: "7:05 PM" gives 19, "12:15 PM" stays 12, "12:30 AM"
				  // gives 0.
				  case 5 : 
					  if (dateParts[i].equals("PM")){
						  if (hour < 12){
							  hour = hour + 12;
						  }
					  } else if (dateParts[i].equals("AM")){
						  if (hour == 12){
							  hour = 0;
						  }
					  }
					  break;				  
				  default: 		  
				  }
			    }
			
			
		} else {	
			
			// Calendar.MONTH is zero-based, January being 0.
			Calendar c=Calendar.getInstance();
	        day = c.get(Calendar.DATE);
	        month = c.get(Calendar.MONTH);
	        year = c.get(Calendar.YEAR);	
	        hour = c.get(Calendar.HOUR_OF_DAY);	
	        minute = c.get(Calendar.MINUTE);	
	        
		
		}
		picker = (DateTimePicker) view.findViewById(R.id.pref_datetime_picker);
		picker.setDateTime(year,month,day,hour,minute);		
	}
	@Override
	public void onBindView(View view) {
		
		//Style the title text
		LinearLayout lvwOuter = (LinearLayout) view;		
		if (lvwOuter.getChildAt(0) != null){
			if (lvwOuter.getChildAt(0).getClass().getName().equals("android.widget.RelativeLayout")){
				RelativeLayout lvwRel = (RelativeLayout) lvwOuter.getChildAt(0);
				if (lvwRel.getChildAt(0) != null){
					if (lvwRel.getChildAt(0).getClass().getName().equals("android.widget.TextView")){
						TextView txtTitle = (TextView) lvwRel.getChildAt(0);
						txtTitle.setTextSize(20.0F);
					}
				}
				
				if (lvwRel.getChildAt(1) != null){
					if (lvwRel.getChildAt(1).getClass().getName().equals("android.widget.TextView")){
					}
				}
			}
		}
		
	
		super.onBindView(view);
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
            	picker.getDatePicker().clearFocus();
            	picker.getTimePicker().clearFocus();
            	// Builds weekday, month name, day, year, h:mm and AM/PM separated by single
            	// spaces, which is the layout onBindDialogView splits.
            	EventManager.setStyledText(this,picker.getWeekdayName() + " " + picker.getMonthName() + " " +
            			picker.getDayOfMonth() + " " + picker.getYear() + " " + 
            			picker.getHour12() + ":" + picker.getMinuteText() + " " + 
            			picker.getAmPm(), "summary");
            	
                break;
            // Cancelling leaves the summary unchanged.
            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
		
    }
	
}
