package com.milarix.deerlog.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host side: lets the framework's own TabSpec code run. */
@Implements(TabHost.TabSpec.class)
public class HostTabSpec {
}
