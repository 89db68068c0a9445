/*
 * Drives the location options screen the way a user reaches it: a pin is tapped or dropped, the
 * weather bubble's arrow opens LocationOptions, and its buttons lead to the full save form, the
 * quick save form, edit, delete, remove and the scent cone tab. Every test begins with
 * MapJobsTest.reset and reuses that class's static helpers, because map state lives in
 * MapManager's static fields shared by all screens. A form is left through save, which walks back
 * from the form to the options and then to the map, in that order. Assertions then read pins,
 * toasts and the server's listing of places.
 */
package com.milarix.deerlog;

import static com.milarix.deerlog.MapJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.milarix.deerlog.events.EventManager;
import com.milarix.deerlog.host.HostGeocoder;
import com.milarix.deerlog.locationDetails.LocationOptions;
import com.milarix.deerlog.locationDetails.LocationSave;
import com.milarix.deerlog.locationDetails.LocationSaveQuick;

import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** Jobs M10-M16: LocationOptions from the bubble's arrow and its forms; their checks; list picks mapped to pins. */
@Config(shadows = HostGeocoder.class)
public class LocationOptionsJobsTest extends AppTest {
	/**
	 * The geocoder's answers, the pending outfitter and MapManager's location flags live in static
	 * fields that outlive one test, so they are set again before each test.
	 */
	@Before
	public void clean() {
		MapJobsTest.reset();
	}

	/** The bubble's arrow. */
	static LocationOptions options() {
		// performClick returns true only when a click listener ran, so this asserts that the arrow
		// is wired before looking for the LocationOptions it started.
		assertTrue(map().infoBubble.actionButton.performClick());
		return opened(map(), LocationOptions.class);
	}

	static LocationOptions optionsOf(String place) {
		// Waiting for the bubble to show this title ties the options to this place rather than to
		// an earlier selection.
		tap(pin(place));
		waitUntil(() -> bubble().equals(place));
		return options();
	}

	/** A picker button of a form (its include's id): NotePad opens, a row is picked; returns what NotePad showed. */
	static String choose(Activity form, int picker, String row) {
		// The picker is an included layout, so its openNotepad button is looked up inside that
		// include's root; a findViewById on the whole form would return the first such button,
		// which may belong to another include.
		assertTrue(form.findViewById(picker).findViewById(R.id.openNotepad).performClick());
		NotePad pad = opened(form, NotePad.class);
		// The list's text is captured before the pick and the return to the form.
		String shown = screenText(pad);
		pick(pad, row);
		back(pad, form);
		return shown;
	}

	static void type(Activity form, int field, String text) {
		((EditText) form.findViewById(field)).setText(text);
	}

	/** The form's Save, its result through LocationOptions to the map. */
	static void save(Activity form, LocationOptions options) {
		// The two back calls hand the form's result to LocationOptions and then hand the options'
		// result to the map, so the map sees the saved place only after both.
		click(form, R.id.saveLocation);
		back(form, options);
		back(options, map());
	}

	static void assertDialog(String title, String message) {
		assertEquals(title, dialog().getTitle());
		assertEquals(message, dialog().getMessage());
	}

	@Test
	public void m10OptionsOfSavedPlacesOfferWhatEachAllows() {
		int user = newUser();
		int cabin = place(user, "Cabin", 100, LAT + 0.002, LON - 0.002);
		// A deer is logged at Cabin's coordinates before the map starts; the options checked below
		// then include Recorded Events.
		post("deerLog/", "action=CREATE&user_id=" + user + "&location_id=" + cabin + "&deerLog_lat=" + (LAT + 0.002) + "&deerLog_lng=" + (LON - 0.002));
		startAt(user, 1);
		LocationOptions options = optionsOf("Cabin");
		// A user's own place of type 100 offers Delete and Edit, while the outfitter's Lodge,
		// loaded because startAt is given outfitter 1, offers ScentCone and neither of those.
		assertEquals("Weather Details\nSolunar Details\nLog Deer\nRecorded Events\nDelete Location\nEdit Location\nCancel\n", screenText(options));
		click(options, R.id.cancel_btn);
		back(options, map());
		options = optionsOf("Lodge");
		assertEquals("Weather Details\nSolunar Details\nLog Deer\nScentCone\nCancel\n", screenText(options));
	}

