package com.milarix.deerlog.weatherDetails;

import java.util.ArrayList;

/**
 * One labelled day of hourly entries; the label is null until setLabel runs.
 */
public final class DayForecast {
    private String label;
    /**
     * Entries keep the order they were added in, and getItems hands out this same list.
     */
    private ArrayList items = new ArrayList<>();

    // Gets the label.
    public final String getLabel() {
        return this.label;
    }

    // Adds to the items list.
    public final void addItem(HourlyForecast item) {
        this.items.add(item);
    }

    // Sets the label.
    public final void setLabel(String label) {
        this.label = label;
    }

    // Gets the items.
    public final ArrayList getItems() {
        return this.items;
    }
}
