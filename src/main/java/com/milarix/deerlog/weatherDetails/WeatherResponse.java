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
        this.narratives = new ArrayList();
        this.days = new ArrayList();
        this.reports = new ArrayList();
        this.lunarPositions = new ArrayList();
        this.solunarTimes = new ArrayList();
        this.tides = new ArrayList();
    }

    public String feelsLike;
    public String high;
    public String low;
    public String snow;
    public String pressure;
    public String windSpeed;
    public String pressureTrend;
    public String lunarPhaseImage;
    public String gust;
    public String lunarIllumination;
    public String humidity;
    public String dewPoint;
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
    private ArrayList narratives;
    private ArrayList days;
    private ArrayList reports;
    private ArrayList lunarPositions;
    private ArrayList solunarTimes;
    private ArrayList tides;

    // Gets the narratives.
    public final ArrayList getNarratives() {
        return this.narratives;
    }

    // Adds to the days list.
    public final void addDay(DayForecast day) {
        this.days.add(day);
    }

    // Adds to the reports list.
    public final void addReport(WeatherReport report) {
        this.reports.add(report);
    }

    // Adds to the narratives list.
    public final void addNarrative(AlertInfo narrative) {
        this.narratives.add(narrative);
    }

    // Adds to the lunarPositions list.
    public final void addLunarPosition(WindInfo position) {
        this.lunarPositions.add(position);
    }

    // Adds to the solunarTimes list.
    public final void addSolunarTime(PrecipInfo time) {
        this.solunarTimes.add(time);
    }

    // Adds to the tides list.
    public final void addTide(PollenInfo tide) {
        this.tides.add(tide);
    }

    // Gets the days.
    public final ArrayList getDays() {
        return this.days;
    }

    // Gets the reports.
    public final ArrayList getReports() {
        return this.reports;
    }

    // Gets the lunarPositions.
    public final ArrayList getLunarPositions() {
        return this.lunarPositions;
    }

    // Gets the solunarTimes.
    public final ArrayList getSolunarTimes() {
        return this.solunarTimes;
    }

    // Gets the tides.
    public final ArrayList getTides() {
        return this.tides;
    }
}
