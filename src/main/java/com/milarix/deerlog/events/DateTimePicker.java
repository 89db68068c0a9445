/*
 * Compound view that inflates a date picker and a time picker and reads their values back as
 * display pieces. setDateTime must run first, because it loads both pickers and attaches the
 * listeners built in the constructor. restrictMaxTime stops today's time from going past now. The
 * getters turn the current values into a 12-hour hour, padded minutes, a weekday, a month name and
 * an AM/PM marker.
 */
package com.milarix.deerlog.events;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.milarix.deerlog.LocationMap;
import com.milarix.deerlog.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateTimePicker extends LinearLayout {

	public DateTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.changed = false;
		// Both listeners receive this view. Only setDateTime attaches them, so picker changes made
		// before that call reach neither listener.
		this.dateListener = new DateChangeListener(this);
		this.timeListener = new TimeChangeListener(this);
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.events_datetime_picker, this, true);
		this.datePicker = (DatePicker) this
				.findViewById(R.id.datetimepicker_date);
		this.datePicker.setFocusableInTouchMode(true);
		this.datePicker.setFocusable(true);
		this.timePicker = (TimePicker) this
				.findViewById(R.id.datetimepicker_time);
		this.timePicker.setFocusableInTouchMode(true);
		this.timePicker.setFocusable(true);
	}

	public final DatePicker getDatePicker() {
		return this.datePicker;
	}

	/**
	 * The month is compared with Calendar.MONTH, so it must be zero-based. The year is not
	 * checked, so the same month and day in any year counts as today.
	 */
	public final void restrictMaxTime(int month, int day, int hour, int minute) {
		Calendar now = Calendar.getInstance();
		int currentMonth = now.get(Calendar.MONTH);
		int currentDay = now.get(Calendar.DAY_OF_MONTH);
		if(currentMonth == month && currentDay == day) {
			int nowHour = now.get(Calendar.HOUR_OF_DAY);
			int nowMinute = now.get(Calendar.MINUTE);
			String nowHourText = String.valueOf(nowHour);
			if(nowHour < 10) {
				nowHourText = "0" + nowHourText;
			}

			String nowMinuteText = String.valueOf(nowMinute);
			if(nowMinute < 10) {
				nowMinuteText = "0" + nowMinuteText;
			}

			String hourText = String.valueOf(hour);
			if(hour < 10) {
				hourText = "0" + hourText;
			}

			String minuteText = String.valueOf(minute);
			if(minute < 10) {
				minuteText = "0" + minuteText;
			}

			// Both strings are zero-padded to HH:mm, so string order matches time order. With now
			// at 09:05 and a given 14:30, "09:05" sorts first and the picker is set back to 09:05.
			String nowTime = nowHourText + ":" + nowMinuteText;
			String time = hourText + ":" + minuteText;
			if(nowTime.compareTo(time) < 0) {
				try {
					this.timePicker.setCurrentHour(Integer.valueOf(nowHourText));
					this.timePicker.setCurrentMinute(Integer.valueOf(nowMinuteText));
				} catch(StackOverflowError e) {
					return;
				}
			}
		}

	}

	public final void setDateTime(int year, int month, int day, int hour,
			int minute) {
		// DatePicker months are zero-based, so January is 0.
		this.datePicker.init(year, month, day, this.dateListener);
		this.timePicker.setCurrentHour(Integer.valueOf(hour));
		this.timePicker.setCurrentMinute(Integer.valueOf(minute));
		this.timePicker.setOnTimeChangedListener(this.timeListener);
		// Always holds this year, not the year passed in.
		this.currentYear = Calendar.getInstance().get(Calendar.YEAR);
	}

	public final TimePicker getTimePicker() {
		return this.timePicker;
	}

	public final int getHour12() {
		int hour = this.timePicker.getCurrentHour().intValue();
		String hourText;
		// Converts 24-hour time to 12-hour time: 13 becomes 1, 12 stays 12, and 0 becomes 12
		// below.
		if(hour > 12) {
			hour -= 12;
			hourText = String.valueOf(hour);
		} else {
			hourText = String.valueOf(hour);
		}

		if(Integer.parseInt(hourText) == 0) {
			hourText = "12";
		}

		return Integer.parseInt(hourText);
	}

	public final String getMinuteText() {
		String minuteText = String.valueOf(this.timePicker.getCurrentMinute()
				.intValue());
		// Pads single digits, so 7 becomes 07 while 45 is unchanged.
		if(Integer.parseInt(minuteText) < 10) {
			minuteText = "0" + minuteText;
		}

		return minuteText;
	}

	public final int getYear() {
		return this.datePicker.getYear();
	}

	public final String getMonthName() {
		// Passes the zero-based picker month, with a null second argument, to LocationMap's month
		// helper.
		return LocationMap.monthNumberOrName(this.datePicker.getMonth(), null);
	}

	public final int getDayOfMonth() {
		return this.datePicker.getDayOfMonth();
	}

	public final String getWeekdayName() {
		// Builds a calendar from both pickers' current values, so DAY_OF_WEEK reflects the chosen
		// date rather than today.
		GregorianCalendar calendar = new GregorianCalendar(this.datePicker
				.getYear(), this.datePicker.getMonth(), this.datePicker
				.getDayOfMonth(), this.timePicker.getCurrentHour().intValue(),
				this.timePicker.getCurrentMinute().intValue());
		String weekday = "";
		// Labels vary in length, such as "Tues" and "Thurs".
		switch(calendar.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY:
			weekday = "Sun";
			break;
		case Calendar.MONDAY:
			weekday = "Mon";
			break;
		case Calendar.TUESDAY:
			weekday = "Tues";
			break;
		case Calendar.WEDNESDAY:
			weekday = "Wed";
			break;
		case Calendar.THURSDAY:
			weekday = "Thurs";
			break;
		case Calendar.FRIDAY:
			weekday = "Fri";
			break;
		case Calendar.SATURDAY:
			weekday = "Sat";
		}

		return weekday;
	}

	public final String getAmPm() {
		// AM_PM is 0 before noon and 1 from noon on, so a picker hour of 12 gives the PM value.
		return LocationMap.amPmMarker((new GregorianCalendar(this.datePicker
				.getYear(), this.datePicker.getMonth(), this.datePicker
				.getDayOfMonth(), this.timePicker.getCurrentHour().intValue(),
				this.timePicker.getCurrentMinute().intValue())).get(Calendar.AM_PM), true);
	}

	boolean changed;
	DatePicker datePicker;
	private DatePicker.OnDateChangedListener dateListener;
	TimePicker timePicker;
	private TimePicker.OnTimeChangedListener timeListener;
	int currentYear;
}
