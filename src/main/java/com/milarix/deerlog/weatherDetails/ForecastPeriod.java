/*
 * Holds one forecast slot as eight plain strings, all null until set, with no checks or conversion
 * on any field. WeatherSeven reads every field to fill one cell of the per-report grid and adds
 * the units itself, so values are stored without ℉, %, MPH or an image suffix.
 */
package com.milarix.deerlog.weatherDetails;

public final class ForecastPeriod {
	private String title;
	private String summary;
	/**
	 * Drawable base name; WeatherSeven appends "_lg" before looking it up, so an icon of "rain"
	 * resolves the drawable "rain_lg".
	 */
	private String icon;
	private String temperature;
	private String feelsLike;
	private String windDirection;
	private String windSpeed;
	private String precipChance;

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * WeatherSeven calls toUpperCase on this value, so it must be set before a period is
	 * displayed.
	 */
	public final String getSummary() {
		return summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final String getIcon() {
		return icon;
	}

	public final void setIcon(String icon) {
		this.icon = icon;
	}

	public final String getTemperature() {
		return temperature;
	}

	public final void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public final String getFeelsLike() {
		return feelsLike;
	}

	public final void setFeelsLike(String feelsLike) {
		this.feelsLike = feelsLike;
	}

	public final String getWindDirection() {
		return windDirection;
	}

	public final void setWindDirection(String windDirection) {
		this.windDirection = windDirection;
	}

	public final String getWindSpeed() {
		return windSpeed;
	}

	public final void setWindSpeed(String windSpeed) {
		this.windSpeed = windSpeed;
	}

	public final String getPrecipChance() {
		return precipChance;
	}

	public final void setPrecipChance(String precipChance) {
		this.precipChance = precipChance;
	}

}
