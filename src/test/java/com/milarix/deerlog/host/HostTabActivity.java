package com.milarix.deerlog.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/** Host side: lets the framework's own TabActivity code run (Robolectric's built-in shadow fakes it). */
@Implements(TabActivity.class)
public class HostTabActivity extends ShadowActivityGroup {
}
