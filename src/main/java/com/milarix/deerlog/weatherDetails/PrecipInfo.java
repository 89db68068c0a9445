package com.milarix.deerlog.weatherDetails;

/**
 * Code and message are both free text; code is not parsed, and both start null.
 */
public final class PrecipInfo {
    private String code;
    private String message;

    // Gets the code.
    public final String getCode() {
        return this.code;
    }

    // Sets the code.
    public final void setCode(String code) {
        this.code = code;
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
