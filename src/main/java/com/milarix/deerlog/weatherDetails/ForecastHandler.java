/*
 * SAX handler for the forecast reply that routes each element by local name into the
 * WeatherResponse created in the constructor. Three pieces of state track where the parser is: day
 * between hourly tags, report between day tags and inSolunar between solunar tags. Child elements
 * attach to whichever of these is open, and endElement closes them.
 */
package com.milarix.deerlog.weatherDetails;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the forecast/ reply, all values in attributes, into the WeatherResponse made here. The
 * response is handed out before parsing and filled as the elements arrive.
 */
public final class ForecastHandler extends DefaultHandler {

	/**
	 * Created once per handler, so a handler serves one reply; a second parse would write into the
	 * same response.
	 */
	private WeatherResponse response;
	/**
	 * day and report stay set from their start tag until their end tag, so child elements find
	 * their parent through them.
	 */
	private DayForecast day = null;
	private WeatherReport report = null;
	private boolean inSolunar = false;

	public ForecastHandler() {
		response = new WeatherResponse();
	}

	public final WeatherResponse getResponse() {
		return response;
	}

	@Override
	public final void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
		// Attributes.getValue returns null for a missing attribute, so any of these fields can be
		// null.
		if (localName.equals("current")) {
			response.icon = atts.getValue("icon");
			response.temperature = atts.getValue("temp");
			response.high = atts.getValue("high");
			response.low = atts.getValue("low");
			response.condition = atts.getValue("condition");
			response.feelsLike = atts.getValue("feelslike");
			response.windSpeed = atts.getValue("windspeed");
			response.windGust = atts.getValue("windgust");
			response.windDirection = atts.getValue("winddir");
			response.precipChance = atts.getValue("precipchance");
			response.rain = atts.getValue("rain");
			response.snow = atts.getValue("snow");
			response.pressure = atts.getValue("pressure");
			response.pressureTrend = atts.getValue("pressuretrend");
			response.humidity = atts.getValue("humidity");
			response.cloudCover = atts.getValue("cloudcover");
		} else if (localName.equals("narrative")) {
			AlertInfo narrative = new AlertInfo();
			narrative.setName(atts.getValue("name"));
			narrative.setValue(atts.getValue("text"));
			response.addNarrative(narrative);
		} else if (localName.equals("hazard")) {
			// Each hazard is a raw map with the keys type and desc.
			HashMap hazard = new HashMap();
			hazard.put("type", atts.getValue("type"));
			hazard.put("desc", atts.getValue("desc"));
			response.hazards.add(hazard);
		} else if (localName.equals("hourly")) {
			day = new DayForecast();
			day.setLabel(atts.getValue("label"));
			response.addDay(day);
		} else if (localName.equals("hour") && day != null) {
			HourlyForecast hour = new HourlyForecast();
			hour.setTime(atts.getValue("time"));
			hour.setCondition(atts.getValue("condition"));
			hour.setIcon(atts.getValue("icon"));
			hour.setPrecipChance(atts.getValue("precipchance"));
			hour.setPressure(atts.getValue("pressure"));
			hour.setPressureTrend(atts.getValue("pressuretrend"));
			hour.setTemperature(atts.getValue("temp"));
			hour.setWindDir(atts.getValue("winddir"));
			hour.setWindSpeed(atts.getValue("windspeed"));
			hour.setPeriod(atts.getValue("period"));
			day.addItem(hour);
		} else if (localName.equals("sunrise") && day != null) {
			// Only the sun rows carry sunrise/sunset; the hourly screen tests them with != "".
			HourlyForecast sunrise = new HourlyForecast();
			sunrise.setSunrise(atts.getValue("time"));
			day.addItem(sunrise);
		} else if (localName.equals("sunset") && day != null) {
			HourlyForecast sunset = new HourlyForecast();
			sunset.setSunset(atts.getValue("time"));
			day.addItem(sunset);
		} else if (localName.equals("day")) {
			report = new WeatherReport();
			report.setTitle(atts.getValue("title"));
			report.setHigh(atts.getValue("high"));
			report.setLow(atts.getValue("low"));
			report.setIcon(atts.getValue("icon"));
			report.setCondition(atts.getValue("condition"));
			report.setSunrise(atts.getValue("sunrise"));
			report.setSunset(atts.getValue("sunset"));
			response.addReport(report);
		} else if (localName.equals("period") && report != null) {
			ForecastPeriod period = new ForecastPeriod();
			period.setTitle(atts.getValue("title"));
			period.setIcon(atts.getValue("icon"));
			period.setTemperature(atts.getValue("temp"));
			period.setSummary(atts.getValue("condition"));
			period.setFeelsLike(atts.getValue("feelslike"));
			period.setWindDirection(atts.getValue("winddir"));
			period.setWindSpeed(atts.getValue("windspeed"));
			period.setPrecipChance(atts.getValue("precipchance"));
			report.addSlot(period);
		} else if (localName.equals("solunar")) {
			inSolunar = true;
			response.sunrise = atts.getValue("sunrise");
			response.sunset = atts.getValue("sunset");
			response.lunarPhase = atts.getValue("phase");
			response.lunarIllumination = atts.getValue("illumination");
			response.lunarPhaseImage = atts.getValue("phaseimage");
		} else if (localName.equals("solunartime")) {
			// Inside a day, the time goes to that day's report. Otherwise it goes to the top-level
			// list while in solunar, and it is dropped if neither is open. The day wins when both
			// are open.
			PrecipInfo time = new PrecipInfo();
			time.setTitle(atts.getValue("title"));
			time.setMessage(atts.getValue("description"));
			if (report != null) {
				report.addSolunarTime(time);
			} else if (inSolunar) {
				response.addSolunarTime(time);
			}
		} else if (localName.equals("lunarposition")) {
			WindInfo position = new WindInfo();
			position.setLabel(atts.getValue("title"));
			position.setText(atts.getValue("description"));
			if (report != null) {
				report.addLunarPosition(position);
			} else if (inSolunar) {
				response.addLunarPosition(position);
			}
		} else if (localName.equals("tide") && inSolunar) {
			PollenInfo tide = new PollenInfo();
			tide.setKey(atts.getValue("title"));
			tide.setVal(atts.getValue("description"));
			response.addTide(tide);
		}
	}

	@Override
	public final void endElement(String namespaceURI, String localName, String qName) {
		// There is no stack: an end tag just resets the pointer, so a later child element outside
		// its block is ignored.
		if (localName.equals("hourly")) {
			day = null;
		} else if (localName.equals("day")) {
			report = null;
		} else if (localName.equals("solunar")) {
			inSolunar = false;
		}
	}
}
