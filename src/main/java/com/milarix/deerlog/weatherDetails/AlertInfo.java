package com.milarix.deerlog.weatherDetails;

/**
 * Name and value pair of strings; both null until set and neither is checked.
 */
public final class AlertInfo {
    private String name;
    private String value;

    // Gets the name.
    public final String getName() {
        return this.name;
    }

    // Sets the name.
    public final void setName(String name) {
        this.name = name;
    }

    // Gets the value.
    public final String getValue() {
        return this.value;
    }

    // Sets the value.
    public final void setValue(String value) {
        this.value = value;
    }
}
