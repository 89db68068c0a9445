/*
 * Holds one saved log as shown in the log list: its id, coordinates and the display strings for
 * date, type, age, amount and location. Fields start at 0, 0.0 or null, so a getter returns null
 * for any string never set.
 */
package com.milarix.deerlog.events;

public final class LogEntry
{
    public final void setLatitude(double paramDouble)
    {
        this.latitude = paramDouble;
    }

    public final void setLogId(int paramInt)
    {
        this.logId = paramInt;
    }

    public final void setDate(String paramString)
    {
        this.date = paramString;
    }

    public final String getDate()
    {
        return this.date;
    }

    public final void setLongitude(double paramDouble)
    {
        this.longitude = paramDouble;
    }

    public final void setType(String paramString)
    {
        this.type = paramString;
    }

    public final String getType()
    {
        return this.type;
    }

    public final void setAge(String paramString)
    {
        this.age = paramString;
    }

    public final String getAge()
    {
        return this.age;
    }

    public final void setAmount(String paramString)
    {
        this.amount = paramString;
    }

    public final String getAmount()
    {
        return this.amount;
    }

    public final void setLocation(String paramString)
    {
        this.location = paramString;
    }

    public final String getLocation()
    {
        return this.location;
    }

    /**
     * Used as the list row's view id and passed as curLogID when opening the log's page.
     */
    private int logId = 0;
    private double latitude = 0.0D;
    private double longitude = 0.0D;
    /**
     * The list adapter parses this as yyyy-MM-dd HH:mm:ss before showing it.
     */
    private String date = null;
    private String type = null;
    /**
     * The list row calls getAge().equals, so age must be set, at least to empty, before the entry
     * is displayed.
     */
    private String age = null;
    private String amount = null;
    private String location = null;

	public final int getLogId() {
		return logId;
	}
	public final double getLatitude() {
		return latitude;
	}
	public final double getLongitude() {
		return longitude;
	}

}
