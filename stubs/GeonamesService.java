/*
 * Stand-in for the GeoNames citiesJSON web service that GeonameDriver calls, which can't be
 * reached from here. JDK only; start it with: java stubs/GeonamesService.java PORT
 * It holds a small table of cities and answers GET /citiesJSON?north=..&south=..&east=..&west=..
 * with {"geonames":[...]}, the cities inside that box. A bound left out limits nothing; the
 * longitude runs between east and west, whichever of the two is larger.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class GeonamesService {

    // name, countrycode, fcode, fcodeName, geonameId, lat, lng, population, toponymName
    private static final String[][] CITIES = {
        {"Kairo", "EG", "PPLC", "capital of a political entity", "360630", "30.06263", "31.24967", "9606916", "Cairo"},
        {"Madrid", "ES", "PPLC", "capital of a political entity", "3117735", "40.4165", "-3.70256", "3255944", "Madrid"},
        {"Lagos", "NG", "PPLA2", "seat of a second-order administrative division", "2332459", "6.45407", "3.39467", "9000000", "Lagos"},
        {"Nairobi", "KE", "PPLC", "capital of a political entity", "184745", "-1.28333", "36.81667", "2750547", "Nairobi"},
        {"Berlin", "DE", "PPLC", "capital of a political entity", "2950159", "52.52437", "13.41053", "3426354", "Berlin"},
        {"Tokio", "JP", "PPLC", "capital of a political entity", "1850147", "35.6895", "139.69171", "8336599", "Tokyo"},
        {"Johannesburg", "ZA", "PPLA", "seat of a first-order administrative division", "993800", "-26.20227", "28.04363", "2026469", "Johannesburg"},
    };

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/citiesJSON", GeonamesService::handle);
        server.start();
        System.out.println("GeoNames stand-in listening on port " + server.getAddress().getPort());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] nameValue = pair.split("=", 2);
                query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        // The lang and username parameters are parsed but never read, so city names always come
        // back as the table holds them (such as Kairo) and no account is checked; the real
        // citiesJSON service returns names in the requested language and answers a missing or
        // invalid username with an error.
        double north = bound(query, "north", Double.POSITIVE_INFINITY);
        double south = bound(query, "south", Double.NEGATIVE_INFINITY);
        double east = bound(query, "east", Double.POSITIVE_INFINITY);
        double west = bound(query, "west", Double.NEGATIVE_INFINITY);
        double lngMin = Math.min(east, west);
        double lngMax = Math.max(east, west);

        StringBuilder body = new StringBuilder("{\"geonames\":[");
        for (String[] city : CITIES) {
            double lat = Double.parseDouble(city[5]);
            double lng = Double.parseDouble(city[6]);
            if (lat > north || lat < south || lng < lngMin || lng > lngMax) {
                continue;
            }
            if (body.charAt(body.length() - 1) != '[') {
                body.append(',');
            }
            body.append(String.format("{\"name\":\"%s\",\"countrycode\":\"%s\",\"fcl\":\"P\",\"fclName\":\"city, village,...\","
                    + "\"fcode\":\"%s\",\"fcodeName\":\"%s\",\"geonameId\":%s,\"lat\":%s,\"lng\":%s,\"population\":%s,"
                    + "\"toponymName\":\"%s\",\"wikipedia\":\"en.wikipedia.org/wiki/%9$s\"}", (Object[]) city));
        }
        byte[] bytes = body.append("]}").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static double bound(Map<String, String> query, String name, double none) {
        String value = query.get(name);
        return value == null || value.isEmpty() ? none : Double.parseDouble(value);
    }
}
