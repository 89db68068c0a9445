// Stand-in for the analytics session tracker: no analytics service here, so it does nothing.
package com;

import android.content.Context;

public final class SessionTracker {
	public static void startSession(Context context) {
	}
}
