/*
 * Local HTTP server for tests that answers every path with whatever status and body the test last
 * set, and keeps the request for the test to inspect. The handler runs on the server's own thread
 * while the test reads the fields from its own thread, which is why the fields are volatile or a
 * concurrent list. Only the URI list keeps a history; method, contentType and body hold just the
 * latest request.
 */
package com.belmevo.ezj4j.http;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test helper: an HTTP server on 127.0.0.1 that records what it is sent and answers every request
 * with the status and body that the test sets.
 */
public class RecordingServer implements AutoCloseable
{
	/**
	 * Every request URI in arrival order; tests may clear it to count only their own requests.
	 */
	public final List<String> uris = new CopyOnWriteArrayList<>();
	public volatile String method;
	public volatile String contentType;
	public volatile String body;
	public volatile int status = 200;
	public volatile String reply = "{}";
	private final HttpServer server;

	public RecordingServer() throws IOException
	{
		// Port 0 lets the OS pick a free port; port() reads back the real one.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The "/" context matches every request path.
		server.createContext("/", exchange -> {
			uris.add(exchange.getRequestURI().toString());
			method = exchange.getRequestMethod();
			contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// The length sent is the UTF-8 byte count, not the character count, so non-ASCII
			// replies are framed correctly.
			byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, bytes.length);
			try(OutputStream out = exchange.getResponseBody())
			{
				out.write(bytes);
			}
		});
		server.start();
	}

	public int port()
	{
		return server.getAddress().getPort();
	}

	public String lastUri()
	{
		// Throws IndexOutOfBoundsException if no request has arrived yet.
		return uris.get(uris.size() - 1);
	}

	@Override
	public void close()
	{
		server.stop(0);
	}
}
