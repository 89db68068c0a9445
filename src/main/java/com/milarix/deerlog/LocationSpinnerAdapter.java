/*
 * Supplies one spinner row per title. The closed view and every dropdown entry are inflated fresh
 * from spinner_row, because convertView is never reused.
 */
package com.milarix.deerlog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.milarix.deerlog.radar.RadarWebView;

/**
 * Spinner adapter for MyLocations that inflates its rows with the layout
 * inflater of the map or the radar screen, depending on the current tab.
 */
public final class LocationSpinnerAdapter extends ArrayAdapter {
    
    final MyLocations activity;
    String[] titles;
    
    public LocationSpinnerAdapter(MyLocations activity, Context context, String[] titles) {
        super(context, R.layout.spinner_title, titles);
        this.activity = activity;
        this.titles = titles;
    }
    
    private View buildRow(int position, ViewGroup parent){
        LayoutInflater inflater;
        // Any tab tag other than "radar" treats activity.context as a LocationMap, so the context
        // must match the current tab or the cast throws ClassCastException.
        if(!MapManager.tabHost.getCurrentTabTag().equals("radar")){
            inflater = ((LocationMap)this.activity.context).getLayoutInflater();
        }else{
            inflater = ((RadarWebView)this.activity.context).getLayoutInflater();
        }
        // The row is not attached, but inflating against parent gives it parent's layout params;
        // the spinner adds it itself.
        View row = inflater.inflate(R.layout.spinner_row, parent, false);
        TextView text = (TextView) row.findViewById(R.id.spinnerText);
        // position must be within titles, which is the same array the superclass was given.
        text.setText(this.titles[position]);
        
        // Extra 0 and multiplier 1 give the font's default line spacing.
        text.setLineSpacing(0, 1);
        
        return row;
    }
    
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return this.buildRow(position, parent);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return this.buildRow(position, parent);
    }
}
