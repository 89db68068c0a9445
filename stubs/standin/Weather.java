/*
 * Every reply builds Weather objects from now(), the current hour in the JVM's default zone, plus
 * whole-hour offsets, so all replies within one hour agree. The largest wind speed of the next 24
 * hours, compared with ADVISORY_MPH, sets both the hazard flag of mapCurrent/ and the Wind
 * Advisory of forecast/.
 */
package standin;

/*
 * The stand-in's plain weather: real weather for a place can't be had, so every number comes from
 * one set of simple formulas of lat, lon and the time (hours since the epoch, day of year, solar
 * hour), so the map bubble (mapCurrent/), the scent cone (wind/) and the forecast (forecast/) agree.
 * Sunrise and sunset use the usual solar formula; the moon phase counts days since a known new
 * moon, and the solunar, lunar and tide times are offsets from the moon's transit.
 */

import static java.lang.Math.*;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Locale;
import java.util.TreeMap;

final class Weather {

	static final ZoneId ZONE = ZoneId.systemDefault();
	private static final DateTimeFormatter HOUR = f("h a"), TIME = f("h:mm a"), DAY = f("EEE"), ZONE_NAME = f("z"),
			LABEL = f("EEE M/d"), TITLE = f("EEEE");
	private static final String[] DIRS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};
	private static final String[] PHASES = {"New Moon", "Waxing Crescent", "First Quarter", "Waxing Gibbous", "Full Moon",
			"Waning Gibbous", "Last Quarter", "Waning Crescent"};
	private static final String[] MOONS = {"moon_new", "moon_first", "moon_full", "moon_last"};
	private static final long NEW_MOON = 947182440L; // 2000-01-06 18:14 UTC
	private static final double MONTH = 29.530588853;
	static final double ADVISORY_MPH = 25;

	final int temp, feels, dir, cloud, precip, humidity;
	final double wind, gust, rain, snow, pressure;
	final String trend, condition, icon;
	final boolean day;

	/** The conditions at lat/lon at time t. */
	Weather(double lat, double lon, ZonedDateTime t) {
		double h = t.toEpochSecond() / 3600.0;
		double solarHour = ((h % 24 + lon / 15) % 24 + 24) % 24;
		double season = cos(2 * PI * (t.getDayOfYear() - (lat >= 0 ? 200 : 17)) / 365.25);
		cloud = (int) round(50 + 50 * sin(h / 13 + lat * 0.2 + lon * 0.1));
		precip = (int) min(100, max(0, (cloud - 60) * 2.5));
		double tf = 85 - 0.7 * abs(lat) + 0.45 * abs(lat) * season + 9 * cos(2 * PI * (solarHour - 15) / 24)
				+ 4 * sin(h / 29 + lon * 0.3) - precip / 30.0;
		temp = (int) round(tf);
		wind = round1(2 + 7 * (1 + sin(h / 5 + lat * 0.1 + lon * 0.05)) + 6 * (1 + sin(h / 31 + lon * 0.1)));
		gust = round1(wind * 1.4 + 2);
		dir = floorMod(round(270 + 90 * sin(h / 9 + lon * 0.2) + 60 * sin(h / 37 + lat * 0.1)), 360);
		double amount = precip > 50 ? (precip - 50) / 100.0 : 0;
		rain = temp > 32 ? amount : 0;
		snow = temp > 32 ? 0 : amount * 10;
		pressure = pressureAt(h, lon);
		double change = pressureAt(h + 3, lon) - pressureAt(h - 3, lon);
		trend = change > 0.02 ? "up" : change < -0.02 ? "down" : "steady";
		feels = temp <= 50 && wind > 3 ? (int) round(35.74 + 0.6215 * tf - 35.75 * pow(wind, 0.16) + 0.4275 * tf * pow(wind, 0.16)) : temp;
		condition = precip >= 50 ? (temp > 32 ? "Rain" : "Snow") : cloud >= 70 ? "Cloudy" : cloud >= 35 ? "Partly Cloudy" : "Clear";
		icon = precip >= 50 ? "rain" : cloud >= 35 ? "cloudy" : "clear";
		double[] s = solar(t.getDayOfYear());
		double ha = toRadians(((h % 24 + 24) % 24 * 60 + s[0] + 4 * lon) / 4 - 180);
		double cosZenith = sin(toRadians(lat)) * sin(s[1]) + cos(toRadians(lat)) * cos(s[1]) * cos(ha);
		day = cosZenith > cos(toRadians(90.833));
		humidity = (int) round(40 + cloud * 0.4 + (day ? 0 : 10));
	}

	private static double pressureAt(double h, double lon) {
		return 30 + 0.3 * sin(h / 20 + lon * 0.1);
	}

	/** The current hour: every reply starts from it, so the bubble, cone and forecast agree. */
	static ZonedDateTime now() {
		return ZonedDateTime.now(ZONE).truncatedTo(ChronoUnit.HOURS);
	}

	/** mapCurrent/ reply. */
	static String current(double lat, double lon) {
		Weather w = new Weather(lat, lon, now());
		return "<weather><temp>" + w.temp + "</temp><icon>" + w.icon + "</icon><condition>" + w.condition
				+ "</condition><hazard>" + (maxWind(lat, lon) >= ADVISORY_MPH) + "</hazard></weather>";
	}

	/** wind/ reply: 24 hours from the current hour. */
	static String wind(double lat, double lon) {
		StringBuilder b = new StringBuilder("<winds>");
		for (int i = 0; i < 24; i++) {
			ZonedDateTime t = now().plusHours(i);
			Weather w = new Weather(lat, lon, t);
			b.append("<wind><date>").append(DAY.format(t)).append("</date><hour>").append(HOUR.format(t))
					.append("</hour><timezone>").append(ZONE_NAME.format(t)).append("</timezone><speed>")
					.append(w.wind).append("</speed><direction>").append(w.dir).append("</direction></wind>");
		}
		return b.append("</winds>").toString();
	}

	/** One line of the conditions, kept with a log saved with save_weather=true. */
	static String summary(double lat, double lon) {
		Weather w = new Weather(lat, lon, now());
		return w.temp + "\u2109, " + w.condition + ", wind " + compass(w.dir) + " " + w.wind + " mph, pressure "
				+ fmt2(w.pressure) + " in, humidity " + w.humidity + "%";
	}

	private static double maxWind(double lat, double lon) {
		double m = 0;
		for (int i = 0; i < 24; i++) {
			m = max(m, new Weather(lat, lon, now().plusHours(i)).wind);
		}
		return m;
	}

	/** forecast/ reply. */
	static String forecast(double lat, double lon) {
		ZonedDateTime now = now();
		LocalDate today = now.toLocalDate();
		Weather w = new Weather(lat, lon, now);
		int[] hl = highLow(lat, lon, today);
		Weather noon = new Weather(lat, lon, at(today, 13)), night = new Weather(lat, lon, at(today, 22));
		Weather noon1 = new Weather(lat, lon, at(today.plusDays(1), 13));
		int[] hl1 = highLow(lat, lon, today.plusDays(1));
		StringBuilder b = new StringBuilder("<forecast>");
		b.append("<current").append(a("icon", w.icon, "temp", w.temp, "high", hl[0], "low", hl[1], "condition", w.condition,
				"feelslike", w.feels, "windspeed", round(w.wind), "windgust", round(w.gust), "winddir", compass(w.dir),
				"precipchance", w.precip, "rain", fmt2(w.rain), "snow", String.format(Locale.US, "%.1f", w.snow),
				"pressure", fmt2(w.pressure), "pressuretrend", w.trend, "humidity", w.humidity, "cloudcover", w.cloud)).append("/>");
		b.append("<narrative").append(a("name", "Today", "text", noon.condition + ", high " + hl[0] + ", wind "
				+ compass(noon.dir) + " " + round(noon.wind) + " mph.")).append("/>");
		b.append("<narrative").append(a("name", "Tonight", "text", night.condition + ", low " + hl[1] + ", wind "
				+ compass(night.dir) + " " + round(night.wind) + " mph.")).append("/>");
		b.append("<narrative").append(a("name", "Tomorrow", "text", noon1.condition + ", high " + hl1[0] + ", low " + hl1[1]
				+ ", wind " + compass(noon1.dir) + " " + round(noon1.wind) + " mph.")).append("/>");
		double max = maxWind(lat, lon);
		if (max >= ADVISORY_MPH) {
			b.append("<hazard").append(a("type", "Wind Advisory", "desc", "Winds up to " + round(max) + " mph, gusts to "
					+ round(max * 1.4 + 2) + " mph in the next 24 hours.")).append("/>");
		}
		String label = null;
		for (int i = 0; i < 72; i++) {
			ZonedDateTime t = now.plusHours(i);
			if (!LABEL.format(t).equals(label)) {
				b.append(label == null ? "" : "</hourly>").append("<hourly").append(a("label", label = LABEL.format(t))).append(">");
			}
			Weather x = new Weather(lat, lon, t);
			b.append("<hour").append(a("time", HOUR.format(t), "period", x.day ? "day" : "night", "condition", x.condition,
					"icon", x.icon, "precipchance", x.precip, "pressure", fmt2(x.pressure), "pressuretrend", x.trend,
					"temp", x.temp, "winddir", compass(x.dir), "windspeed", round(x.wind))).append("/>");
			for (int k = -1; k <= 1; k++) {
				ZonedDateTime[] s = sun(lat, lon, t.toLocalDate().plusDays(k));
				for (int j = 0; j < 2; j++) {
					if (!s[j].isBefore(t) && s[j].isBefore(t.plusHours(1))) {
						b.append(j == 0 ? "<sunrise" : "<sunset").append(a("time", TIME.format(s[j]))).append("/>");
					}
				}
			}
		}
		b.append("</hourly>");
		for (int i = 0; i < 7; i++) {
			LocalDate d = today.plusDays(i);
			int[] dhl = highLow(lat, lon, d);
			Weather mid = new Weather(lat, lon, at(d, 13));
			ZonedDateTime[] s = sun(lat, lon, d);
			b.append("<day").append(a("title", TITLE.format(d), "high", dhl[0], "low", dhl[1], "icon", mid.icon,
					"condition", mid.condition, "sunrise", TIME.format(s[0]), "sunset", TIME.format(s[1]))).append(">");
			moonTimes(b, s[2], true);
			String[] names = {"Morning", "Afternoon", "Evening", "Overnight"};
			int[] hours = {9, 15, 20, 27};
			for (int p = 0; p < 4; p++) {
				Weather x = new Weather(lat, lon, at(d, hours[p]));
				b.append("<period").append(a("title", names[p], "icon", x.icon, "temp", x.temp, "condition", x.condition,
						"feelslike", x.feels, "winddir", compass(x.dir), "windspeed", round(x.wind), "precipchance", x.precip)).append("/>");
			}
			b.append("</day>");
		}
		ZonedDateTime[] s = sun(lat, lon, today);
		double age = moonAge(s[2]);
		b.append("<solunar").append(a("sunrise", TIME.format(s[0]), "sunset", TIME.format(s[1]),
				"phase", PHASES[(int) floor(age / MONTH * 8 + 0.5) % 8],
				"illumination", round((1 - cos(2 * PI * age / MONTH)) / 2 * 100),
				"phaseimage", MOONS[(int) floor(age / MONTH * 4 + 0.5) % 4])).append(">");
		moonTimes(b, s[2], false);
		b.append("</solunar>");
		return b.append("</forecast>").toString();
	}

	/**
	 * The solunar periods and lunar positions of the day whose solar noon is given (and, for the
	 * solunar tab, the tides), each list in time-of-day order. The moon crosses the meridian about
	 * 50 minutes later each day after new moon, rises about 6 h 12 min before and sets after.
	 */
	private static void moonTimes(StringBuilder b, ZonedDateTime noon, boolean day) {
		ZonedDateTime transit = noon.plusMinutes(round(moonAge(noon) * 50.47));
		events(b, "solunartime", transit, new String[] {"Major", "Major", "Minor", "Minor"}, new int[] {0, 745, -372, 372}, new int[] {60, 60, 30, 30});
		events(b, "lunarposition", transit, new String[] {"Moonrise", "Moon Overhead", "Moonset", "Moon Underfoot"}, new int[] {-372, 0, 372, 745}, new int[4]);
		// Tide times here are fixed offsets from the estimated moon transit and ignore the
		// coastline, so every place, inland ones included, gets two highs and two lows a day.
		// Published tide tables differ from station to station.
		if (!day) {
			events(b, "tide", transit, new String[] {"High", "Low", "High", "Low"}, new int[] {60, 432, 805, 1177}, new int[4]);
		}
	}

	private static void events(StringBuilder b, String el, ZonedDateTime base, String[] titles, int[] offsets, int[] half) {
		TreeMap<String, String> sorted = new TreeMap<>();
		for (int i = 0; i < titles.length; i++) {
			ZonedDateTime t = base.plusMinutes(offsets[i]);
			String desc = half[i] == 0 ? TIME.format(t) : TIME.format(t.minusMinutes(half[i])) + " - " + TIME.format(t.plusMinutes(half[i]));
			sorted.put(t.toLocalTime() + " " + i, "<" + el + a("title", titles[i], "description", desc) + "/>");
		}
		sorted.values().forEach(b::append);
	}

	private static double moonAge(ZonedDateTime t) {
		return ((t.toEpochSecond() - NEW_MOON) / 86400.0 % MONTH + MONTH) % MONTH;
	}

	/** Sunrise, sunset and solar noon (NOAA's formula) at lat/lon on date, in the server's zone. */
	static ZonedDateTime[] sun(double lat, double lon, LocalDate date) {
		double[] s = solar(date.getDayOfYear());
		double c = cos(toRadians(90.833)) / (cos(toRadians(lat)) * cos(s[1])) - tan(toRadians(lat)) * tan(s[1]);
		double ha = toDegrees(acos(max(-1, min(1, c))));
		double noon = 720 - 4 * lon - s[0];
		ZonedDateTime midnight = date.atStartOfDay(ZoneOffset.UTC);
		return new ZonedDateTime[] {utc(midnight, noon - 4 * ha), utc(midnight, noon + 4 * ha), utc(midnight, noon)};
	}

	/** Equation of time (minutes) and solar declination (radians) on day of year doy. */
	private static double[] solar(int doy) {
		double g = 2 * PI / 365 * (doy - 1);
		double eq = 229.18 * (0.000075 + 0.001868 * cos(g) - 0.032077 * sin(g) - 0.014615 * cos(2 * g) - 0.040849 * sin(2 * g));
		double decl = 0.006918 - 0.399912 * cos(g) + 0.070257 * sin(g) - 0.006758 * cos(2 * g) + 0.000907 * sin(2 * g)
				- 0.002697 * cos(3 * g) + 0.00148 * sin(3 * g);
		return new double[] {eq, decl};
	}

	private static ZonedDateTime utc(ZonedDateTime midnight, double minutes) {
		return midnight.plusSeconds(round(minutes * 60)).withZoneSameInstant(ZONE);
	}

	private static int[] highLow(double lat, double lon, LocalDate d) {
		int hi = Integer.MIN_VALUE, lo = Integer.MAX_VALUE;
		for (int i = 0; i < 24; i++) {
			int t = new Weather(lat, lon, at(d, i)).temp;
			hi = max(hi, t);
			lo = min(lo, t);
		}
		return new int[] {hi, lo};
	}

	private static ZonedDateTime at(LocalDate d, int hour) {
		return d.atStartOfDay(ZONE).plusHours(hour);
	}

	static String compass(int degrees) {
		return DIRS[(int) round(degrees / 22.5) % 16];
	}

	/** Attributes ` k="v"` from name/value pairs, values XML-escaped. */
	private static String a(Object... kv) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			b.append(' ').append(kv[i]).append("=\"").append(StandInServer.esc(String.valueOf(kv[i + 1]))).append('"');
		}
		return b.toString();
	}

	private static double round1(double x) {
		return round(x * 10) / 10.0;
	}

	private static String fmt2(double x) {
		return String.format(Locale.US, "%.2f", x);
	}

	private static DateTimeFormatter f(String pattern) {
		return DateTimeFormatter.ofPattern(pattern, Locale.US);
	}
}
