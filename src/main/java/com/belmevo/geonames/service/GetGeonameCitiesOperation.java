/*
 * Runs the same citiesJSON GET with the same query as the Jackson variant, but parses the body
 * itself with org.json. createRequestParameters sends the fixed lang and username plus each
 * bounding-box edge that was set, in a fixed order. createResponseParser returns a
 * JSONizedResponse whose fromJsonString reads the geonames array and builds one GeonameCity per
 * element, keeping array order.
 */
package com.belmevo.geonames.service;

import com.belmevo.ezj4j.JSONizedResponse;
import com.belmevo.ezj4j.http.ServiceJsonClient;
import com.belmevo.ezj4j.http.operations.GetServiceOperation;
import com.belmevo.geonames.model.GeonameCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetGeonameCitiesOperation extends GetServiceOperation<List<GeonameCity>> {

    private static final String RESOURCE_PATH = "citiesJSON";

    private final String lang = "de";
    private final String username = "demo";

    private Double north;
    private Double south;
    private Double east;
    private Double west;

    public GetGeonameCitiesOperation setNorth(Double north) {
        this.north = north;
        return this;
    }

    public GetGeonameCitiesOperation setSouth(Double south) {
        this.south = south;
        return this;
    }

    public GetGeonameCitiesOperation setEast(Double east) {
        this.east = east;
        return this;
    }

    public GetGeonameCitiesOperation setWest(Double west) {
        this.west = west;
        return this;
    }

    @Override
    public String resolveUriPath() {
        return RESOURCE_PATH;
    }

    @Override
    public List<Map.Entry<String, String>> createRequestParameters() {
        // The LinkedHashMap's insertion order fixes the sequence lang, username, north, south,
        // east, west; a null edge is skipped rather than sent empty.
        Map<String, String> parameters = new LinkedHashMap<String, String>();

        parameters.put("lang", lang);
        parameters.put("username", username);

        if (null != north) {
            parameters.put("north", Double.toString(north));
        }
        if (null != south) {
            parameters.put("south", Double.toString(south));
        }
        if (null != east) {
            parameters.put("east", Double.toString(east));
        }
        if (null != west) {
            parameters.put("west", Double.toString(west));
        }

        // Double.toString uses exponent form for magnitudes below 0.001, so a bound of 0.0001 goes
        // out as 1.0E-4.
        return Collections.unmodifiableList(new ArrayList<Map.Entry<String, String>>(parameters.entrySet()));
    }

    @Override
    public JSONizedResponse<List<GeonameCity>> createResponseParser(ServiceJsonClient client) {
        return new JSONizedResponse<List<GeonameCity>>() {
            @Override
            public List<GeonameCity> fromJsonString(String jsonString) throws JSONException {

                // LinkedList keeps cities in the order of the geonames array; an empty array
                // yields an empty list.
                List<GeonameCity> cities = new LinkedList<GeonameCity>();

                JSONObject job = new JSONObject(jsonString);
                // getJSONArray throws JSONException when geonames is absent or is not an array, so
                // such a body fails the whole parse.
                JSONArray cityObjects = job.getJSONArray("geonames");

                for (int i = 0; i < cityObjects.length(); i++) {

                    JSONObject cityObject = cityObjects.getJSONObject(i);

                    // Each getter throws JSONException if its key is missing, so one city lacking,
                    // say, wikipedia or population aborts the parse and no partial list is
                    // returned; getInt, getDouble and getLong also throw when a value cannot be
                    // read as a number.
                    GeonameCity city = new GeonameCity()
                        .setCountryCode(cityObject.getString("countrycode"))
                        .setFcl(cityObject.getString("fcl"))
                        .setFclName(cityObject.getString("fclName"))
                        .setFcode(cityObject.getString("fcode"))
                        .setfCodeName(cityObject.getString("fcodeName"))
                        .setGeonameId(cityObject.getInt("geonameId"))
                        .setLatitude(cityObject.getDouble("lat"))
                        .setLongitude(cityObject.getDouble("lng"))
                        .setName(cityObject.getString("name"))
                        .setPopulation(cityObject.getLong("population"))
                        .setToponomyName(cityObject.getString("toponymName"))
                        .setWikipediaLocation(cityObject.getString("wikipedia"));

                    cities.add(city);
                }

                return cities;

            }
        };
    }

}
