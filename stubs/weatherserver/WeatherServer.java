// Stand-in for the weather forecast service the app used (no longer available): a small HTTP server on
// this machine. Start: java weatherserver.WeatherServer <port> <data file>. The app reaches it through the
// preference "weather_server_url" (e.g. http://127.0.0.1:<port>) read by DataFetcherService.
//
// Data file: one line per station hour, "latitude,longitude,day,hour,temperature C,chance of rain %,cloud
// cover %,wind km/h"; day is yyyy-MM-dd or +N / -N days from today; '#' starts a comment.
// GET /forecast?lat=..&lon=..&time=<millis>[&days=N] answers, for the station nearest to the point (within
// 100 km), the days from the day of time on (min/max temperature, highest chance of rain, icon) and their
// hours (every hour, linear between the given ones), as JSON. Icons and summaries are computed from the
// values; 404 when no station is near.
package weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WeatherServer {

    static class Hour {
        double lat, lon, temp;
        int precip, cloud, wind;
        long time;
        LocalDate day;
    }

    private final List<Hour> hours = new ArrayList<Hour>();
    private HttpServer server;

    public WeatherServer(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\s*,\\s*");
            Hour h = new Hour();
            h.lat = Double.parseDouble(f[0]);
            h.lon = Double.parseDouble(f[1]);
            h.day = f[2].startsWith("+") || f[2].startsWith("-")
                    ? LocalDate.now().plusDays(Integer.parseInt(f[2].replace("+", ""))) : LocalDate.parse(f[2]);
            h.time = h.day.atTime(Integer.parseInt(f[3]), 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            h.temp = Double.parseDouble(f[4]);
            h.precip = Integer.parseInt(f[5]);
            h.cloud = Integer.parseInt(f[6]);
            h.wind = Integer.parseInt(f[7]);
            hours.add(h);
        }
    }

    /** Starts serving on the port (0 picks a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/forecast", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            body = forecast(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lon")),
                    Long.parseLong(q.get("time")), q.containsKey("days") ? Integer.parseInt(q.get("days")) : 5);
            if (body == null) {
                status = 404;
                body = "{\"error\":\"no data near this location\"}";
            }
        } catch (RuntimeException ex) {
            status = 400;
            body = "{\"error\":\"lat, lon and time are required\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    String forecast(double lat, double lon, long time, int days) {
        Hour nearest = null;
        for (Hour h : hours) {
            if (nearest == null || distanceKm(lat, lon, h.lat, h.lon) < distanceKm(lat, lon, nearest.lat, nearest.lon)) {
                nearest = h;
            }
        }
        if (nearest == null || distanceKm(lat, lon, nearest.lat, nearest.lon) > 100) {
            return null;
        }
        LocalDate first = java.time.Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate();
        StringBuilder dayJson = new StringBuilder();
        StringBuilder hourJson = new StringBuilder();
        for (int i = 0; i < days; i++) {
            LocalDate day = first.plusDays(i);
            double min = Double.MAX_VALUE, max = -Double.MAX_VALUE, cloud = 0;
            int precip = 0, wind = 0, count = 0;
            List<Hour> known = new ArrayList<Hour>();
            for (Hour h : hours) {
                if (h.lat == nearest.lat && h.lon == nearest.lon && h.day.equals(day)) {
                    known.add(h);
                }
            }
            known.sort((x, y) -> Long.compare(x.time, y.time));
            for (int hour = 0; hour < 24 && !known.isEmpty(); hour++) {
                Hour h = interpolate(known, day.atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
                min = Math.min(min, h.temp);
                max = Math.max(max, h.temp);
                precip = Math.max(precip, h.precip);
                wind = Math.max(wind, h.wind);
                cloud += h.cloud;
                count++;
                String icon = icon(h.temp, h.precip, h.cloud, h.wind, h.time);
                hourJson.append(hourJson.length() > 0 ? "," : "").append(String.format(Locale.US,
                        "{\"time\":%d,\"icon\":\"%s\",\"summary\":\"%s\",\"temperature\":%.1f,\"precipProbability\":%d}",
                        h.time, icon, summary(icon), h.temp, h.precip));
            }
            if (count == 0) {
                continue;
            }
            long dayStart = day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            String icon = icon(min, precip, (int) (cloud / count), wind, dayStart + 43200000L);
            dayJson.append(dayJson.length() > 0 ? "," : "").append(String.format(Locale.US,
                    "{\"time\":%d,\"icon\":\"%s\",\"summary\":\"%s\",\"temperatureMin\":%.1f,\"temperatureMax\":%.1f,\"precipProbability\":%d}",
                    dayStart, icon, summary(icon), min, max, precip));
        }
        return String.format(Locale.US, "{\"latitude\":%.4f,\"longitude\":%.4f,\"days\":[%s],\"hours\":[%s]}",
                nearest.lat, nearest.lon, dayJson, hourJson);
    }

    /** The values at the time, linear between the given hours of the day and held beyond them. */
    static Hour interpolate(List<Hour> known, long time) {
        Hour before = known.get(0), after = known.get(known.size() - 1);
        for (Hour h : known) {
            if (h.time <= time) before = h;
            if (h.time >= time && after.time >= h.time) after = h;
        }
        if (after.time < time) before = after;
        if (before.time > time) after = before;
        double f = after.time == before.time ? 0 : (double) (time - before.time) / (after.time - before.time);
        Hour h = new Hour();
        h.time = time;
        h.temp = before.temp + f * (after.temp - before.temp);
        h.precip = (int) Math.round(before.precip + f * (after.precip - before.precip));
        h.cloud = (int) Math.round(before.cloud + f * (after.cloud - before.cloud));
        h.wind = (int) Math.round(before.wind + f * (after.wind - before.wind));
        return h;
    }

    /** Rain from 50 % on (snow at or below 0 C), then strong wind, then cloud cover by day or night. */
    static String icon(double temp, int precip, int cloud, int wind, long time) {
        boolean night = java.time.Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).getHour() < 6
                || java.time.Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).getHour() >= 20;
        if (precip >= 50) return temp <= 0 ? "snow" : "rain";
        if (wind >= 40) return "wind";
        if (cloud >= 80) return "cloudy";
        if (cloud >= 30) return night ? "partly_cloudy_night" : "partly_cloudy_day";
        return night ? "clear_night" : "clear_day";
    }

    static String summary(String icon) {
        String text = icon.replace('_', ' ').replace(" day", "").replace(" night", "");
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    public static void main(String[] args) throws IOException {
        int port = new WeatherServer(args[1]).start(Integer.parseInt(args[0]));
        System.out.println("Weather server on http://127.0.0.1:" + port);
    }
}
