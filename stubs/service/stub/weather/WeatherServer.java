// Stand-in for the public weather service, which can't be reached here: an HTTP server on this machine
// answering GET /weather by q (a place's name, any case) or by lat and lon (the nearest place) from the
// table below, in the JSON shape of Model_Weather_By_City; an unknown name gets 404 "city not found".
package stub.weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WeatherServer {

    /** name, lat, lon, description, icon, temp (°C), humidity (%), pressure (hPa), sunrise, sunset (s since the epoch) */
    private static final Object[][] PLACES = {
            {"Tirana", 41.33, 19.82, "clear sky", "01d", 14.5, 62, 1018, 1765950420L, 1765984140L},
            {"Prishtina", 42.67, 21.17, "light rain", "10n", 3.2, 87, 1009, 1765950480L, 1765983660L},
            {"London", 51.51, -0.13, "mist", "50d", 7.9, 93, 1002, 1765958160L, 1765986780L},
            {"Tokyo", 35.69, 139.69, "few clouds", "02n", 8.1, 45, 1021, 1765920960L, 1765955700L},
    };

    private final HttpServer server;

    private WeatherServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the service on a free port of this machine. */
    public static WeatherServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/weather", WeatherServer::answer);
        server.start();
        return new WeatherServer(server);
    }

    /** The base URL to give the app's APIClient setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        Object[] place = null;
        if (query.containsKey("q")) {
            for (Object[] row : PLACES) {
                if (((String) row[0]).equalsIgnoreCase(query.get("q").trim())) {
                    place = row;
                }
            }
        } else if (query.containsKey("lat") && query.containsKey("lon")) {
            double lat = Double.parseDouble(query.get("lat")), lon = Double.parseDouble(query.get("lon"));
            double best = Double.MAX_VALUE;
            for (Object[] row : PLACES) {
                double d = Math.pow((double) row[1] - lat, 2) + Math.pow((double) row[2] - lon, 2);
                if (d < best) {
                    best = d;
                    place = row;
                }
            }
        }
        int status = place == null ? 404 : 200;
        String body = place == null ? "{\"cod\":\"404\",\"message\":\"city not found\"}" : String.format(Locale.ROOT,
                "{\"cod\":200,\"name\":\"%s\",\"coord\":{\"lat\":%s,\"lon\":%s},\"weather\":[{\"description\":\"%s\",\"icon\":\"%s\"}],"
                        + "\"main\":{\"temp\":%s,\"humidity\":%s,\"pressure\":%s},\"sys\":{\"sunrise\":%s,\"sunset\":%s}}", place);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
