// Stand-in for the store update check: the store cannot be asked, so it reports no update (returns, no UI).
package com;

import android.app.Activity;

public final class UpdateChecker {
	public static void checkForUpdate(Activity activity) {
	}
}
