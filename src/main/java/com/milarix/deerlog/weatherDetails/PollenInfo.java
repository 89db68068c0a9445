package com.milarix.deerlog.weatherDetails;

/**
 * Key and val pair of strings; both null until set, unvalidated.
 */
public final class PollenInfo {
    private String key;
    private String val;

    // Gets the key.
    public final String getKey() {
        return this.key;
    }

    // Sets the key.
    public final void setKey(String key) {
        this.key = key;
    }

    // Gets the val.
    public final String getVal() {
        return this.val;
    }

    // Sets the val.
    public final void setVal(String val) {
        this.val = val;
    }
}
