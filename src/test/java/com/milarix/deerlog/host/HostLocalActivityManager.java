/*
 * Runs each tab's activity as a Robolectric ActivityController kept under its tab id, with the
 * hosting activity set as its parent. startActivity pauses the current tab before switching,
 * creates a tab's activity on first use and only resumes it on later visits. The resumed flag
 * follows the current tab, so a second pause or resume of that tab is skipped. dispatchStop and
 * dispatchDestroy reach every started tab, not only the current one.
 */
package com.milarix.deerlog.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host side: starts each tab's activity inside its TabActivity as a device's LocalActivityManager
 * does, with the TabActivity as the tab activity's parent.
 */
@Implements(LocalActivityManager.class)
public class HostLocalActivityManager {
	/**
	 * Insertion order keeps tabs in the order they were first started, which is the order
	 * dispatchStop and dispatchDestroy visit them.
	 */
	private final Map<String, ActivityController<? extends Activity>> controllers = new LinkedHashMap<>();
	private Activity parent;
	private String currentId;
	private boolean resumed;

	@Implementation
	protected void __constructor__(Activity parent, boolean singleMode) {
		this.parent = parent;
	}

	@Implementation
	@SuppressWarnings({"unchecked", "rawtypes"})
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		// Starting the tab that is already current skips the pause, so dispatchResume below does
		// nothing while that tab is still resumed.
		if (!id.equals(currentId)) {
			dispatchPause(false);
		}
		ActivityController<? extends Activity> controller = controllers.get(id);
		currentId = id;
		if (controller == null) {
			Class type = Class.forName(intent.getComponent().getClassName());
			controller = Robolectric.buildActivity(type, intent);
			// The parent is set before create, so it is in place when the activity's lifecycle
			// begins.
			Shadows.shadowOf(controller.get()).setParent(parent);
			controllers.put(id, controller);
			controller.create().start().postCreate(null).resume();
			resumed = true;
		} else {
			dispatchResume();
		}
		return controller.get().getWindow();
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> controller = controllers.get(id);
		return controller == null ? null : controller.get();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return currentId == null ? null : getActivity(currentId);
	}

	@Implementation
	protected String getCurrentId() {
		return currentId;
	}

	@Implementation
	protected void dispatchResume() {
		if (currentId != null && !resumed) {
			controllers.get(currentId).resume();
			resumed = true;
		}
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		if (currentId != null && resumed) {
			controllers.get(currentId).pause();
			resumed = false;
		}
	}

	@Implementation
	protected void dispatchStop() {
		dispatchPause(false);
		for (ActivityController<? extends Activity> controller : controllers.values()) {
			controller.stop();
		}
	}

	@Implementation
	protected void dispatchDestroy(boolean finishing) {
		for (ActivityController<? extends Activity> controller : controllers.values()) {
			controller.destroy();
		}
		// With the map and id cleared, the next startActivity builds fresh activities instead of
		// reusing destroyed ones.
		controllers.clear();
		currentId = null;
	}
}