	@Test
	public void m11SaveNamesCategorisesAndCreatesThePlace() {
		int user = newUser();
		startAt(user, -1);
		dropPin();
		LocationData dropped = MapManager.selectedLocation;
		LocationOptions options = options();
		// A dropped pin that is not yet saved offers Remove, Save and Quick Save instead of Edit
		// and Delete.
		assertEquals("Weather Details\nSolunar Details\nRemove From Map\nSave Location\nQuick Save\nScentCone\nCancel\n", screenText(options));
		click(options, R.id.save_location_btn);
		LocationSave form = opened(options, LocationSave.class);
		// The name field starts filled with the address that reverse geocoding gives every point.
		assertEquals(ADDRESS, ((EditText) form.findViewById(R.id.editName)).getText().toString());
		assertEquals("Select a Category\nHunting Spot\nScouting Spot\nFood Source\nHome\nWork\n", choose(form, R.id.editCategory, "Food Source"));
		type(form, R.id.editName, "Oak Flat");
		type(form, R.id.editDescription, "Acorns");
		save(form, options);
		waitUntil(() -> "Location added".equals(toast()));
		assertEquals("Oak Flat", dropped.getName());
		// Food Source is stored as type 7, as the server's listing below also shows.
		assertEquals(7, dropped.getType());
		assertTrue(MapManager.locations.contains(dropped));
		// Only the saved pin remains, and it carries the new name rather than the address it was
		// dropped with.
		assertEquals(List.of("Oak Flat"), pins());
		assertTrue(serverPlaces(user).contains("<loc_id>" + dropped.getId() + "</loc_id><loc_name>Oak Flat</loc_name><loc_type>7</loc_type>"));
		assertTrue(serverPlaces(user).contains("<loc_description>Acorns</loc_description>"));
	}

	@Test
	public void m12QuickSaveSavesTheSignAsNameWithACategory() {
		int user = newUser();
		startAt(user, -1);
		dropPin();
		LocationOptions options = options();
		click(options, R.id.quick_save_btn);
		LocationSaveQuick quick = opened(options, LocationSaveQuick.class);
		assertEquals("Select a ScoutMarx Sign\nScrape\nRub\nTrail\nBedding Area\nFeeding Area\n", choose(quick, R.id.editName, "Rub"));
		assertEquals("Select a Category\nHunting Spot\nScouting Spot\nFood Source\n", choose(quick, R.id.editCategory, "Scouting Spot"));
		save(quick, options);
		waitUntil(() -> "Location added".equals(toast()));
		// Quick save names the place after the chosen sign in brackets, so Rub becomes [Rub], and
		// Scouting Spot is stored as type 0.
		assertEquals(List.of("[Rub]"), pins());
		assertTrue(serverPlaces(user).contains("<loc_name>[Rub]</loc_name><loc_type>0</loc_type>"));
	}

	@Test
	public void m13EditUpdatesThePlace() {
		int user = newUser();
		int id = place(user, "Back Stand", 0, LAT + 0.002, LON - 0.002);
		startAt(user, -1);
		LocationOptions options = optionsOf("Back Stand");
		click(options, R.id.edit_location_btn);
		LocationSave form = opened(options, LocationSave.class);
		// Edit opens the same LocationSave form, filled in: type 0 shows as Scouting Spot, and
		// Delete is offered.
		assertTrue(screenText(form).startsWith("Back Stand\nBack Stand\nScouting Spot\nDescription\nCancel\nSave\nDelete\n"));
		type(form, R.id.editName, "Big Oak");
		choose(form, R.id.editCategory, "Hunting Spot");
		save(form, options);
		waitUntil(() -> "Location updated".equals(toast()));
		assertEquals(List.of("Big Oak"), pins());
		// Hunting Spot is type 1; the server's listing is polled until it shows the new name and
		// type under the same id.
		waitUntil(() -> serverPlaces(user).contains("<loc_id>" + id + "</loc_id><loc_name>Big Oak</loc_name><loc_type>1</loc_type>"));
	}

