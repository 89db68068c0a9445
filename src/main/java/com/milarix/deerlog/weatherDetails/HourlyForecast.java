package com.milarix.deerlog.weatherDetails;

/**
 * One hourly entry. Every reading, temperatures and pressure included, is stored as text exactly
 * as set; nothing converts between tempC and tempF or checks that they agree.
 */
public final class HourlyForecast {
    private String tempC;
    private String tempF;
    private String windSpeed;

    /**
     * Only the three unit fields start as empty strings, so their getters return "" rather than
     * null before a setter runs; every other field reads null until set.
     */
    public HourlyForecast () {
        this.unitTemp = "";
        this.unitWind = "";
        this.unitPressure = "";
    }

    /**
     * These readings have no default and are not checked for range or format.
     */
    private String windDir;
    private String humidity;
    private String pressure;
    private String precipChance;
    private String description;
    private String time;
    private String unitTemp;
    private String unitWind;
    private String unitPressure;

    // Gets the time.
    public final String getTime() {
        return this.time;
    }

    // Sets the time.
    public final void setTime(String time) {
        this.time = time;
    }

    // Gets the tempC.
    public final String getTempC() {
        return this.tempC;
    }

    // Sets the tempC.
    public final void setTempC(String tempC) {
        this.tempC = tempC;
    }

    // Gets the tempF.
    public final String getTempF() {
        return this.tempF;
    }

    // Sets the tempF.
    public final void setTempF(String tempF) {
        this.tempF = tempF;
    }

    // Gets the windSpeed.
    public final String getWindSpeed() {
        return this.windSpeed;
    }

    // Sets the windSpeed.
    public final void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    // Gets the windDir.
    public final String getWindDir() {
        return this.windDir;
    }

    // Sets the windDir.
    public final void setWindDir(String windDir) {
        this.windDir = windDir;
    }

    // Gets the humidity.
    public final String getHumidity() {
        return this.humidity;
    }

    // Sets the humidity.
    public final void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    // Gets the pressure.
    public final String getPressure() {
        return this.pressure;
    }

    // Sets the pressure.
    public final void setPressure(String pressure) {
        this.pressure = pressure;
    }

    // Gets the precipChance.
    public final String getPrecipChance() {
        return this.precipChance;
    }

    // Sets the precipChance.
    public final void setPrecipChance(String precipChance) {
        this.precipChance = precipChance;
    }

    // Gets the description.
    public final String getDescription() {
        return this.description;
    }

    // Sets the description.
    public final void setDescription(String description) {
        this.description = description;
    }

    // Gets the unitTemp.
    public final String getUnitTemp() {
        return this.unitTemp;
    }

    // Sets the unitTemp.
    public final void setUnitTemp(String unitTemp) {
        // Passing null here replaces the empty-string default for this unit.
        this.unitTemp = unitTemp;
    }

    // Gets the unitWind.
    public final String getUnitWind() {
        return this.unitWind;
    }

    // Sets the unitWind.
    public final void setUnitWind(String unitWind) {
        this.unitWind = unitWind;
    }

    // Gets the unitPressure.
    public final String getUnitPressure() {
        return this.unitPressure;
    }

    // Sets the unitPressure.
    public final void setUnitPressure(String unitPressure) {
        this.unitPressure = unitPressure;
    }
}
