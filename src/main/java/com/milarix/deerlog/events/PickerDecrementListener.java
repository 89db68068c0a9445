/*
 * Minus-button handler for NumberPicker: moves focus to a dummy view, then lowers the shown value
 * by one, clamped at minValue.
 */
package com.milarix.deerlog.events;

import android.view.View;
import android.widget.LinearLayout;

import com.milarix.deerlog.R;

final class PickerDecrementListener
  implements View.OnClickListener
{
  
	   
	  
	  PickerDecrementListener(NumberPicker picker) {
		super();
		this.picker = picker;
	}

	NumberPicker picker;

/**
   * Handle decrement button clicks
   */
  @Override
  public final void onClick(View view)
  {
     LinearLayout dummy = (LinearLayout)picker.findViewById(R.id.focus_dummy);   
     
     // Focus leaves the number text before its value is changed.
     dummy.requestFocus();
     // Get the current picker value
    String currentValue = picker.numberText.getText().toString();
    
    // Non-numeric text counts as maxValue, so with maxValue 10 a press gives 9.
    double currentNum = picker.isNumeric(currentValue) ? Double.valueOf(currentValue) : picker.maxValue;
    
    double newValue = currentNum - 1;
    
    String formattedValue = NumberPicker.formatNumber(newValue);
    
    // With minValue 0 and a current value of 0, newValue -1 is replaced by 0.
    if (newValue < picker.minValue)
    {
      formattedValue = NumberPicker.formatNumber(picker.minValue);
    }
        
    picker.setValue(formattedValue);
  }
}
