/*
 * Whenever the time changes while the date picker shows the current year, passes the shown month
 * and day with the new hour and minute to DateTimePicker.restrictMaxTime; for other years it makes
 * no call.
 */
package com.milarix.deerlog.events;

import android.widget.TimePicker;

final class TimeChangeListener implements TimePicker.OnTimeChangedListener {
	
	TimeChangeListener(DateTimePicker pickerInstance) {
		picker = pickerInstance;
	}
	
	@Override
	public final void onTimeChanged(TimePicker view, int hour, int minute) {
		
	    if (picker.datePicker.getYear() == picker.currentYear) {
	    	int shownMonth = picker.datePicker.getMonth();
			int shownDay = picker.datePicker.getDayOfMonth();
			
			picker.restrictMaxTime(shownMonth, shownDay, hour, minute);
	    }
	    
	}
	
	final DateTimePicker picker;
	
}
