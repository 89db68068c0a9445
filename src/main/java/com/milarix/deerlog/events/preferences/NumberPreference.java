/*
 * Preference whose value lives in its summary text. Opening the dialog builds a fresh NumberPicker
 * from min, max and allowDecimal and seeds it from the summary. Confirming writes the picker's
 * value back through EventManager.setStyledText.
 */
package com.milarix.deerlog.events.preferences;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import com.milarix.deerlog.events.EventManager;
import com.milarix.deerlog.events.NumberPicker;

/**
 * Dialog preference holding a number in its summary, chosen with a NumberPicker bounded by min
 * and max.
 */
public class NumberPreference extends DialogPreference {

	/**
	 * Public and read only when the dialog view is built, so they must be set before the dialog
	 * opens to take effect.
	 */
	public double min, max;
	public boolean allowDecimal;

	private NumberPicker picker;

	public NumberPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The bounds are copied after the picker is built; its text starts at the current summary, or at
	 * min when there is none (the picker itself starts at its default minimum of 1).
	 */
	@Override
	protected View onCreateDialogView() {
		picker = new NumberPicker(getContext(), null);
		picker.minValue = min;
		picker.maxValue = max;
		picker.allowDecimal = allowDecimal;
		if (getSummary() != null && !getSummary().toString().equals("")) {
			picker.setValue(getSummary().toString());
		} else {
			picker.setValue(NumberPicker.formatNumber(min));
		}
		return picker;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		// Cancelling leaves the summary untouched.
		if (positiveResult) {
			EventManager.setStyledText(this, picker.getValue(), "summary");
		}
	}

	/**
	 * Parcelable state holder. One constructor restores from a Parcel and the other wraps the
	 * superclass state; CREATOR is the static field Parcelable requires.
	 */
	static class SavedState extends Preference.BaseSavedState {

		public static final Parcelable.Creator CREATOR = new NumberPreferenceSavedStateCreator();

		SavedState(Parcel source) {
			super(source);
		}

		SavedState(Parcelable superState) {
			super(superState);
		}
	}
}
