/*
 * Stand-in for the card-punch web service that DemoDriver calls, which can't be reached from here.
 * JDK only; start it with: java stubs/CardPunchService.java PORT
 * It holds the card punches of a few devices and answers
 * GET /devices/{uuid}/card_punches.json?page=P&pageSize=N with that page of the device's punches
 * as {"card_punches":[...]}, and 404 for a device it does not hold.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardPunchService
{
	// Each punch: confirmation_code, description, date_claimed, punch_count.
	private static final Map<String, List<String[]>> PUNCHES = Map.of(
			"abcdefghijkl", List.of(
					new String[] {"CP-1001", "Morning coffee", "2026-11-02T08:15:00Z", "1"},
					new String[] {"CP-1002", "Lunch special", "2026-11-03T12:40:00Z", "2"},
					new String[] {"CP-1003", "Double-stamp Friday", "2026-11-06T17:05:00Z", "2"},
					new String[] {"CP-1004", "Bakery bag", "2026-11-09T09:30:00Z", "1"},
					new String[] {"CP-1005", "Smoothie", "2026-11-12T15:55:00Z", "3"}),
			"mnopqrstuvwx", List.<String[]>of(
					new String[] {"CP-2001", "Car wash", "2026-10-21T10:00:00Z", "1"}));

	public static void main(String[] args) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/devices/", CardPunchService::handle);
		server.start();
		System.out.println("Card-punch stand-in listening on port " + server.getAddress().getPort());
	}

	private static void handle(HttpExchange exchange) throws IOException
	{
		// The path is "/devices/{uuid}/card_punches.json".
		String[] parts = exchange.getRequestURI().getPath().split("/");
		List<String[]> punches = parts.length == 4 && parts[3].equals("card_punches.json") ? PUNCHES.get(parts[2]) : null;
		if(punches == null || !exchange.getRequestMethod().equals("GET"))
		{
			reply(exchange, 404, "{\"error\":\"no such device\"}");
			return;
		}
		Map<String, String> query = new HashMap<>();
		String rawQuery = exchange.getRequestURI().getQuery();
		if(rawQuery != null)
			for(String pair : rawQuery.split("&"))
			{
				String[] nameValue = pair.split("=", 2);
				query.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
			}
		int page = Integer.parseInt(query.getOrDefault("page", "0"));
		int pageSize = Integer.parseInt(query.getOrDefault("pageSize", "10"));

		StringBuilder body = new StringBuilder("{\"card_punches\":[");
		for(int i = page * pageSize ; i < Math.min((page + 1) * pageSize, punches.size()) ; i++)
		{
			String[] punch = punches.get(i);
			if(body.charAt(body.length() - 1) != '[')
				body.append(',');
			body.append(String.format("{\"confirmation_code\":\"%s\",\"description\":\"%s\",\"date_claimed\":\"%s\","
					+ "\"punch_count\":%s}", (Object[]) punch));
		}
		reply(exchange, 200, body.append("]}").toString());
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException
	{
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try(OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}
}
