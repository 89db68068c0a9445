package com.milarix.deerlog.weatherDetails;

import java.util.ArrayList;

/**
 * Plain holder for one report; every value is kept as the text given, with no parsing or checks.
 */
public final class WeatherReport {
    private ArrayList slots;
    private String title;
    private String high;

    /**
     * The three lists are created here, so getSlots, getLunarPositions and getSolunarTimes never
     * return null; the string fields stay null until set.
     */
    public WeatherReport () {
        this.lunarPositions = new ArrayList();
        this.solunarTimes = new ArrayList();
        this.slots = new ArrayList();
    }

    private ArrayList lunarPositions;
    private ArrayList solunarTimes;
    private String low;
    private String sunrise;
    private String sunset;
    private String condition;
    private String icon;

    // Gets the title.
    public final String getTitle() {
        return this.title;
    }

    // Adds to the slots list.
    public final void addSlot(ForecastPeriod slot) {
        // Slots keep the order they were added in, and duplicates are kept.
        this.slots.add(slot);
    }

    // Adds to the lunarPositions list.
    public final void addLunarPosition(WindInfo position) {
        this.lunarPositions.add(position);
    }

    // Adds to the solunarTimes list.
    public final void addSolunarTime(PrecipInfo time) {
        this.solunarTimes.add(time);
    }

    // Sets the title.
    public final void setTitle(String title) {
        this.title = title;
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

    // Gets the sunrise.
    public final String getSunrise() {
        return this.sunrise;
    }

    // Sets the sunrise.
    public final void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    // Gets the sunset.
    public final String getSunset() {
        return this.sunset;
    }

    // Sets the sunset.
    public final void setSunset(String sunset) {
        this.sunset = sunset;
    }

    // Gets the condition.
    public final String getCondition() {
        return this.condition;
    }

    // Sets the condition.
    public final void setCondition(String condition) {
        this.condition = condition;
    }

    // Gets the icon.
    public final String getIcon() {
        return this.icon;
    }

    // Sets the icon.
    public final void setIcon(String icon) {
        this.icon = icon;
    }

    // Gets the lunarPositions.
    public final ArrayList getLunarPositions() {
        return this.lunarPositions;
    }

    // Gets the solunarTimes.
    public final ArrayList getSolunarTimes() {
        return this.solunarTimes;
    }

    // Gets the slots.
    public final ArrayList getSlots() {
        // Returns the live list, so changes a caller makes show up in this report.
        return this.slots;
    }
}