	@Test
	public void m14DeleteFromOptionsOrTheEditFormRemovesThePlace() {
		int user = newUser();
		place(user, "North", 0, LAT + 0.002, LON - 0.002);
		place(user, "South", 1, LAT - 0.002, LON + 0.002);
		startAt(user, -1);
		LocationOptions options = optionsOf("North");
		click(options, R.id.delete_location_btn);
		// Delete first asks for confirmation, and the positive button confirms it.
		assertDialog("Delete Location?", "Delete this location?");
		press(DialogInterface.BUTTON_POSITIVE);
		back(options, map());
		waitUntil(() -> "Location deleted".equals(toast()));
		// Only South remains; it is deleted below through the edit form's Delete instead.
		assertEquals(List.of("South"), pins());

		options = optionsOf("South");
		click(options, R.id.edit_location_btn);
		LocationSave form = opened(options, LocationSave.class);
		click(form, R.id.deleteLocation);
		assertDialog("Delete Location?", "Delete this location?");
		press(DialogInterface.BUTTON_POSITIVE);
		back(form, options);
		back(options, map());
		waitUntil(() -> pins().isEmpty());
		// After both deletes the user's listing holds no location element at all.
		assertFalse(serverPlaces(user).contains("<location>"));
	}

	@Test
	public void m15RemoveTakesTheNewPinOffTheMap() {
		startAt(newUser(), -1);
		dropPin();
		LocationOptions options = options();
		// Remove takes the unsaved pin off the overlay and out of displayedLocations.
		click(options, R.id.remove_from_map_btn);
		back(options, map());
		assertTrue(pins().isEmpty());
		assertTrue(MapManager.displayedLocations.isEmpty());
	}

	@Test
	public void m16ScentConeOpensTheScentConeTabOnThatPlace() {
		int user = newUser();
		place(user, "Ridge", 1, LAT + 0.002, LON - 0.002);
		startAt(user, -1);
		// The scale is read before, so the check at the end can show that opening the scent cone
		// keeps the zoom within 1%.
		double zoomedIn = scale();
		LocationOptions options = optionsOf("Ridge");
		click(options, R.id.scentcone_btn);
		back(options, map());
		// The button switches MapManager's shared tab host to the scentcone tab, and the map's
		// scent control gets the chosen place.
		assertEquals("scentcone", MapManager.tabHost.getCurrentTabTag());
		waitUntil(() -> map().mScentControl != null);
		assertEquals("Ridge", map().mScentControl.getLocation().getName());
		assertCentredOn(pin("Ridge"));
		assertEquals(zoomedIn, scale(), zoomedIn / 100);
	}

