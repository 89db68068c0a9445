package com.milarix.deerlog.weatherDetails;

/**
 * Title and message are both free text, and both start null.
 */
public final class PrecipInfo {
    private String title;
    private String message;

    // Gets the title.
    public final String getTitle() {
        return this.title;
    }

    // Sets the title.
    public final void setTitle(String title) {
        this.title = title;
    }

    // Gets the message.
    public final String getMessage() {
        return this.message;
    }

    // Sets the message.
    public final void setMessage(String message) {
        this.message = message;
    }
}
