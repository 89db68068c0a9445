/*
 * Checks the picker's typed text when the keyboard's Done action fires. A number at or above
 * maxValue becomes the max-plus form, and one below minValue becomes minValue. Non-numeric text
 * other than the max-plus form also becomes minValue.
 */
package com.milarix.deerlog.events;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class PickerEditorActionListener
  implements TextView.OnEditorActionListener
{
	
	
	  PickerEditorActionListener(NumberPicker picker) {
		super();
		this.picker = picker;
	}

	NumberPicker picker;
  /**
   * Validate the entered value when editing is done
   */
  @Override
  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    if (actionId == EditorInfo.IME_ACTION_DONE)
    {
      String value = view.getText().toString();
      
      if (NumberPicker.isNumeric(value))
      {
        double tmpVal = Double.valueOf(value);
        
        // For example, with maxValue 10, typing 12 shows 10+.
        if (tmpVal >= picker.maxValue)
        {
          view.setText(NumberPicker.formatNumber(picker.maxValue) + "+");
        }
        else if (tmpVal < picker.minValue)
        {
          view.setText(NumberPicker.formatNumber(picker.minValue));
        }
      }
      else if (!value.equals(NumberPicker.formatNumber(picker.maxValue) + "+"))
      {
        view.setText(String.valueOf(picker.minValue));
      }
    }
    
    // Returning false leaves the default Done handling to the system.
    return false;
  }
}
