/*
 * Demonstrates two ways of fetching the cities inside one bounding box from the GeoNames web
 * service: one operation returns a list of concrete cities, the other a Jackson-mapped response
 * read through interfaces. Each method builds its own config and client, so the two share no
 * state.
 */
package com.belmevo.geonames;

import com.belmevo.ezj4j.http.ServiceClientConfig;
import com.belmevo.ezj4j.http.ServiceClientException;
import com.belmevo.ezj4j.http.ServiceJsonClient;
import com.belmevo.geonames.model.GeonameCity;
import com.belmevo.geonames.model.IGeonameCitiesResponse;
import com.belmevo.geonames.model.IGeonameCity;
import com.belmevo.geonames.service.GetGeonameCitiesJacksonOperation;
import com.belmevo.geonames.service.GetGeonameCitiesOperation;

import java.io.IOException;
import java.util.List;

public class GeonameDriver
{
    public static void main(String[] args)throws IOException, ServiceClientException
    {
        // get runs first, and any exception it throws ends main before getByJackson is tried.
        new GeonameDriver().get();
        new GeonameDriver().getByJackson();
    }

    public void get()throws IOException, ServiceClientException
    {
        // Host and port can be overridden with the geonames.host and geonames.port system
        // properties; Integer.getInteger falls back to 80 when the port property is absent or not
        // a whole number, so -Dgeonames.port=abc still yields 80.
        ServiceClientConfig config = ServiceClientConfig.builder()
                .withServiceUriHost(System.getProperty("geonames.host", "api.geonames.org"))
                .withServiceUriPort(Integer.getInteger("geonames.port", 80))
                .withServiceUriProtocol("http")
                .useJsonPostfix(false)
                .build();

        ServiceJsonClient client = new ServiceJsonClient(config);

        // get all cities inside the bounding box
        GetGeonameCitiesOperation getCities = new GetGeonameCitiesOperation()
                .setEast(-22.4)
                .setNorth(44.1)
                .setSouth(-9.9)
                .setWest(55.2);

        List<GeonameCity> cities = getCities.sendRequest(client);

        System.out.println("Located the following cities:");
        // Printed through the list's toString, so what appears depends on how GeonameCity renders
        // itself.
        System.out.println (cities);
    }
    
    public void getByJackson()throws IOException, ServiceClientException
    {
        ServiceClientConfig config = ServiceClientConfig.builder()
                .withServiceUriHost(System.getProperty("geonames.host", "api.geonames.org"))
                .withServiceUriPort(Integer.getInteger("geonames.port", 80))
                .withServiceUriProtocol("http")
                .useJsonPostfix(false)
                .build();

        ServiceJsonClient client = new ServiceJsonClient(config);

        // get all cities inside the bounding box
        GetGeonameCitiesJacksonOperation getCities = new GetGeonameCitiesJacksonOperation()
                .setEast(-22.4)
                .setNorth(44.1)
                .setSouth(-9.9)
                .setWest(55.2);

        IGeonameCitiesResponse cities = getCities.sendRequest(client);

        // Prints one line per city in the form "name | country code".
        for (IGeonameCity city: cities.getGeonameCities())
        {
          System.out.println(city.getName() + " | " + city.getCountryCode());
        }
    }
}
