/*
 * Hosts four tabs (location map, radar, scent cone, logs) and keeps their shared state in static
 * fields that the tab activities and worker threads read and write. onCreate checks the login flag
 * and location providers, then initialize restores the saved user code and date, wires the
 * toolbar, radar and search views, requests scoutmark data and calls setupTabs, which adds the
 * tabs and starts the location loader. Server replies come back through handle, keyed by request
 * id, and start refresh tasks. Picker results arrive in onActivityResult, which centres the
 * current map or the radar on the chosen or current location, branching on tabMode.
 */
package com.milarix.deerlog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.milarix.deerlog.events.DeerLogXmlHandler;
import com.milarix.deerlog.events.LogEntry;
import com.milarix.deerlog.radar.RadarWebView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Most fields are static, so every tab activity and helper thread sees one shared copy; initialize
 * replaces many of them, so anything that reads them must run after initialize.
 */
public class MapManager extends TabActivity implements ParseCallback {
	public static int holdX;
	public static int holdY;
	public static double currentLat;
	public static double currentLng;
	public static double scentConeLat;
	public static double scentConeLon;
	public static boolean dataLoaded;
	public static boolean holdActive;
	public static LocationManager locationManager;
	public static LocationsXmlHandler locationsHandler;
	public static LocationMap locationMap;
	public static LocationData selectedLocation;
	public static LocationData currentLocation;
	public static List<Address> placeList;
	public static Geocoder geocoder;
	public static ArrayList<LocationData> displayedLocations;
	public static ArrayList<LocationData> markerLocations;
	/**
	 * Raw list types here and on groups and markerMap mean element types are not checked by the
	 * compiler; callers cast.
	 */
	public static ArrayList searchLocations;
	public static ArrayList<LocationData> locations;
	public static ArrayList<View> infoBubbles;
	public static ArrayList<LogEntry> logs;
	public static ArrayList<LocationData> logEntries;
	public static String[] categories;
	public static String[] categoryIds;
	public static String[] scoutmarkNames;
	public static String[] scoutmarkIds;
	public static ArrayList groups;
	public static Timer holdTimer;
	public static GregorianCalendar userDate;
	static int userId;
	public static LinearLayout toolbarLayout;
	public static LinearLayout searchLayout;
	public static LinearLayout trackLayout;
	public static LinearLayout progressBarLayout;
	public static FrameLayout logCurrentLocLayout;
	public static LinearLayout keyLayout;
	public static LinearLayout radarControlLayout;
	public static TabHost tabHost;
	public static SearchEditText searchText;
	public static Button searchGoButton;
	public static Button playPauseButton;
	public static Button logCurrentLocButton;
	public static ZoomControls zoomControls;
	public static ImageView playPauseImage;
	public static TextView frameTimeText;
	public static ImageView scentConeLogo;
	public static ProgressDialog progressDialog;
	public static String loginRequired;
	/**
	 * Tag of the last map tab, used by searchLocation to find a map to clear while the radar tab
	 * is showing.
	 */
	public static String lastMapTabTag;
	public static Map markerMap;
	// selected tab mode; 1 is the radar tab
	public static int tabMode;
	public static int holdStartTime;
	public static String serviceUrl = "http://www.mobile-maps.example/mobileApp/";
	public static String userCode = "";
	public static double mapScale = 0.0;
	public static boolean addingLocation = false;
	public static boolean radarLoaded = false;
	public static boolean scentConeEnabled = false;
	public static boolean locationReady = false;
	public static boolean animateEnabled = false;
	public static boolean tracking = false;
	public static boolean firstLoad = true;
	public static boolean waitingForFix = false;
	public static boolean locationTimedOut = false;
	public static boolean providerDisabled = false;
	public static boolean needsLocation = true;
	public static boolean eventsLoaded = false;
	public static Calendar lastUpdate = Calendar.getInstance();
	private SharedPreferences preferences;
	public AlertDialog.Builder dialogBuilder;
	public String bestProvider = "";
	boolean searchBarOpen = false;
	/**
	 * Listener objects are built once per instance and receive this manager, so they can call back
	 * into its instance methods.
	 */
	private DialogInterface.OnClickListener locationSettingsListener = new LocationSettingsClickListener(this);
	private DialogInterface.OnClickListener skipListener = new SkipClickListener(this);
	View.OnClickListener returnListener = new ReturnClickListener(this);
	View.OnClickListener helpListener = new HelpClickListener(this);
	View.OnClickListener listListener = new ListClickListener(this);
	View.OnClickListener mapSearchToggleListener = new MapSearchToggleClickListener(this);
	private View.OnClickListener radarToggleListener = new RadarToggleClickListener(this);
	private View.OnClickListener recenterListener = new RecenterClickListener(this);

