package com.milarix.deerlog.events;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;

import com.milarix.deerlog.LocationMap;
import com.milarix.deerlog.LoginScreen;
import com.milarix.deerlog.MapManager;
import com.milarix.deerlog.R;
import com.milarix.deerlog.events.preferences.DatePreference;
import com.milarix.deerlog.events.preferences.GroupDialogPreference;
import com.milarix.deerlog.events.preferences.NewEditTextPreference;
import com.milarix.deerlog.events.preferences.NewListPreference;
import com.milarix.deerlog.events.preferences.NumberPreference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Form activity for recording one deer event. On save it returns RESULT_OK with RETURN_CHOICE
 * "save_event" and the form values as string extras. itemIndex and isHome are passed back
 * unchanged.
 */
public class EventManager extends PreferenceActivity {

	int itemIndex;		
	int year;
	int month;
	int day;
	int hour;
	int minute;
	
	boolean isHome;
	
	/**
	 * This is the same list object as MapManager.groups, taken when the activity is
	 * constructed. Its entries are cast to KeyValuePair.
	 */
	private ArrayList locationList = MapManager.groups;
	
	NewListPreference locationGroupPref;
	GroupDialogPreference locationNonePref;
	DatePreference datePreference;
	
	NewListPreference deerTypePref;
	NumberPreference pointsLeftPref;
	NumberPreference pointsRightPref;
	NumberPreference buckagePref;
	NewEditTextPreference namePref;
	NewListPreference doeAgePref;
	NumberPreference amountPref;
	NewListPreference activityPref;
	NewListPreference killPref;
	NewListPreference weaponPref;
	NewListPreference huntingMethodPref;

	private Button cancelButton;
	private final String cancelAction = "cancel_event";
	private Button saveButton;
	private final String saveAction = "save_event";	
	
	private final int toleranceMinutes = 10;
	
	/**
	 * Returns "" for a null or empty summary, so every extra that saveEvent builds with this is
	 * non-null.
	 */
	private static String getSummaryText(Preference pref) {
		String tmpText = "";
    	if (pref.getSummary() != null && !pref.getSummary().toString().equals("")) {
    		tmpText = pref.getSummary().toString();
    	}
    	return tmpText;
	}
	
	/**
	 * Entries and entry values are both the display names. getLocationGroupValue maps the chosen
	 * name back to its key.
	 */
	private void populateLocationGroups() {
		int i;
		ArrayList nameList = new ArrayList();
		
		for (i = 0; i < locationList.size(); i++) {
			nameList.add(((KeyValuePair) locationList.get(i)).getValue());
		}
		
		String[] namesArray = (String[]) nameList.toArray(new String[nameList.size()]);
		
		this.locationGroupPref.setEntries(namesArray);
		this.locationGroupPref.setEntryValues(namesArray);
		
		setStyledText(this.locationGroupPref, this.locationGroupPref.getTitle(), "title");
	}
	
	/**
	 * Returns the key whose name equals the current summary, or "" when nothing is chosen or
	 * nothing matches. The loop does not stop at the first match, so with duplicate names the last
	 * one wins.
	 */
	final String getLocationGroupValue() {
		String locKey = "";
		int i;
		
		if (this.locationGroupPref.getSummary() != null && !this.locationGroupPref.getSummary().toString().equals("")) {
			for (i = 0; i < locationList.size(); i++) {
				if (((KeyValuePair) locationList.get(i)).getValue().equals(this.locationGroupPref.getSummary().toString())) {
					locKey = ((KeyValuePair) locationList.get(i)).getKey();
				}
			}
		}
		
		return locKey;
	}
	
