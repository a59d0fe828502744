/*
 * Stand-in for the weather service that the app's WeatherFetcher, AccuMatcher and version check call
 * (realtime weather, the main weather object, hourly forecast, AccuWeather current conditions and
 * location search, latest version). This machine has no such service, so this small JDK HTTP server
 * answers on localhost instead. Each answer is built from a per-city file in the data folder
 * (data/<area id>.json) and today's date, so forecast dates, weeks, sun times and hourly times are
 * current; locations.json is the AccuWeather location list (each entry names the area whose file
 * gives its current conditions) and version.json the latest release. An unknown path, city or key
 * gets a 404. Start: main [port, default 8080] [data folder, default stubs/weather-server/data].
 *
 * A city file holds "name", "now" (weather, temp, humidity, windDir, windScale, feel and accu, the
 * AccuWeather weather text), "sun" (sunrise and sunset as HH:mm), "days" (today first, seven days of
 * weather, high, low, windDir, wind and rain, the precipitation probability), "yesterday" (weather,
 * high, low), "aqi", "index" (as the app shows it), "hours" (code and temp, from the next hour on)
 * and, optionally, "alert" (type, level, detail).
 */
package stubs.weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherServer {
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private final HttpServer server;
    private final File data;

    public WeatherServer(int port, File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        WeatherServer server = new WeatherServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File(args.length > 1 ? args[1] : "stubs/weather-server/data"));
        System.out.println("Weather stand-in at http://localhost:" + server.getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String value = query == null ? "" : URLDecoder.decode(query.substring(query.indexOf('=') + 1), "UTF-8");
        String body;
        int code = 200;
        try {
            body = respond(exchange.getRequestURI().getPath(), value, exchange.getRequestHeaders().getFirst("Host"));
            if (body == null) {
                code = 404;
                body = "{\"error\":\"not found\"}";
            }
        } catch (JSONException e) {
            code = 500;
            body = "{\"error\":\"bad data file\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answer to a request with one query value, or null for an unknown path, city or key. */
    private String respond(String path, String value, String host) throws IOException, JSONException {
        JSONObject city = path.startsWith("/weather/") ? city(value) : null;
        switch (path) {
            case "/weather/realtime":
                return city == null ? null : realtime(city);
            case "/weather/all":
                return city == null ? null : weather(value, city);
            case "/weather/hourly":
                return city == null ? null : hourly(city);
            case "/accu/current":
                return accuCurrent(value);
            case "/accu/locations":
                return locations(value);
            case "/version/latest":
                JSONObject version = read("version.json");
                // The file names the download by its path on this server.
                return version.put("downloadUrl", "http://" + host + version.getString("downloadUrl")).toString();
            default:
                return null;
        }
    }

    private String realtime(JSONObject city) throws JSONException {
        JSONObject now = city.getJSONObject("now");
        JSONObject realtime = new JSONObject().put("temp", now.getInt("temp")).put("wS", now.getString("windScale"))
                .put("wD", now.getString("windDir")).put("sD", now.getInt("humidity"))
                .put("weather", now.getString("weather"));
        JSONArray weathers = new JSONArray();
        JSONArray days = city.getJSONArray("days");
        for (int i = 0; i < days.length(); i++) {
            Calendar date = day(i);
            JSONObject day = days.getJSONObject(i);
            weathers.put(new JSONObject().put("date", format("yyyy-MM-dd", date))
                    .put("week", WEEK[date.get(Calendar.DAY_OF_WEEK) - 1]).put("weather", day.getString("weather"))
                    .put("temp_day_c", day.getInt("high")).put("temp_night_c", day.getInt("low"))
                    .put("wd", day.getString("windDir")));
        }
        JSONObject value = new JSONObject().put("realtime", realtime).put("weathers", weathers);
        return new JSONObject().put("value", new JSONArray().put(value)).toString();
    }

    private String weather(String areaId, JSONObject city) throws JSONException {
        JSONObject now = city.getJSONObject("now");
        JSONArray days = city.getJSONArray("days");
        JSONArray sun = city.getJSONArray("sun");
        JSONArray dailyForecasts = new JSONArray();
        JSONObject forecast = new JSONObject().put("date_y", format("yyyy年MM月dd日", day(0)));
        for (int i = 0; i < 5; i++) {
            Calendar date = day(i);
            JSONObject day = days.getJSONObject(i);
            dailyForecasts.put(new JSONObject().put("Date", format("yyyy-MM-dd'T'07:00:00XXX", date))
                    .put("Sun_EpochRise", at(date, sun.getString(0)) / 1000)
                    .put("Sun_EpochSet", at(date, sun.getString(1)) / 1000)
                    .put("PrecipitationProbability", day.getInt("rain")));
            forecast.put("fl" + (i + 1), day.getString("wind"));
        }
        JSONObject aqi = city.getJSONObject("aqi").put("pub_time", format("yyyy-MM-dd HH:00", Calendar.getInstance()))
                .put("src", "weather stand-in");
        JSONArray alerts = new JSONArray();
        if (city.has("alert")) {
            JSONObject alert = city.getJSONObject("alert");
            String type = alert.getString("type");
            String level = alert.getString("level");
            // Published at 06:00 today, so every refresh of the day sees the same alert.
            alerts.put(new JSONObject().put("city_code", areaId).put("type", type).put("level", level)
                    .put("title", city.getString("name") + "气象台发布" + type + level + "预警。")
                    .put("detail", alert.getString("detail")).put("pub_time", String.valueOf(at(day(0), "06:00"))));
        }
        JSONObject yesterday = city.getJSONObject("yesterday");
        return new JSONObject().put("realtime", new JSONObject().put("weather", now.getString("weather")))
                .put("accu_cc", new JSONObject().put("RealFeelTemperature", now.getDouble("feel")))
                .put("accu_f5", new JSONObject().put("DailyForecasts", dailyForecasts))
                .put("aqi", aqi)
                .put("index", city.getJSONArray("index"))
                .put("forecast", forecast)
                .put("yestoday", new JSONObject().put("tempMin", yesterday.getInt("low"))
                        .put("tempMax", yesterday.getInt("high")).put("weatherEnd", yesterday.getString("weather")))
                .put("alert", alerts).toString();
    }

    private String hourly(JSONObject city) throws JSONException {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.MINUTE, 0);
        JSONArray hours = city.getJSONArray("hours");
        JSONArray jh = new JSONArray();
        for (int i = 0; i < hours.length(); i++) {
            time.add(Calendar.HOUR_OF_DAY, 1);
            JSONObject hour = hours.getJSONObject(i);
            jh.put(new JSONObject().put("jf", format("yyyyMMddHHmm", time)).put("ja", hour.getString("code"))
                    .put("jb", hour.getInt("temp")));
        }
        return new JSONObject().put("jh", jh).toString();
    }

    private String accuCurrent(String key) throws IOException, JSONException {
        JSONArray locations = new JSONArray(text("locations.json"));
        for (int i = 0; i < locations.length(); i++) {
            JSONObject location = locations.getJSONObject(i);
            JSONObject city = location.getString("Key").equals(key) ? city(location.getString("area")) : null;
            if (city != null) {
                return new JSONArray().put(new JSONObject().put("WeatherText", city.getJSONObject("now").getString("accu")))
                        .toString();
            }
        }
        return null;
    }

    /** The locations whose name contains the searched text; none is an empty list, as a search gives. */
    private String locations(String name) throws IOException, JSONException {
        JSONArray locations = new JSONArray(text("locations.json"));
        JSONArray found = new JSONArray();
        for (int i = 0; i < locations.length(); i++) {
            JSONObject location = locations.getJSONObject(i);
            if (!name.isEmpty() && location.getString("LocalizedName").contains(name)) {
                location.remove("area");
                found.put(location);
            }
        }
        return found.toString();
    }

    /** The city's data file, or null when the id names none. */
    private JSONObject city(String areaId) throws IOException, JSONException {
        return areaId.matches("\\d+") && new File(data, areaId + ".json").isFile() ? read(areaId + ".json") : null;
    }

    private JSONObject read(String file) throws IOException, JSONException {
        return new JSONObject(text(file));
    }

    private String text(String file) throws IOException {
        return new String(Files.readAllBytes(new File(data, file).toPath()), StandardCharsets.UTF_8);
    }

    /** Midnight of the day that is offset days from today. */
    private static Calendar day(int offset) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_YEAR, offset);
        return day;
    }

    /** Epoch millis of the day at the HH:mm time. */
    private static long at(Calendar day, String time) {
        Calendar at = (Calendar) day.clone();
        at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
        at.set(Calendar.MINUTE, Integer.parseInt(time.substring(3)));
        return at.getTimeInMillis();
    }

    private static String format(String pattern, Calendar time) {
        return new SimpleDateFormat(pattern).format(time.getTime());
    }
}
