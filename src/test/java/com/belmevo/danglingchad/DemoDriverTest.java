/*
 * Runs DemoDriver's main against a local RecordingServer instead of the real card-punch service.
 * The static setup starts one server for the whole class and writes its address into the
 * danglingchad.* system properties, so those must be in place before main runs. Each test then
 * sets the server's canned reply and checks either what main printed to stdout or that main threw.
 */
package com.belmevo.danglingchad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belmevo.ezj4j.http.RecordingServer;
import com.belmevo.ezj4j.http.ServiceClientException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DemoDriverTest
{
	private static RecordingServer server;

	@BeforeAll
	static void start() throws IOException
	{
		server = new RecordingServer();
		System.setProperty("danglingchad.host", "127.0.0.1");
		System.setProperty("danglingchad.protocol", "http");
		// The server binds an OS-chosen free port, so the port is only known here, after the
		// server has started.
		System.setProperty("danglingchad.port", Integer.toString(server.port()));
	}

	@AfterAll
	static void stop()
	{
		server.close();
	}

	@Test
	void mainPrintsTheDevicesPunchesAndTheirTotal() throws Exception
	{
		// Two punches with counts 2 and 3, so the total asserted below is 2 + 3 = 5.
		server.reply = "{\"card_punches\":["
				+ "{\"confirmation_code\":\"CP-1\",\"description\":\"Morning coffee\",\"date_claimed\":\"2026-11-02\",\"punch_count\":2},"
				+ "{\"confirmation_code\":\"CP-2\",\"description\":\"Smoothie\",\"date_claimed\":\"2026-11-03\",\"punch_count\":3}]}";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Stdout is swapped for a buffer and restored in finally, so a throwing main cannot leave
		// later tests writing into this buffer.
		System.setOut(new PrintStream(out, true));
		try
		{
			DemoDriver.main(new String[0]);
		}
		finally
		{
			System.setOut(stdout);
		}
		// Expects the request to be for device abcdefghijkl, page 0 with a page size of 10, and
		// ".json" to have been appended to the path.
		assertEquals("/devices/abcdefghijkl/card_punches.json?page=0&pageSize=10", server.lastUri());
		String printed = out.toString();
		assertTrue(printed.contains("description=Morning coffee, confirmation=CP-1, timestamp=2026-11-02, punchCount=2"), printed);
		assertTrue(printed.contains("description=Smoothie"), printed);
		assertTrue(printed.contains("Total punch count: 5"), printed);
	}

	@Test
	void aPunchMissingAKeyIsRejected()
	{
		// The only punch lacks date_claimed, and the test expects the resulting
		// ServiceClientException to propagate out of main.
		server.reply = "{\"card_punches\":[{\"confirmation_code\":\"CP-1\",\"description\":\"Morning coffee\",\"punch_count\":2}]}";
		assertThrows(ServiceClientException.class, () -> DemoDriver.main(new String[0]));
	}
}
