package com.milarix.deerlog.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host side: lets the framework's own TabHost code run (Robolectric's built-in shadow fakes it). */
@Implements(TabHost.class)
public class HostTabHost extends ShadowViewGroup {
}
