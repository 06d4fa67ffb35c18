/*
 * Runs JacksonDriver's main on the sample file src/demo/resources/geocities.json. It captures both
 * stdout and stderr and checks them line by line against the cities read from the same file with
 * org.json. The path is relative, so the test must run with the project root as its working
 * directory.
 */
package com.belmevo.geonames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class JacksonDriverTest {

    @Test
    void mainPrintsEveryCityOfTheSampleFileOnBothStreams() throws Exception {
        JSONArray cities = new JSONObject(Files.readString(Path.of("src/demo/resources/geocities.json"))).getJSONArray("geonames");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        PrintStream stderr = System.err;
        System.setOut(new PrintStream(out, true));
        System.setErr(new PrintStream(err, true));
        try {
            JacksonDriver.main(new String[0]);
        } finally {
            System.setOut(stdout);
            System.setErr(stderr);
        }
        // stdout: the file, the count, then a city a line; stderr: a city and "======" a city.
        String[] outLines = out.toString().split("\\R");
        String[] errLines = err.toString().split("\\R");
        assertEquals(Integer.toString(cities.length()), outLines[1]);
        assertEquals(cities.length() + 2, outLines.length);
        // Stderr has two lines per city, the city followed by its "======" separator.
        assertEquals(2 * cities.length(), errLines.length);
        for (int i = 0; i < cities.length(); i++) {
            // Each city must appear in file order and be written as compact JSON with no space
            // after the colon.
            String geonameId = "\"geonameId\":" + cities.getJSONObject(i).getInt("geonameId");
            assertTrue(outLines[i + 2].contains(geonameId), outLines[i + 2]);
            assertTrue(errLines[2 * i].contains(geonameId), errLines[2 * i]);
            assertEquals("======", errLines[2 * i + 1]);
        }
    }
}