	/**
	 * Casts the inflated root to TextView, so the tab_view layout must have a TextView as its root
	 * or this throws ClassCastException.
	 */
	private static View createTabView(Context context, String title) {
		View view = LayoutInflater.from(context).inflate(R.layout.tab_view, null);
		((TextView) view).setText(title);
		return view;
	}

	/**
	 * Centres the active tab on the device's fix: radar mode (tabMode 1) moves the web radar,
	 * while other modes animate the MapView through the given controller.
	 */
	void goToCurrentLocation(MapController controller) {
		GeoPoint myLocation = locationMap.myLocationOverlay.getMyLocation();

		// Every non-radar mode first points the selection and lastItem at the current location,
		// even when no fix exists yet, so lastItem may wrap a null point.
		if (tabMode != 1) {
			selectedLocation = currentLocation;
			locationMap.lastItem = new OverlayItem(myLocation, "", "");
			updateBestProvider();
			// Only modes 0 and 3 pass locationMap.callback to animateTo; mode 2 animates without
			// it and instead builds a WindDialogController, and any other mode does nothing.
			if ((myLocation != null) && (currentLocation != null)) {
				if ((tabMode != 0) && (tabMode != 3)) {
					if (tabMode == 2) {
						controller.animateTo(myLocation);
						locationMap.mScentControl = new WindDialogController(selectedLocation, locationMap);
					}
				} else {
					controller.animateTo(myLocation, locationMap.callback);
				}
			} else if (bestProvider == null) {
				showToast("Please turn on a location provider in your settings in order to accurately access your current location.", Toast.LENGTH_SHORT);
			} else {
				showToast("Unable to detect current location at this time.", Toast.LENGTH_SHORT);
			}
		} else {
			RadarWebView radarView = (RadarWebView) getLocalActivityManager()
					.getActivity(tabHost.getCurrentTabTag());
			if (myLocation != null && currentLocation != null) {
				radarView.skipReload = true;
				// GeoPoint stores microdegrees, so dividing by 1E06 gives degrees, e.g. 45123456
				// becomes 45.123456.
				radarView.setMapLocation(myLocation.getLatitudeE6() / 1E06, myLocation.getLongitudeE6() / 1E06);
			} else {
				showToast("Unable to detect current location at this time.", Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * Static entry point that closes the search bar, clears the relevant map's overlays and starts
	 * geocoding on a separate GeocodeTask thread, so the UI thread is not blocked.
	 */
	static void searchLocation(MapManager manager) {
		LocationMap map;
		// In radar mode the current tab is not a LocationMap, so the map of the last map tab is
		// used and the shared locationMap is left unchanged.
		if (tabMode != 1) {
			map = (LocationMap) manager.getLocalActivityManager().getActivity(tabHost.getCurrentTabTag());
			locationMap = map;
		} else {
			map = (LocationMap) manager.getLocalActivityManager().getActivity(lastMapTabTag);
		}
		manager.hideKeyboard();
		searchLayout.setVisibility(View.GONE);
		manager.searchBarOpen = false;
		manager.showTrackLayout();
		// Index 2 is the scent cone tab, the third added in setupTabs.
		if (tabHost.getCurrentTab() == 2) {
			trackLayout.setVisibility(View.VISIBLE);
		}
		map.clearOverlays();
		String query = searchText.getText().toString();
		manager.showProgress("Please wait...", "Searching for location...");
		new GeocodeTask(manager, query).start();
	}

	static void showLongToast(MapManager manager, CharSequence text) {
		manager.showToast(text, Toast.LENGTH_LONG);
	}

	/**
	 * Prepares the deer (ScentCone) tab's views on the calling thread, then shows a progress
	 * dialog and loads the content on a TabContentLoader thread.
	 */
	static void loadTabContent(MapManager manager, String tab) {
		String title = "";
		if (tab.equals("deer")) {
			keyLayout.setVisibility(View.VISIBLE);
			scentConeLogo.setVisibility(View.VISIBLE);
			manager.showTrackLayout();
			((LinearLayout) zoomControls.getParent()).setPadding(0, 0, 0, 80);
			locationMap.timeSelector = new TimeSelectorView(locationMap);
			title = "ScentCone";
		} else if (tab.equals("logs")) {
			title = "Logs";
		}
		manager.showProgress("Please wait...", "Loading " + title + "...");
		new TabContentLoader(manager, tab, title).start();
	}

	public static void attachLocationMap(RadarWebView radarView) {
		radarView.setLocationMap(locationMap);
	}

	private void showToast(CharSequence text, int duration) {
		Toast.makeText(getApplicationContext(), text, duration).show();
	}

	/**
	 * Posting through runOnUiThread lets worker threads call this; the dialog is created on the UI
	 * thread by ProgressDialogRunnable.
	 */
	private void showProgress(String title, String message) {
		runOnUiThread(new ProgressDialogRunnable(this, title, message));
	}

	/**
	 * Checks only the upper bound; callers pass loop counters that start at 0 or indexes already
	 * tested to be non-negative.
	 */
	public static boolean isValidIndex(ArrayList list, int index) {
		return index < list.size();
	}

	public static int getCurrentUserId() {
		return userId;
	}

	static void registerTabChangeListener(MapManager manager) {
		tabHost.setOnTabChangedListener(new TabChangeListener(manager));
	}

	/**
	 * Guards both a never-created dialog and one already dismissed, so it may be called
	 * repeatedly.
	 */
	public static void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	static void fetchMyLogs(MapManager manager) {
		new MyLogsFetcher(manager).start();
	}

	/**
	 * Refreshes the shared locationManager and picks the best enabled provider for fine accuracy;
	 * bestProvider becomes null when none qualify, and callers test for that.
	 */
	private void updateBestProvider() {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		locationManager = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
		bestProvider = locationManager.getBestProvider(criteria, true);
	}

	static void fetchGroups(MapManager manager) {
		new GroupsFetcher(manager).start();
	}

	/**
	 * Asks the Geocoder for at most one address and joins its first line with the second when one
	 * exists; no result gives an empty string, and an IOException gives "Current Location".
	 */
	public final String getAddress(LocationData location) {
		String address = "";
		geocoder = new Geocoder(getApplicationContext());
		try {
			List<Address> results = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (results.size() > 0)
				address = results.get(0).getAddressLine(0) + (results.get(0).getMaxAddressLineIndex() > 0 ? " " + results.get(0).getAddressLine(1) : "");
		} catch (IOException e) {
			e.printStackTrace();
			address = "Current Location";
		}
		return address;
	}

	/**
	 * Must run on the UI thread after setContentView, because it looks up views in the map_manager
	 * layout and stores them in the static fields the tabs use.
	 */
	public final void initialize() {
		showProgress("Successfully logged in...", "Loading locations...");
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		if (preferences.contains("userCode") && preferences.contains("userDate")) {
			userCode = preferences.getString("userCode", "");
			// The saved date is split on "/" as month, day, year; the month is decremented because
			// Calendar months are zero-based. Any other number of parts resets both user values.
			String[] dateParts = preferences.getString("userDate", "").split("/");
			if (dateParts.length == 3) {
				int year = Integer.valueOf(dateParts[2]);
				int month = Integer.valueOf(dateParts[0]).intValue() - 1;
				int day = Integer.valueOf(dateParts[1]);
				userDate = new GregorianCalendar(year, month, day, 0, 0, 0);
			} else {
				userCode = "";
				userDate = null;
			}
		} else {
			userCode = "";
			userDate = null;
		}
		tabHost = getTabHost();
		tabHost.setup();
		displayedLocations = new ArrayList();
		locations = new ArrayList();
		selectedLocation = new LocationData();
		trackLayout = ((LinearLayout) findViewById(R.id.trackLayout));
		keyLayout = ((LinearLayout) findViewById(R.id.keyLayout));
		scentConeLogo = ((ImageView) findViewById(R.id.scent_cone_logo));
		infoBubbles = new ArrayList();
		logEntries = new ArrayList();
		progressBarLayout = ((LinearLayout) findViewById(R.id.progressBarLayout));
		logCurrentLocLayout = ((FrameLayout) findViewById(R.id.logCurrentLocLayout));
		markerMap = new HashMap();
		LocationsXmlHandler scoutmarxHandler = new LocationsXmlHandler();
		// Request id 0 is what routes the reply to the scoutmark branch of handle.
		ServerRequest scoutmarxLoader = new ServerRequest(this, scoutmarxHandler, 0, "loading ScoutMarx");
		scoutmarxLoader.setAction("GET");
		scoutmarxLoader.send("scoutmarxDeer/");

		categories = getResources().getStringArray(R.array.cat_array);
		categoryIds = getResources().getStringArray(R.array.cat_int_array);
		toolbarLayout = ((LinearLayout) findViewById(R.id.toolbar_layout));
		radarControlLayout = ((LinearLayout) findViewById(R.id.radarControlLayout));
		playPauseButton = ((Button) findViewById(R.id.playpause_btn));
		playPauseImage = ((ImageView) findViewById(R.id.playpause_img));
		frameTimeText = ((TextView) findViewById(R.id.frame_time));
		playPauseButton.setOnClickListener(this.radarToggleListener);
		logCurrentLocButton = ((Button) findViewById(R.id.logCurrentLocBtn));
		logCurrentLocButton.setOnClickListener(this.recenterListener);
		zoomControls = ((ZoomControls) findViewById(R.id.zoomControl));
		// Copies the id from LoginScreen's static field, so the login screen must have set it
		// before this runs.
		userId = LoginScreen.userId;
		firstLoad = true;
		// Must follow the view lookups above, because setupTabs starts the location loader, whose
		// results use those views.
		setupTabs(true);

		searchLayout = ((LinearLayout) findViewById(R.id.searchLayout));
		// The search field is built in code and inserted at position 0 so it sits before the Go
		// button; weight 1 lets it take the leftover width.
		searchText = new SearchEditText(this, this);
		searchText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 1.0F;
		searchText.setLayoutParams(layoutParams);
		searchLayout.addView(searchText, 0);
		searchGoButton = (Button) findViewById(R.id.searchGo);
		searchGoButton.setOnClickListener(new SearchGoClickListener(this));
		searchText.setOnFocusChangeListener(new SearchFocusListener(this));
	}

	public final void showShortToast(CharSequence text) {
		showToast(text, Toast.LENGTH_SHORT);
	}

	/**
	 * Callback from the parse step, dispatched on requestId: 0 scoutmarks, 1 all locations, 2 map
	 * markers, 3 and 4 log entries, 5 groups; unknown ids are ignored.
	 */
	@Override
	public final void handle(DefaultHandler handler, int requestId) {
		switch (requestId) {
		case 0:
			scoutmarkNames = ((LocationsXmlHandler) handler).getScoutmarks();
			scoutmarkIds = ((LocationsXmlHandler) handler).getScoutmarkIds();
			break;

		case 1:
			// displayedLocations is a separate list holding the same LocationData objects as
			// locations, so onActivityResult can match entries between them by reference.
			displayedLocations = new ArrayList();
			locations = ((LocationsXmlHandler) handler).getLocations();
			for (int index = 0; index < locations.size(); index++)
				displayedLocations.add(locations.get(index));
			// Calling run() directly executes the task on the thread that delivered this callback
			// rather than starting a new thread.
			new TabSwitchTask(this).run();
			break;

		case 2:
			markerLocations = new ArrayList();
			markerLocations = ((LocationsXmlHandler) handler).getLocations();
			new MarkerRefreshTask(this).run();
			break;

		case 3:
			logs = new ArrayList();
			logs = ((DeerLogXmlHandler) handler).getLogs();
			// Only request 3 sets eventsLoaded and refreshes the list; request 4 just replaces
			// logs silently.
			eventsLoaded = true;
			new LocationListRefreshTask(this).run();
			break;

		case 4:
			logs = ((DeerLogXmlHandler) handler).getLogs();
			break;

		case 5:
			groups = ((DeerLogXmlHandler) handler).getGroups();
			break;

		default:
			break;
		}
	}

	/**
	 * Tab order sets the indexes other methods rely on: 0 location map, 1 radar, 2 scent cone, 3
	 * logs. Three tabs reuse LocationMap with different tags. The location loader starts whether
	 * or not tabs are added.
	 */
	public final void setupTabs(boolean addTabs) {
		if (addTabs) {
			View locationTabView = createTabView(tabHost.getContext(), "Location Map");
			((TextView) locationTabView).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_location_selected, 0, 0);
			Intent locationIntent = new Intent().setClass(this, LocationMap.class);
			TabHost.TabSpec locationTabSpec = tabHost.newTabSpec("location_map").setIndicator(locationTabView).setContent(locationIntent);
			tabHost.addTab(locationTabSpec);
			View radarTabView = createTabView(tabHost.getContext(), "Radar");
			((TextView) radarTabView).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_radar_unselected, 0, 0);
			Intent radarIntent = new Intent().setClass(this, RadarWebView.class);
			TabHost.TabSpec radarTabSpec = tabHost.newTabSpec("radar").setIndicator(radarTabView).setContent(radarIntent);
			tabHost.addTab(radarTabSpec);
			View scentConeTabView = createTabView(tabHost.getContext(), "ScentCone");
			((TextView) scentConeTabView).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_scentcone_unselected, 0, 0);
			Intent scentConeIntent = new Intent().setClass(this, LocationMap.class);
			TabHost.TabSpec scentConeTabSpec = tabHost.newTabSpec("scentcone").setIndicator(scentConeTabView).setContent(scentConeIntent);
			tabHost.addTab(scentConeTabSpec);
			View logsTabView = createTabView(tabHost.getContext(), "DeerLog");
			((TextView) logsTabView).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_logbook_unselected, 0, 0);
			Intent logsIntent = new Intent().setClass(this, LocationMap.class);
			TabHost.TabSpec logsTabSpec = tabHost.newTabSpec("logs").setIndicator(logsTabView).setContent(logsIntent);
			tabHost.addTab(logsTabSpec);
		}
		new LocationsLoader(this).start();
	}

