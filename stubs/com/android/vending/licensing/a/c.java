// Stand-in for the store licence check: the licence server cannot be reached, so the check always refuses.
package com.android.vending.licensing.a;

import android.app.Activity;
import android.widget.Toast;

public final class c {
	public static void a(Activity activity) {
		Toast.makeText(activity.getApplicationContext(), "This application is not licensed.", Toast.LENGTH_LONG).show();
		activity.finish();
	}
}
