package com.milarix.deerlog.weatherDetails;

/**
 * One hourly entry. Every reading is stored as text exactly as set.
 */
public final class HourlyForecast {
    private String condition;
    private String temperature;
    private String precipChance;

    /**
     * Only sunset, sunrise and period start as empty strings, so their getters return "" rather than
     * null before a setter runs; every other field reads null until set.
     */
    public HourlyForecast () {
        this.sunset = "";
        this.sunrise = "";
        this.period = "";
    }

    /**
     * These readings have no default and are not checked for range or format.
     */
    private String windDir;
    private String windSpeed;
    private String icon;
    private String pressure;
    private String pressureTrend;
    private String time;
    private String sunset;
    private String sunrise;
    private String period;

    // Gets the time.
    public final String getTime() {
        return this.time;
    }

    // Sets the time.
    public final void setTime(String time) {
        this.time = time;
    }

    // Gets the condition.
    public final String getCondition() {
        return this.condition;
    }

    // Sets the condition.
    public final void setCondition(String condition) {
        this.condition = condition;
    }

    // Gets the temperature.
    public final String getTemperature() {
        return this.temperature;
    }

    // Sets the temperature.
    public final void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    // Gets the precipChance.
    public final String getPrecipChance() {
        return this.precipChance;
    }

    // Sets the precipChance.
    public final void setPrecipChance(String precipChance) {
        this.precipChance = precipChance;
    }

    // Gets the windDir.
    public final String getWindDir() {
        return this.windDir;
    }

    // Sets the windDir.
    public final void setWindDir(String windDir) {
        this.windDir = windDir;
    }

    // Gets the windSpeed.
    public final String getWindSpeed() {
        return this.windSpeed;
    }

    // Sets the windSpeed.
    public final void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    // Gets the icon.
    public final String getIcon() {
        return this.icon;
    }

    // Sets the icon.
    public final void setIcon(String icon) {
        this.icon = icon;
    }

    // Gets the pressure.
    public final String getPressure() {
        return this.pressure;
    }

    // Sets the pressure.
    public final void setPressure(String pressure) {
        this.pressure = pressure;
    }

    // Gets the pressureTrend.
    public final String getPressureTrend() {
        return this.pressureTrend;
    }

    // Sets the pressureTrend.
    public final void setPressureTrend(String pressureTrend) {
        this.pressureTrend = pressureTrend;
    }

    // Gets the sunset.
    public final String getSunset() {
        return this.sunset;
    }

    // Sets the sunset.
    public final void setSunset(String sunset) {
        // Passing null here replaces the empty-string default for this field.
        this.sunset = sunset;
    }

    // Gets the sunrise.
    public final String getSunrise() {
        return this.sunrise;
    }

    // Sets the sunrise.
    public final void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    // Gets the period.
    public final String getPeriod() {
        return this.period;
    }

    // Sets the period.
    public final void setPeriod(String period) {
        this.period = period;
    }
}
