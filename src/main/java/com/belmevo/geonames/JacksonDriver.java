/*
 * Reads a sample GeoNames city file from disk and prints it raw. It then maps the text through
 * Jackson onto interface types and writes each city back out as JSON to both standard output and
 * standard error.
 */
package com.belmevo.geonames;

import com.belmevo.geonames.model.IGeonameCitiesResponse;
import com.belmevo.geonames.model.IGeonameCity;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.mrbean.MrBeanModule;
import org.codehaus.jackson.type.TypeReference;

public class JacksonDriver
{
    public static void main(String[] args) throws IOException
    {
        new JacksonDriver().go();
    }

    private void go() throws IOException
    {
        System.out.println (readSampleFile());

        ObjectMapper mapper = new ObjectMapper(); // can reuse, share globally
        // Mr Bean generates implementation classes at run time for interface types, which is how
        // IGeonameCitiesResponse can be read without a concrete class.
        mapper.registerModule(new MrBeanModule());
        // writeValue would otherwise close System.out and System.err after the first city.
        mapper.configure(JsonGenerator.Feature.AUTO_CLOSE_TARGET, false);

        String contents = readSampleFile();
        

        // The anonymous TypeReference subclass carries the full target type to readValue.
        IGeonameCitiesResponse cities = mapper.readValue(contents, new TypeReference<IGeonameCitiesResponse>() {});

        
        System.out.println(cities.getGeonameCities().size());
        for (IGeonameCity city : cities.getGeonameCities())
        {
            mapper.writeValue(System.out, city);
            System.out.println();
            System.out.flush();

            mapper.writeValue(System.err, city);
            System.err.println();
            System.err.flush();

            System.err.println ("======");
        }
    }

    private String readSampleFile() throws IOException
    {
        StringBuilder fileContents = new StringBuilder ();
        Reader isr = null;
        BufferedReader br = null;
        try
        {
            // The path is relative to the working directory, the project's root, or
            // FileNotFoundException is thrown before any reading.
            isr = new FileReader ("src/demo/resources/geocities.json");
            br = new BufferedReader (isr);
            String line;
            // Lines are joined with no separator, so the line breaks between JSON tokens are
            // simply dropped; a number split over two lines, such as 1 followed by 2, would read
            // as 12.
            while ((line = br.readLine()) != null)
            {
                fileContents.append (line);
            }
        }
        finally
        {
            // Closing in finally releases the file even when reading throws; if the FileReader
            // constructor itself failed, both references are null and nothing is closed.
            if (br != null)
            {
                br.close();
            }
            if (isr != null)
            {
                isr.close();
            }
        }
        return fileContents.toString();
    }
}
