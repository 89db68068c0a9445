package com.milarix.deerlog.events;

/**
 * Plain holder for one log as shown in MyLogs. Until a setter runs, logId is 0, the coordinates
 * are 0.0 and the strings are null. LogListAdapter calls methods on age and location, so those two
 * must be set before an entry is displayed.
 */
public final class LogEntry
{
    public final void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public final void setLogId(int logId)
    {
        this.logId = logId;
    }

    public final void setDate(String date)
    {
        this.date = date;
    }

    public final String getDate()
    {
        return this.date;
    }

    public final void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    public final void setType(String type)
    {
        this.type = type;
    }

    public final String getType()
    {
        return this.type;
    }

    public final void setAge(String age)
    {
        this.age = age;
    }

    public final String getAge()
    {
        return this.age;
    }

    public final void setAmount(String amount)
    {
        this.amount = amount;
    }

    public final String getAmount()
    {
        return this.amount;
    }

    public final void setLocation(String location)
    {
        this.location = location;
    }

    public final String getLocation()
    {
        return this.location;
    }

    private int logId = 0;
    private double latitude = 0.0D;
    private double longitude = 0.0D;
    private String date = null;
    private String type = null;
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
