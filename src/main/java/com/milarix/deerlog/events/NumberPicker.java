/*
 * A compound view that pairs an editable number field with up and down buttons, inflated from a
 * layout into this LinearLayout. The bounds, allowDecimal and the widgets are public, and each
 * listener object is built with a reference to this picker.
 */
package com.milarix.deerlog.events;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milarix.deerlog.R;

public class NumberPicker extends LinearLayout {

	public double minValue = 1;
	public double maxValue = 10;
	public boolean allowDecimal = false;

	public Button upButton;
	public EditText numberText;
	public Button downButton;
	
	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		   
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.events_number_picker, this, true);
	   
	   	upButton = (Button)findViewById(R.id.number_up_btn);
	   	upButton.setOnClickListener(upClickListener);
	   
	   	downButton = (Button)findViewById(R.id.number_down_btn);
	   	downButton.setOnClickListener(downClickListener);
   
	   	numberText = (EditText)findViewById(R.id.number_text);
	   	numberText.setOnEditorActionListener(editorActionListener);
	   	// Runs before any caller can change minValue, so the field starts at the default bound,
	   	// shown as "1".
	   	numberText.setText(formatNumber(minValue));

	}
	
	/**
	 * Drops a zero fraction: 3.0 gives "3", 2.5 gives "2.5".
	 */
	public static String formatNumber(double numberToFormat) {
		if (numberToFormat % 1 == 0) {
			return String.valueOf((int)numberToFormat);
		} else {
			return String.valueOf(numberToFormat);
		}
	}
	
	/**
	 * Accepts an optional minus, digits and an optional fraction with digits after the point:
	 * "-2.5" passes; "1.", ".5" and an empty string fail.
	 */
	public static boolean isNumeric(String str)
	{
		  return str.matches("-?\\d+(\\.\\d+)?");  //match a number with optional '-' and decimal.
	}

	/**
	 * Field initializers run before the constructor body, so these listeners already exist when it
	 * attaches them.
	 */
	public TextView.OnEditorActionListener editorActionListener = new PickerEditorActionListener(this);
 
	private View.OnClickListener upClickListener = new PickerIncrementListener(this);

	private View.OnClickListener downClickListener = new PickerDecrementListener(this);
	
	public final String getValue() {
		String tmpValue = numberText.getText().toString();
		
		// An empty field yields minValue unformatted, e.g. "1.0" for the default.
		if (tmpValue.equals("")) {
			tmpValue = String.valueOf(minValue);
		}
		
		return tmpValue;
	}
	
	public final void setValue(String strValue) {
		numberText.setText(strValue);
	}
 
}
