package com.milarix.deerlog.weatherDetails;

/**
 * Label and text pair; both fields stay null until set, with no checks.
 */
public final class WindInfo {
    private String label;
    private String text;

    // Gets the label.
    public final String getLabel() {
        return this.label;
    }

    // Sets the label.
    public final void setLabel(String label) {
        this.label = label;
    }

    // Gets the text.
    public final String getText() {
        return this.text;
    }

    // Sets the text.
    public final void setText(String text) {
        this.text = text;
    }
}
