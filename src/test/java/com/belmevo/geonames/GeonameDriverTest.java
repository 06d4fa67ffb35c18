/*
 * Runs GeonameDriver against a RecordingServer that returns a canned citiesJSON body. Setup passes
 * the server's host and port through the geonames.* system properties. One test captures stdout
 * from main and checks both the requests sent and the printed cities. The other calls get()
 * directly with a city that lacks a key.
 */
package com.belmevo.geonames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belmevo.ezj4j.http.RecordingServer;
import com.belmevo.ezj4j.http.ServiceClientException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GeonameDriverTest {

    /**
     * One city in the shape citiesJSON returns; the tests derive other cities from it by string
     * replacement.
     */
    private static final String CAIRO = "{\"name\":\"Kairo\",\"countrycode\":\"EG\",\"fcl\":\"P\",\"fclName\":\"city, village,...\","
            + "\"fcode\":\"PPLC\",\"fcodeName\":\"capital of a political entity\",\"geonameId\":360630,\"lat\":30.06263,"
            + "\"lng\":31.24967,\"population\":9606916,\"toponymName\":\"Cairo\",\"wikipedia\":\"en.wikipedia.org/wiki/Cairo\"}";

    private static RecordingServer server;

    @BeforeAll
    static void start() throws IOException {
        server = new RecordingServer();
        System.setProperty("geonames.host", "127.0.0.1");
        System.setProperty("geonames.port", Integer.toString(server.port()));
    }

    @AfterAll
    static void stop() {
        server.close();
    }

    @Test
    void mainQueriesTheBoxTwiceAndPrintsTheCities() throws Exception {
        // The second city is a copy of Cairo with only the name and country code replaced, so
        // every other field is identical.
        server.reply = "{\"geonames\":[" + CAIRO + "," + CAIRO.replace("Kairo", "Madrid").replace("EG", "ES") + "]}";
        // The server is shared by both tests, which can run in either order, so earlier URIs are
        // dropped before counting.
        server.uris.clear();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            GeonameDriver.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        // Both expected requests carry the same bounding box and parameters, with no ".json"
        // postfix.
        String query = "/citiesJSON?lang=de&username=demo&north=44.1&south=-9.9&east=-22.4&west=55.2";
        assertEquals(List.of(query, query), server.uris);
        String printed = out.toString();
        // These checks pin the exact toString format of a parsed city, including its field names.
        assertTrue(printed.contains("GeonameCity{name='Kairo', countryCode='EG'"), printed);
        assertTrue(printed.contains("population=9606916, toponomyName='Cairo', wikipediaLocation='en.wikipedia.org/wiki/Cairo'"), printed);
        // A second, shorter format prints each city as "name | countrycode".
        assertTrue(printed.contains("Kairo | EG"), printed);
        assertTrue(printed.contains("Madrid | ES"), printed);
    }

    @Test
    void theOrgJsonParserRejectsACityMissingAKey() {
        // Removes the wikipedia pair together with its leading comma, so the JSON stays valid but
        // the key is missing.
        server.reply = "{\"geonames\":[" + CAIRO.replace(",\"wikipedia\":\"en.wikipedia.org/wiki/Cairo\"", "") + "]}";
        assertThrows(ServiceClientException.class, () -> new GeonameDriver().get());
    }
}