	/**
	 * Reads the date and time back from the date preference's summary text, not from a picker. The
	 * summary must keep the layout built in onCreate.
	 */
	final void saveEvent() {
		// A summary with fewer than six words leaves the missing fields at their earlier values (0
		// at first). A non-numeric day, year, hour or minute makes Integer.valueOf throw
		// NumberFormatException.
		String[] dateParts = String.valueOf(datePreference.getSummary()).split(" ");
		
		//summary format: weekday month day year hh:mm AM/PM
		for (int i = 0; i < dateParts.length; i++) {
			switch (i) {
			case 1:
				// Whatever numbering convertMonth returns is used for both Calendar.set and the
				// MONTH extra.
				month = Integer.valueOf(LocationMap.monthNumberOrName(0, dateParts[i]));
				break;
			case 2:
				day = Integer.valueOf(dateParts[i]);
				break;
			case 3:
				year = Integer.valueOf(dateParts[i]);
				break;
			case 4: {
				String[] timeParts = dateParts[i].split(":");
				hour = Integer.valueOf(timeParts[0]);
				minute = Integer.valueOf(timeParts[1]);
				break;
			}
			// Converts 12-hour time to 24-hour: 12 PM stays 12, 1 PM becomes 13, 12 AM becomes 0.
			case 5:
				if (dateParts[i].equals("PM")) {
					if (hour < 12) {
						hour += 12;
					}
				} else if (dateParts[i].equals("AM")) {
					if (hour == 12) {
						hour = 0;
					}
				}
				break;
			default:
				break;
			}
		}
		
		Calendar nowCal = Calendar.getInstance();
		Calendar eventCal = Calendar.getInstance();
		// set() leaves seconds and milliseconds at the current time's values, so only minutes
		// matter in the comparison below.
		eventCal.set(year, month, day, hour, minute);
		// The minute difference truncates toward zero. An event 10 min 59 s away in either
		// direction gives 10, which is still within the tolerance.
		long nowMillis = nowCal.getTimeInMillis();
		
		//weather is only saved when the event time is close to the current time
		String saveWeather = Math.abs((eventCal.getTimeInMillis() - nowMillis) / 60000L) <= toleranceMinutes ? "true" : "false";
		
		Intent resultIntent = new Intent();
		resultIntent.putExtra("RETURN_CHOICE", saveAction);
		resultIntent.putExtra("itemIndex", itemIndex);
		resultIntent.putExtra("isHome", isHome);
		resultIntent.putExtra("DAY", day);
		resultIntent.putExtra("MONTH", month);
		resultIntent.putExtra("YEAR", year);
		resultIntent.putExtra("HOUR", hour);
		resultIntent.putExtra("MINUTE", minute);
		
		// Buck age takes precedence over doe age. updateFieldStates clears whichever one does not
		// apply to the chosen deer type.
		String ageText = "";
		if (buckagePref.getSummary() != null && !buckagePref.getSummary().equals("")) {
			ageText = buckagePref.getSummary().toString();
		} else if (doeAgePref.getSummary() != null && !doeAgePref.getSummary().equals("")) {
			ageText = doeAgePref.getSummary().toString();
		}
		
		resultIntent.putExtra("LOCATION_GROUP", getLocationGroupValue());
		resultIntent.putExtra("DEER_TYPE", getSummaryText(deerTypePref));
		resultIntent.putExtra("DEER_POINTSL", getSummaryText(pointsLeftPref));
		resultIntent.putExtra("DEER_POINTSR", getSummaryText(pointsRightPref));
		resultIntent.putExtra("AGE", ageText);
		resultIntent.putExtra("NAME", getSummaryText(namePref));
		resultIntent.putExtra("DEER_AMOUNT", getSummaryText(amountPref));
		resultIntent.putExtra("DEER_ACTIVITY", getSummaryText(activityPref));
		
		// "Yes" maps to "1", any other chosen value to "0", and no choice to "".
		String killText = getSummaryText(killPref);
		String killValue = "";
		if (!killText.equals("")) {
			killValue = killText.equals("Yes") ? "1" : "0";
		}
		resultIntent.putExtra("DEER_KILL", killValue);
		resultIntent.putExtra("WEAPON_USED", getSummaryText(weaponPref));
		resultIntent.putExtra("HUNTING_METHOD", getSummaryText(huntingMethodPref));
		resultIntent.putExtra("SAVE_WEATHER", saveWeather);
		
		setResult(RESULT_OK, resultIntent);
		finish();
	}
	
