package com.milarix.deerlog.events;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.milarix.deerlog.LocationMap;
import com.milarix.deerlog.MapManager;
import com.milarix.deerlog.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The array passed in sets the row count. Each row's content comes from MapManager.logs at the
 * same position, so that list must hold at least as many LogEntry items.
 */
public final class LogListAdapter extends ArrayAdapter {
	
  final MyLogs logs;

  String[] items;

  public LogListAdapter(MyLogs logs, Context paramOneEventCreator, String[] myLogsItems)
  {
    super(paramOneEventCreator, R.layout.spinner_title, myLogsItems);
    this.logs = logs;
    items = myLogsItems;
  }
  
  /**
   * Builds a new row on every call, ignoring convertView, for both the closed view and the
   * drop-down.
   */
  private View buildRow(int index, ViewGroup parent)
  {
    // Get the log entry
    LogEntry entry = (LogEntry)MapManager.logs.get(index);
    
    // Format the date
    String date = formatDate(entry);
    
    // Get the location
    String location = entry.getLocation();
        
    // Get the type
    String type = entry.getType();
    
    // Get the age
    String age = !entry.getAge().equals("") ? entry.getAge() : "";
    
    // Get the amount
    String amount = entry.getAmount();
    
    // Initialize a base view from the inflater
    FrameLayout row = (FrameLayout)logs.locationMap.getLayoutInflater().inflate(R.layout.spinner_row_log, parent, false);
    // Each row's view id is its log id.
    row.setId(entry.getLogId());
    
    
    TextView text = (TextView)row.findViewById(R.id.date_text);
    
    
    // Date
    text.setText(date);
    
    // Location
    text = (TextView)row.findViewById(R.id.location_text);
    // Names longer than 22 characters are cut to 22 and followed by "...". A 30-character name
    // therefore shows 25 characters.
    text.setText(location.length() > 22 ? location.substring(0, 22) + "..." : location);
    
    // Type
    text = (TextView)row.findViewById(R.id.type_text);
    text.setText(type);
    
    // Age
    text = (TextView)row.findViewById(R.id.age_text);
    text.setText(age);
    
    // Amount
    text = (TextView)row.findViewById(R.id.amount_text);
    text.setText(amount);
    
    return row;
  }
  
  /**
   * Expects "yyyy-MM-dd HH:mm:ss". Produces the day name, month, day of month, ", " and year, then
   * a 12-hour time with its marker. For example, 17:05:00 gives "5:05" followed by the PM marker.
   */
  private static String formatDate(LogEntry log)
  {
	  
    // Create a date format
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date date = null;
    Calendar cal = GregorianCalendar.getInstance();
    
      // Try to parse the string value
      try 
      {
        date = format.parse(log.getDate());
      } 
      catch (ParseException e) 
      {
         e.printStackTrace();
      }
      cal.setTime(date);
      
      // Now let's build the string
        // Day of week
        String formatted = LocationMap.dayName(cal.get(Calendar.DAY_OF_WEEK));
        
        // Month
        formatted += " " + LocationMap.monthNumberOrName(cal.get(Calendar.MONTH), null);
        
        // Day of month
        formatted += " " + cal.get(Calendar.DAY_OF_MONTH);
        
        // Year
        formatted += ", " + cal.get(Calendar.YEAR);
        
        // Time
        int tmpNum;
        String tmpTime = String.valueOf(cal.get(Calendar.HOUR));
        // Calendar.HOUR is 0 at midnight and at noon, so 12 is shown instead. For example, 00:07
        // becomes "12:07".
        if (tmpTime.equals("0"))
        {
          tmpNum = 12;
        }
        else
        {
          tmpNum = cal.get(Calendar.HOUR);
        }
        
        formatted += " " + tmpNum;
        
        tmpTime = String.valueOf(cal.get(Calendar.MINUTE));
        // Pads minutes to two digits, so 7 becomes "07".
        if (Integer.parseInt(tmpTime) < 10)
        {
          tmpTime = "0" + tmpTime;
        }
        
        formatted += ":" + tmpTime;
        
        // AM or PM
        formatted += LocationMap.amPmMarker(cal.get(Calendar.AM_PM), false);
    return formatted;
  }
  
  @Override
  public final View getDropDownView(int position, View convertView, ViewGroup parent)
  {   
    return buildRow(position, parent);
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {   
    return buildRow(position, parent);
   }

}
