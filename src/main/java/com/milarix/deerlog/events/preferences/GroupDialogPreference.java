/*
 * Dialog preference whose only addition is styling its title through EventManager.setStyledText;
 * the one- and two-argument constructors chain to the three-argument one, and the one-argument
 * form passes null attrs, so it skips that styling.
 */
package com.milarix.deerlog.events.preferences;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.milarix.deerlog.events.EventManager;

public class GroupDialogPreference extends DialogPreference{
	
	public GroupDialogPreference(Context context) {
		this(context, null);
	}
	public GroupDialogPreference(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.dialogPreferenceStyle);
	}	
	public GroupDialogPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		 
		if (attrs != null) {
			EventManager.setStyledText(this,this.getTitle(),"title");
		}
	}
}
