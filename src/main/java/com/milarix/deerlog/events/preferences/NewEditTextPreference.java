/*
 * Edit-text preference that sets its title text size to 20 before the standard binding runs.
 */
package com.milarix.deerlog.events.preferences;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NewEditTextPreference extends EditTextPreference{
	public NewEditTextPreference(Context context){
			    super(context);

	}
	public NewEditTextPreference(Context context, AttributeSet attrs) { 
	    super(context, attrs);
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
		
		
		// The base binding runs after the resize and fills in the title and summary on the same
		// views.
		super.onBindView(view);
	  }
}
