/*
 * Spinner adapter whose closed view and dropdown entries are both inflated fresh from spinner_row
 * showing titles[position]; convertView is never reused.
 */
package com.milarix.deerlog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Spinner adapter for the NotePad that inflates its rows with the map's
 * layout inflater.
 * 
 * @see NotePad
 *
 */
public final class NotePadSpinnerAdapter extends ArrayAdapter {
    
    final NotePad pad;
    String[] titles;
    
    public NotePadSpinnerAdapter(NotePad pad, Context context, String[] titles) {
        super(context, R.layout.spinner_title, titles);
        this.pad = pad;
        this.titles = titles;
    }
    
    private View buildRow(int position, ViewGroup parent){
        LayoutInflater inflater;
        
        // pad.context must be a LocationMap, or the cast throws ClassCastException.
        inflater = ((LocationMap)this.pad.context).getLayoutInflater();
        
        // Inflating against parent without attaching gives the row parent's layout params while
        // leaving the adding to the spinner.
        View row = inflater.inflate(R.layout.spinner_row, parent, false);
        TextView text = (TextView) row.findViewById(R.id.spinnerText);
        // position must be a valid index into titles, the same array passed to the superclass.
        text.setText(this.titles[position]);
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
