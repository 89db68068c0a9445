package com.milarix.deerlog.weatherDetails;

import java.util.ArrayList;

/**
 * Top-level weather result. Scalar values are public string fields set directly, while the six
 * lists are reached through add and get methods.
 */
public final class WeatherResponse {
    public String condition;
    public String icon;
    public String temperature;

    /**
     * Creating the lists here means every getter returns a list, empty if nothing was added.
     */
    public WeatherResponse () {
        this.alerts = new ArrayList();
        this.days = new ArrayList();
        this.hours = new ArrayList();
        this.winds = new ArrayList();
        this.precips = new ArrayList();
        this.pollens = new ArrayList();
    }

    public String feelsLike;
    public String high;
    public String low;
    public String snow;
    public String pressure;
    public String windSpeed;
    public String pressureTrend;
    public String lunarPhaseImage;
    public String lunarIllumination;
    public String humidity;
    public String sunrise;
    public String cloudCover;
    public String sunset;
    public String lunarPhase;
    public String windGust;
    public String windDirection;
    public String precipChance;
    public String rain;
    /**
     * hazards is public and can be replaced or cleared by any caller; InfoToggleListener reads
     * entries 0 and 1 as Maps.
     */
    public ArrayList hazards = new ArrayList();
    private ArrayList alerts;
    private ArrayList days;
    private ArrayList hours;
    private ArrayList winds;
    private ArrayList precips;
    private ArrayList pollens;

    // Gets the alerts.
    public final ArrayList getAlerts() {
        return this.alerts;
    }

    // Adds to the days list.
    public final void addDay(DayForecast day) {
        this.days.add(day);
    }

    // Adds to the hours list.
    public final void addHour(WeatherReport hour) {
        // Hours are stored as WeatherReport objects, not HourlyForecast.
        this.hours.add(hour);
    }

    // Adds to the alerts list.
    public final void addAlert(AlertInfo alert) {
        this.alerts.add(alert);
    }

    // Adds to the winds list.
    public final void addWind(WindInfo wind) {
        this.winds.add(wind);
    }

    // Adds to the precips list.
    public final void addPrecip(PrecipInfo precip) {
        this.precips.add(precip);
    }

    // Adds to the pollens list.
    public final void addPollen(PollenInfo pollen) {
        this.pollens.add(pollen);
    }

    // Gets the days.
    public final ArrayList getDays() {
        return this.days;
    }

    // Gets the hours.
    public final ArrayList getHours() {
        return this.hours;
    }

    // Gets the winds.
    public final ArrayList getWinds() {
        return this.winds;
    }

    // Gets the precips.
    public final ArrayList getPrecips() {
        return this.precips;
    }

    // Gets the pollens.
    public final ArrayList getPollens() {
        return this.pollens;
    }
}
