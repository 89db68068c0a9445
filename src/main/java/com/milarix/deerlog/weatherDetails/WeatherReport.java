package com.milarix.deerlog.weatherDetails;

import java.util.ArrayList;

/**
 * Plain holder for one report; every value is kept as the text given, with no parsing or checks.
 */
public final class WeatherReport {
    private ArrayList slots;
    private String title;
    private String subtitle;

    /**
     * The three lists are created here, so getSlots, getDetails and getSections never return null;
     * the string fields stay null until set.
     */
    public WeatherReport () {
        this.details = new ArrayList();
        this.sections = new ArrayList();
        this.slots = new ArrayList();
    }

    private ArrayList details;
    private ArrayList sections;
    private String date;
    private String day;
    private String high;
    private String low;
    private String summary;

    // Gets the title.
    public final String getTitle() {
        return this.title;
    }

    // Adds to the slots list.
    public final void addSlot(ForecastPeriod slot) {
        // Slots keep the order they were added in, and duplicates are kept.
        this.slots.add(slot);
    }

    // Adds to the details list.
    public final void addDetail(WindInfo detail) {
        this.details.add(detail);
    }

    // Adds to the sections list.
    public final void addSection(PrecipInfo section) {
        this.sections.add(section);
    }

    // Sets the title.
    public final void setTitle(String title) {
        this.title = title;
    }

    // Gets the subtitle.
    public final String getSubtitle() {
        return this.subtitle;
    }

    // Sets the subtitle.
    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    // Gets the date.
    public final String getDate() {
        return this.date;
    }

    // Sets the date.
    public final void setDate(String date) {
        this.date = date;
    }

    // Gets the day.
    public final String getDay() {
        return this.day;
    }

    // Sets the day.
    public final void setDay(String day) {
        this.day = day;
    }

    // Gets the high.
    public final String getHigh() {
        return this.high;
    }

    // Sets the high.
    public final void setHigh(String high) {
        this.high = high;
    }

    // Gets the low.
    public final String getLow() {
        return this.low;
    }

    // Sets the low.
    public final void setLow(String low) {
        this.low = low;
    }

    // Gets the summary.
    public final String getSummary() {
        return this.summary;
    }

    // Sets the summary.
    public final void setSummary(String summary) {
        this.summary = summary;
    }

    // Gets the details.
    public final ArrayList getDetails() {
        return this.details;
    }

    // Gets the sections.
    public final ArrayList getSections() {
        return this.sections;
    }

    // Gets the slots.
    public final ArrayList getSlots() {
        // Returns the live list, so changes a caller makes show up in this report.
        return this.slots;
    }
}
