/*
 * Reruns the outfitter code check when the code field's keyboard sends Done.
 */
package com.milarix.deerlog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Done on the outfitter code keyboard checks the code again.
 */
final class OutfitterCodeEditorListener implements TextView.OnEditorActionListener {

	final OutfitterCodeField field;

	OutfitterCodeEditorListener(OutfitterCodeField field) {
		this.field = field;
	}

	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			field.screen.revalidateCode();
		}
		// Returning false leaves the event unconsumed, so the keyboard's own Done handling still
		// happens. Other actions are ignored.
		return false;
	}
}