	/** M8, M16 and a deer logged from the options, on a phone that writes decimals with a comma. */
	@Test
	public void decimalCommaPhonePicksLogsFromAndConesAPlace() {
		// The default locale becomes German, which writes decimals with a comma; finally restores
		// the phone's locale so later tests in the same JVM run with it.
		Locale phone = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			int user = newUser();
			place(user, "Ridge", 1, 46.352, -94.202);
			startAt(user, -1);
			LocationOptions options = optionsOf("Ridge");
			EventManager form = DeerLogJobsTest.form(options);
			DeerLogJobsTest.choose(form, "event_deer", 1);
			DeerLogJobsTest.save(form);
			back(form, options);
			back(options, map());
			String stored = DeerLogJobsTest.detail(user);
			// Coordinates must be stored with points, 46.352 and not 46,352, even though the
			// default locale formats numbers with a comma.
			assertTrue(stored, stored.contains("Latitude=46.352; Longitude=-94.202; "));

			options = optionsOf("Ridge");
			click(options, R.id.scentcone_btn);
			back(options, map());
			waitUntil(() -> map().mScentControl != null);
			assertEquals("Ridge", map().mScentControl.getLocation().getName());
		} finally {
			Locale.setDefault(phone);
		}
	}

	@Test
	public void nameCategoryAndSignChecks() {
		startAt(newUser(), -1);
		dropPin();
		LocationOptions options = options();
		click(options, R.id.save_location_btn);
		LocationSave form = opened(options, LocationSave.class);
		click(form, R.id.saveLocation);
		// The name starts filled with the address, so the first save fails only on the missing
		// category; clearing the name then brings up the name dialog.
		assertDialog("Category", "Please select a Category.");
		choose(form, R.id.editCategory, "Hunting Spot");
		type(form, R.id.editName, "");
		click(form, R.id.saveLocation);
		assertDialog("Location Name", "Please name your location.");
		// A failed check leaves the form open.
		assertFalse(form.isFinishing());

		// options is still the LocationOptions under the form, so its quick save button can be
		// clicked directly.
		click(options, R.id.quick_save_btn);
		LocationSaveQuick quick = opened(options, LocationSaveQuick.class);
		click(quick, R.id.saveLocation);
		// With neither a sign nor a category chosen, one message names both; each one missing
		// alone gets its own message below.
		assertDialog("ScoutMarx", "Please select a Category and a ScoutMarx Sign");
		choose(quick, R.id.editName, "Scrape");
		click(quick, R.id.saveLocation);
		assertDialog("ScoutMarx", "Please select a Category");
		// A fresh quick form is opened, so the sign chosen above is absent in the category-only
		// case.
		click(options, R.id.quick_save_btn);
		quick = opened(options, LocationSaveQuick.class);
		choose(quick, R.id.editCategory, "Hunting Spot");
		click(quick, R.id.saveLocation);
		assertDialog("ScoutMarx", "Please select a ScoutMarx Sign");
		assertFalse(quick.isFinishing());
	}

	@Test
	public void listPickOfASavedPinSelectsItPastUnsavedPins() {
		int user = newUser();
		place(user, "Creek", 7, LAT + 0.002, LON - 0.002);
		MapManager manager = startAt(user, -1);
		dropPin();
		longPress(100, 200);
		// Three places are displayed (Creek, the first dropped pin and this one), and the wait
		// also needs this pin's bubble.
		waitUntil(() -> MapManager.displayedLocations.size() == 3 && bubble().startsWith("100 Main St"));
		LocationData saved = MapManager.selectedLocation;
		LocationOptions options = options();
		click(options, R.id.save_location_btn);
		LocationSave form = opened(options, LocationSave.class);
		choose(form, R.id.editCategory, "Hunting Spot");
		type(form, R.id.editName, "Oak Flat");
		save(form, options);
		waitUntil(() -> "Location added".equals(toast()));

		// Each pick from the list must select its saved pin, even though an unsaved pin is also
		// among the displayed places.
		for (String name : new String[] {"Creek", "Oak Flat"}) {
			click(manager, R.id.btnLocations);
			MyLocations list = opened(manager, MyLocations.class);
			// Both saved places are listed under their categories: Oak Flat under Hunting Spot and
			// Creek under Food Source.
			assertTrue(screenText(list).contains("Hunting Spot\nOak Flat\nFood Source\nCreek\n"));
			pick(list, name);
			back(list, manager);
			waitUntil(() -> bubble().equals(name));
			assertCentredOn(pin(name));
		}
		// After the last pick, Oak Flat, the selection is the very object that was saved from the
		// dropped pin.
		assertSame(saved, MapManager.selectedLocation);
		options = options();
		// itemIndex 2 is Oak Flat's position among the three displayed places, with the unsaved
		// pin still counted before it; itemType edit marks a saved place.
		assertEquals(2, options.getIntent().getIntExtra("itemIndex", -1));
		assertEquals("edit", options.getIntent().getStringExtra("itemType"));
	}
}
