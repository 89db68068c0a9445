/*
 * Clamps each date picked in DateTimePicker's date picker to between twenty years before the
 * current year and today, then writes the corrected date back with updateDate. When the result is
 * today, it also passes the time picker's current hour and minute to restrictMaxTime.
 * DateTimePicker's changed flag is state shared with the write-back.
 */
package com.milarix.deerlog.events;

import android.widget.DatePicker;

import java.util.Calendar;

final class DateChangeListener implements DatePicker.OnDateChangedListener {
	
	DateChangeListener(DateTimePicker pickerInstance) {
		picker = pickerInstance;
	}
	
	@Override
	public final void onDateChanged(DatePicker view, int year, int month, int day) {
		
	    // updateDate can fire this callback again; with changed already set, that nested call
	    // takes the else branch and only clears the flag, so the clamp does not run twice.
	    if (!picker.changed) {
	    	picker.changed = true;
	    	
	    	boolean restrictDay = false;
	    	
	    	// keep the year within the last 20 years
	    	int newYear = year;
	    	if (year < picker.currentYear - 20) {
	    		newYear = picker.currentYear - 20;
	    	} else if (year > picker.currentYear) {
	    		newYear = picker.currentYear;
	    	}
	    	
	    	if (newYear == picker.currentYear) {
	    		Calendar curDate = Calendar.getInstance();
	    		
	    		int todayMonth = curDate.get(Calendar.MONTH);
				int todayDay = curDate.get(Calendar.DAY_OF_MONTH);
	    		
				boolean earlierMonth = false;
				
				// In the current year, a later month is pulled back to today's month and its day
				// capped at today's: with today in month 2, day 10, a pick of month 5 day 20
				// becomes month 2 day 10.
				if (month >= todayMonth) {
					month = todayMonth;
				} else {
					earlierMonth = true;
				}
				
				if (day > todayDay && !earlierMonth) {
					day = todayDay;
				}
				
				// When the date is today, the time picker is limited by restrictMaxTime.
				if (day == todayDay && !earlierMonth) {
					restrictDay = true;
				}
				
				if (restrictDay) {
					picker.restrictMaxTime(todayMonth, todayDay, picker.timePicker.getCurrentHour(), picker.timePicker.getCurrentMinute());
				}
				
	    	}
	    	
	    	picker.datePicker.updateDate(newYear, month, day);
	    	picker.changed = false;
	    } else {
	    	picker.changed = false;
	    }
	    
	}
	
	final DateTimePicker picker;
	
}
