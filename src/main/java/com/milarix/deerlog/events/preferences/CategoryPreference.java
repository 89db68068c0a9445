/*
 * Draws a preference category header with a dark background and white text on top of the view
 * PreferenceCategory builds.
 */
package com.milarix.deerlog.events.preferences;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CategoryPreference extends PreferenceCategory {

	public CategoryPreference(Context context) {
		super(context);
	}
	public CategoryPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
	@Override
	protected View onCreateView(ViewGroup parent) {
		
		// The cast requires the base view to be a TextView; any other type throws
		// ClassCastException.
		TextView view = (TextView)super.onCreateView(parent);
		view.setBackgroundColor(0xFF302F2C);
		view.setTextColor(Color.WHITE);
		
		return view;
    }
}
