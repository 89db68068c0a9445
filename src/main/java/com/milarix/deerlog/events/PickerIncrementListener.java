/*
 * Plus-button handler for NumberPicker: moves focus to a dummy view, then raises the shown value
 * by one and caps it at the max-plus form.
 */
package com.milarix.deerlog.events;

import android.view.View;
import android.widget.LinearLayout;

import com.milarix.deerlog.R;

final class PickerIncrementListener
  implements View.OnClickListener
{
	
	  PickerIncrementListener(NumberPicker picker) {
		super();
		this.picker = picker;
	}

	NumberPicker picker;

/**
   * Handle increment button clicks
   */
  @Override
  public final void onClick(View view)
  {
	 LinearLayout dummy = (LinearLayout)picker.findViewById(R.id.focus_dummy);   
     dummy.requestFocus();
    // Get the current picker value
    String currentValue = picker.numberText.getText().toString();
    
    // Non-numeric text counts as maxValue, so the raised value is at or above it and stays capped.
    double currentNum = picker.isNumeric(currentValue) ? Double.valueOf(currentValue) : picker.maxValue;
    
    double newValue = currentNum + 1;
    
    String formattedValue = NumberPicker.formatNumber(newValue);
    
    // Reaching maxValue, not only passing it, shows the plus form: with maxValue 10, a value of 9
    // becomes 10+.
    if (newValue >= picker.maxValue)
    {
      formattedValue = NumberPicker.formatNumber(picker.maxValue) + "+";
    }
        
    picker.setValue(formattedValue);
  }
}
