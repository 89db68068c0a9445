/*
 * EditText for the outfitter code on the login screen, prefilled with the login_code string, which
 * is also its hint. Clicks and focus changes go to the screen's shared field listeners, and the
 * Done action goes to an OutfitterCodeEditorListener.
 */
package com.milarix.deerlog;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public final class OutfitterCodeField extends EditText {

	final LoginScreen screen;
	public TextView.OnEditorActionListener editorActionListener;
	
	public OutfitterCodeField(LoginScreen loginScreen, Context context) {
		super(context);
		this.screen = loginScreen;
		editorActionListener = new OutfitterCodeEditorListener(this);
	    setText(loginScreen.getString(R.string.login_code));
	    setTextColor(0xFF8C8B88);
	    setImeOptions(EditorInfo.IME_ACTION_DONE);
	    setHighlightColor(0xFFB7CFC9);
	    setHint(loginScreen.getString(R.string.login_code));
	    // Select-all on focus lets typing replace the prefilled text in one step.
	    setSelectAllOnFocus(true);
	    setOnClickListener(loginScreen.fieldClickListener);
	    setOnFocusChangeListener(loginScreen.fieldFocusListener);
	    setOnEditorActionListener(editorActionListener);
	}

}