	/**
	 * deerTypeInt selects the fields: 0 disables all of them, any value above 0 enables activity
	 * and kill, 2 enables the buck fields, 3 doe age, and 4 amount.
	 */
	public final void updateFieldStates (int deerTypeInt) {
    	
    	boolean showPadRow = (deerTypeInt > 0);
    	boolean showBuckRow = (deerTypeInt == 2);
    	boolean showDoeRow = (deerTypeInt == 3);
    	boolean showEstimateRow = (deerTypeInt == 4);
    	
    	//Deer Buck Details
    	pointsLeftPref.setEnabled(showBuckRow);
    	pointsRightPref.setEnabled(showBuckRow);
    	buckagePref.setEnabled(showBuckRow);
    	namePref.setEnabled(showBuckRow);
    	
    	//Deer Doe Details
    	doeAgePref.setEnabled(showDoeRow);
    	
    	//Deer Estimate Details
    	amountPref.setEnabled(showEstimateRow);
    	
    	//Hunt Activity Details
    	activityPref.setEnabled(showPadRow);
    	killPref.setEnabled(showPadRow);
    	
    	// Summaries of disabled fields are cleared because saveEvent reads summaries whether or
    	// not a field is enabled. Stale values would be sent otherwise.
    	if (!showBuckRow) {
    		pointsLeftPref.setSummary("");
    		pointsRightPref.setSummary("");
    		buckagePref.setSummary("");
    		namePref.setSummary("");
    	}
    	
    	if (!showDoeRow) {
    		doeAgePref.setSummary("");
    	}
    	
    	if (!showEstimateRow) {
    		amountPref.setSummary("");
    	}
    	
    	if (!showPadRow) {
    		activityPref.setSummary("");
    		killPref.setSummary("");
    	}
    	
    }	
	