	/**
	 * Stops the radar animation if that tab's activity exists, then finishes with RESULT_OK and a
	 * "Return Value" extra of 3 for the caller.
	 */
	public final void close() {
		RadarWebView radarView = (RadarWebView) getLocalActivityManager().getActivity("radar");
		if (radarView != null)
			radarView.stopAnimate();
		Intent resultIntent = new Intent();
		resultIntent.putExtra("Return Value", 3);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	public final void showTrackLayout() {
		// The track bar is shown only on the scent cone tab and only while the search bar is
		// closed, so it never overlaps the search field.
		if (!searchBarOpen && tabHost.getCurrentTab() == 2) {
			trackLayout.setVisibility(View.VISIBLE);
		}
	}

	public final void hideKeyboard() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchText.getWindowToken(), 0);
	}

	public final void scheduleLocationTimeoutCheck() {
		// Posts to the main looper so the timeout check runs on the UI thread 10000 ms (10
		// seconds) later.
		new Handler(Looper.getMainLooper()).postDelayed(new LocationTimeoutCheck(this), 10000L);
	}

	/**
	 * Request 5 returns a picked location or a home flag and re-centres the view; request 8 only
	 * handles the home flag. Cancelled results are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		int index = 0;
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 5:
				if (resultCode == RESULT_OK) {
					if (tabMode != 1) {
						// Outside radar mode the shared locationMap is pointed at the current tab
						// first, so the overlays cleared below belong to the visible map.
						locationMap = ((LocationMap) getLocalActivityManager().getActivity(tabHost.getCurrentTabTag()));
					}
					MapView mapView = locationMap.mapView;
					locationMap.clearOverlays();
					int returnedIndex = data.getIntExtra("returnedIndex", -1);
					boolean isHome = data.getBooleanExtra("isHome", false);
					MapController controller = mapView.getController();
					if (!isHome) {
						if (returnedIndex >= 0) {
							int itemIndex;
							if (tabMode == 1) {
								ArrayList<LocationData> allLocations = locations;
								itemIndex = -1;
								// In radar mode returnedIndex is matched against location ids, not
								// positions; the loop does not stop, so the last matching position
								// wins.
								for (int n = 0; n < allLocations.size(); n++) {
									if (isValidIndex(allLocations, n)
											&& allLocations.get(n).getId() == returnedIndex) {
										itemIndex = n;
									}
								}
							} else if (locationMap.mHuntingOverlay != null) {
								ArrayList<LocationData> allLocations = locations;
								itemIndex = -1;
								// In map modes returnedIndex is a position in locations, and the
								// overlay item with exactly the same microdegree coordinates is
								// chosen; again the last match wins.
								for (int n = 0; n < locationMap.mHuntingOverlay.size(); n++) {
									OverlayItem item = locationMap.mHuntingOverlay.getItem(n);
									if (isValidIndex(allLocations, returnedIndex)) {
										LocationData location = allLocations.get(returnedIndex);
										if (item.getPoint().getLatitudeE6() == LocationMap.toE6(location.getLatitude())
												&& item.getPoint().getLongitudeE6() == LocationMap.toE6(location.getLongitude())) {
											itemIndex = n;
										}
									}
								}
							} else {
								itemIndex = -1;
							}
							if (itemIndex >= 0) {
								if (tabMode != 1) {
									locationMap.selectLocationItem(locationMap.mHuntingOverlay.getItem(itemIndex));
									// Each break below leaves the switch, so modes other than 0
									// and 3 stop here after selecting the item, with mode 2 also
									// opening the wind controller and animating.
									if ((tabMode != 0) && (tabMode != 3)) {
										if (tabMode == 2) {
											GeoPoint point = locationMap.mHuntingOverlay.getItem(itemIndex).getPoint();
											LocationData location = LocationMap.findLocationAt(point.getLatitudeE6(), point.getLongitudeE6());
											locationMap.mScentControl = new WindDialogController(location, locationMap);
											controller.animateTo(point);
										}
										break;
									}
									locationMap.lastItem = locationMap.mHuntingOverlay.getItem(itemIndex);
									locationMap.lastAddedIndex = itemIndex;
									if (tabMode == 0) {
										// map the index into the full list onto the displayed list
										int found = 0;
										// Converts a position in the full list to one in the
										// displayed list by object identity; found keeps only the
										// first match, e.g. full index 7 holding the fourth
										// displayed object becomes 3.
										for (; index < displayedLocations.size(); index++) {
											if (isValidIndex(locations, returnedIndex) && isValidIndex(displayedLocations, index)
													&& locations.get(returnedIndex) == displayedLocations.get(index)
													&& found == 0) {
												found = 1;
												returnedIndex = index;
											}
										}
									}
									locationMap.selectedIndex = returnedIndex;
									controller.animateTo(locationMap.mHuntingOverlay.getItem(itemIndex).getPoint(), locationMap.callback);
									break;
								}
								// Reached only in radar mode, where itemIndex is a position in
								// locations found by id.
								ArrayList<LocationData> allLocations = locations;
								if (isValidIndex(allLocations, itemIndex)) {
									LocationData location = allLocations.get(itemIndex);
									RadarWebView radarView = (RadarWebView) getLocalActivityManager()
											.getActivity(tabHost.getCurrentTabTag());
									radarView.skipReload = true;
									radarView.setMapLocation(location.getLatitude(), location.getLongitude());
								}
							}
						}
						break;
					}
					// Reached when the picker reported home; a non-home result always breaks
					// before this.
					goToCurrentLocation(controller);
				}
				break;

			case 8:
				if (resultCode == RESULT_OK) {
					MapView mapView = locationMap.mapView;
					boolean isHome = data.getBooleanExtra("isHome", false);
					MapController controller = mapView.getController();
					if (isHome) {
						goToCurrentLocation(controller);
					}
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		int index = 0;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_manager);

		// Only proceeds when loginRequired is exactly "no"; a null or other value sends the user
		// to LoginScreen, clearing activities above it.
		if (loginRequired != null && loginRequired.equals("no")) {
			updateBestProvider();
			if ((bestProvider != null) && (locationManager.isProviderEnabled(bestProvider))) {
				initialize();
			} else {
				// Without a usable provider, the user is asked to enable one; initialize is not
				// called on this path, so the listeners must handle continuing.
				dismissProgress();
				List<String> providers = locationManager.getProviders(false);
				ArrayList disabledProviders = new ArrayList();

				for (String provider : providers) {
					// Every provider other than the best and passive ones is named, e.g. network
					// and GPS together give "wireless networks and GPS".
					if (bestProvider != null && provider.equals(bestProvider) || provider.equals(LocationManager.PASSIVE_PROVIDER)) {
						continue;
					}
					if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
						disabledProviders.add("wireless networks");
						continue;
					}
					if (provider.equals(LocationManager.GPS_PROVIDER)) {
						disabledProviders.add("GPS");
					}
				}

				String providerNames = "";
				for (; index < disabledProviders.size(); index++) {
					if (index > 0)
						providerNames = providerNames + " and ";
					providerNames = providerNames + (String) disabledProviders.get(index);
				}

				dialogBuilder = new AlertDialog.Builder(this);
				dialogBuilder.setTitle("Hunt Planner");
				dialogBuilder.setMessage("In order to accurately detect your location, you must turn on "
						+ providerNames + " in your location settings. Go to Location Settings now?");
				dialogBuilder.setPositiveButton("Settings", locationSettingsListener);
				dialogBuilder.setNegativeButton("Skip", skipListener);
				dialogBuilder.show();
			}
			com.android.vending.licensing.a.c.a(this);
		} else {
			Intent loginScreen = new Intent(this, LoginScreen.class);
			loginScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(loginScreen);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the my-location overlay's updates while the activity is paused.
		if ((locationMap != null) && (locationMap.myLocationOverlay != null))
			locationMap.myLocationOverlay.disableMyLocation();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (locationMap != null)
			locationMap.clearOverlays();
		// Re-checks providers on every resume; clearing currentLocation when none is enabled makes
		// goToCurrentLocation report the missing fix instead of using a stale one.
		updateBestProvider();
		if ((bestProvider == null) || (!locationManager.isProviderEnabled(bestProvider)))
			currentLocation = null;
	}

	@Override
	protected void onStart() {
		super.onStart();
		com.SessionTracker.startSession(this);
	}
}