	/**
	 * Shows the text bold in dark grey. prefType must be "title" or "summary", otherwise nothing
	 * is set. Null text is ignored. The text is inserted into HTML, so any markup characters in it
	 * are interpreted.
	 */
	public static void setStyledText(Preference pref, CharSequence prefText, String prefType) {
		if (prefText != null) {
        	Spanned styledText;
			styledText = Html.fromHtml("<b>" + prefText + "</b>");
        	Spannable coloredText = new SpannableString(styledText);
        	coloredText.setSpan(new ForegroundColorSpan(Color.rgb(48, 47, 44)), 0, coloredText.length(), 0);
        	if (prefType.equals("title")) {
        		pref.setTitle(coloredText);
        	} else if (prefType.equals("summary")) {
        		pref.setSummary(coloredText);
        	}
		}
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preference XML must be inflated before any findPreference lookup below.
        addPreferencesFromResource(R.xml.eventlog_form);
        setContentView(R.layout.events_manager);
        
        // Without a tabHost the activity opens the login screen and skips all setup, so the
        // preference fields stay null.
        if (MapManager.tabHost == null) { 
			Intent loginIntent = new Intent(EventManager.this, LoginScreen.class);
			loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(loginIntent); 
		} else {
			
	        //Remove listview background
	        getListView().setCacheColorHint(0);
	        
	        // getExtras() returns null when the intent carries no extras, so the caller must
	        // always supply them.
	        Bundle extras = getIntent().getExtras();
			
			itemIndex = extras.getInt("itemIndex");
			isHome = extras.getBoolean("isHome");
	        
	        cancelButton = (Button) this.findViewById(R.id.cancelSelection);
	        cancelButton.setOnClickListener(cancelClickListener);
	        
	        saveButton = (Button) this.findViewById(R.id.saveLocation);
	        saveButton.setOnClickListener(saveClickListener);
	        
	        datePreference = (DatePreference) getPreferenceScreen().findPreference("event_date");
	        // Builds the summary in exactly the word order saveEvent splits on: weekday, month,
	        // day, year, h:mm, AM/PM.
	        DateTimePicker timePicker = new DateTimePicker(this, null);
	        Calendar calendar = Calendar.getInstance();
	        timePicker.setDateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
	        CharSequence dateText = timePicker.getWeekdayName() + " " + timePicker.getMonthName() + " " + timePicker.getDayOfMonth() + " " + timePicker.getYear() + " " + timePicker.getHour12() + ":" + timePicker.getMinuteText() + " " + timePicker.getAmPm();
	        setStyledText(datePreference, dateText, "summary");
	        
	        locationGroupPref = (NewListPreference) getPreferenceScreen().findPreference("event_locgroup");
	        locationGroupPref.setTitle("Location Group");
	        locationGroupPref.setOnPreferenceChangeListener(preferenceChangeListener);
	        
	        locationNonePref = (GroupDialogPreference) getPreferenceScreen().findPreference("event_locgroup_none");
	        
	        PreferenceCategory deerCat = (PreferenceCategory)getPreferenceScreen().findPreference("deer_cat");

	        // Only one location preference is kept: the "none" entry when the list is empty, the
	        // group list otherwise. If the list is null, both stay.
	        if (locationList != null) {
	        	if (locationList.size() == 0) {
	        		deerCat.removePreference(locationGroupPref);
	        	} else {
	        		deerCat.removePreference(locationNonePref);
	        		populateLocationGroups();
	        	}
	        }
	        
	        deerTypePref = (NewListPreference) getPreferenceScreen().findPreference("event_deer");
	        deerTypePref.setOnPreferenceChangeListener(preferenceChangeListener);      
	        String[] deerTypeArr = getResources().getStringArray(R.array.deer_array);
	        this.deerTypePref.setEntries(deerTypeArr);
	        this.deerTypePref.setEntryValues(deerTypeArr);
	        setStyledText(deerTypePref, deerTypePref.getSummary(), "summary");
	        setStyledText(deerTypePref, deerTypePref.getTitle(), "title");
	        
	        pointsLeftPref = (NumberPreference) getPreferenceScreen().findPreference("event_pointsleft");
	        // Detail fields start disabled until updateFieldStates enables them for the chosen
	        // deer type.
	        pointsLeftPref.setEnabled(false);
	        // Ranges: points 1 to 14 on each side, buck age 1.5 to 6.5 with decimals, estimated
	        // amount 2 to 20.
	        pointsLeftPref.min = 1;
	        pointsLeftPref.max = 14;
	        
	        pointsRightPref = (NumberPreference) getPreferenceScreen().findPreference("event_pointsright");
	        pointsRightPref.setEnabled(false);
	        pointsRightPref.min = 1;
	        pointsRightPref.max = 14;
	        
	        buckagePref = (NumberPreference) getPreferenceScreen().findPreference("event_buckage");
	        buckagePref.allowDecimal = true;
	        buckagePref.setEnabled(false);
	        buckagePref.min = 1.5;
	        buckagePref.max = 6.5;
	        
	        namePref = (NewEditTextPreference) getPreferenceScreen().findPreference("event_name");
	        namePref.setOnPreferenceChangeListener(preferenceChangeListener);
	        namePref.setEnabled(false);
	        setStyledText(namePref, namePref.getTitle(), "title");
	                    
	        doeAgePref = (NewListPreference) getPreferenceScreen().findPreference("event_doeage");
	        doeAgePref.setOnPreferenceChangeListener(preferenceChangeListener);
	        doeAgePref.setEnabled(false);
	        String[] DoeArr = getResources().getStringArray(R.array.doe_age_array);
	        this.doeAgePref.setEntries(DoeArr);
	        this.doeAgePref.setEntryValues(DoeArr);
	        setStyledText(doeAgePref, doeAgePref.getTitle(), "title");
	        
	        amountPref = (NumberPreference) getPreferenceScreen().findPreference("event_amount");
	        amountPref.setEnabled(false);
	        amountPref.min = 2;
	        amountPref.max = 20;
	        
	        activityPref = (NewListPreference) getPreferenceScreen().findPreference("event_activity");
	        activityPref.setOnPreferenceChangeListener(preferenceChangeListener);
	        String[] activityArr = getResources().getStringArray(R.array.activity_array);
	        this.activityPref.setEntries(activityArr);
	        this.activityPref.setEntryValues(activityArr);
	        setStyledText(activityPref, activityPref.getTitle(), "title");
	               
	        killPref = (NewListPreference) getPreferenceScreen().findPreference("event_kill");
	        killPref.setOnPreferenceChangeListener(preferenceChangeListener);
	        String[] killArr = getResources().getStringArray(R.array.kill_array);
	        this.killPref.setEntries(killArr);
	        this.killPref.setEntryValues(killArr);
	        setStyledText(killPref, killPref.getTitle(), "title");
	        
	        weaponPref = (NewListPreference) getPreferenceScreen().findPreference("event_weapon");
	        weaponPref.setOnPreferenceChangeListener(preferenceChangeListener);
	        String[] weaponArr = getResources().getStringArray(R.array.weapon_array);
	        this.weaponPref.setEntries(weaponArr);
	        this.weaponPref.setEntryValues(weaponArr);
	        setStyledText(weaponPref, weaponPref.getTitle(), "title");
	        
	        huntingMethodPref = (NewListPreference) getPreferenceScreen().findPreference("event_method");
	        huntingMethodPref.setOnPreferenceChangeListener(preferenceChangeListener);
	        String[] huntingArr = getResources().getStringArray(R.array.hunting_array);
	        this.huntingMethodPref.setEntries(huntingArr);
	        this.huntingMethodPref.setEntryValues(huntingArr);
	        setStyledText(huntingMethodPref, huntingMethodPref.getTitle(), "title");
	        
	        //Validate that the user code is within certain expiration date
	        if (!MapManager.userCode.equals("") && MapManager.userDate != null) {

	        	Calendar nowCal = Calendar.getInstance();
	        	GregorianCalendar todayDate = new GregorianCalendar(nowCal.get(Calendar.YEAR), nowCal.get(Calendar.MONTH), nowCal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
			
	        	// True when today falls on a different calendar day from userDate.
	        	boolean intervalDays = (todayDate.get(Calendar.YEAR) != MapManager.userDate.get(Calendar.YEAR)) || (todayDate.get(Calendar.MONTH) != MapManager.userDate.get(Calendar.MONTH)) || (todayDate.get(Calendar.DAY_OF_MONTH) != MapManager.userDate.get(Calendar.DAY_OF_MONTH));
	        	// todayDate is at midnight, so a userDate later on the same day compares greater.
	        	// Expiry needs both a later today and a different day.
	        	int compareResult = todayDate.compareTo(MapManager.userDate);
	        	
	        	SharedPreferences userCodePreferences = PreferenceManager.getDefaultSharedPreferences(this);
	        	
	        	//clear user code result after expiration
			
	        	if ((compareResult > 0 && intervalDays)) {
	        		// Only the stored preferences are cleared. MapManager.userCode keeps its value
	        		// for the rest of this session.
	        		SharedPreferences.Editor editor = userCodePreferences.edit();
	        		editor.remove("userCode");
	        		editor.remove("userDate");
	        		editor.commit();
	        	}
	        	
	        }

	        if (MapManager.eventsLoaded) {
	        	// The flag is reset before the dialog is shown, so the notice appears once per
	        	// time eventsLoaded is set.
	        	MapManager.eventsLoaded = false;
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Deer Logs");
				builder
					.setMessage("Please note - Date/Time of Observation and Deer Type are both required. Weather data can only be saved for the current date and time.")
					.setNeutralButton("OK", new DialogDismissListener(this));
				builder.show(); 
	        }

		}

    }
    
    private View.OnClickListener cancelClickListener = new CancelEventListener(this);
    private View.OnClickListener saveClickListener = new DeerTypeCheckListener(this);
   
    private Preference.OnPreferenceChangeListener preferenceChangeListener = new DeerTypeChangeListener(this);
   
}
