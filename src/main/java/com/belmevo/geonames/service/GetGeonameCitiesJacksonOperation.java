/*
 * Describes a GET of the citiesJSON resource whose response type, IGeonameCitiesResponse, is
 * handed to the Jackson-based superclass constructor. Callers set any of the four bounding-box
 * edges through chained setters. createRequestParameters turns the fixed lang and username, plus
 * whichever edges are non-null, into the query.
 */
package com.belmevo.geonames.service;

import com.belmevo.ezj4j.http.operations.jackson.GetServiceOperation;
import com.belmevo.geonames.model.IGeonameCitiesResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GetGeonameCitiesJacksonOperation extends GetServiceOperation<IGeonameCitiesResponse> {

    private static final String RESOURCE_PATH = "citiesJSON";

    private final String lang = "de";
    private final String username = "demo";

    private Double north;
    private Double south;
    private Double east;
    private Double west;

    public GetGeonameCitiesJacksonOperation() {
        super(IGeonameCitiesResponse.class);
    }

    public GetGeonameCitiesJacksonOperation setNorth(Double north) {
        this.north = north;
        return this;
    }

    public GetGeonameCitiesJacksonOperation setSouth(Double south) {
        this.south = south;
        return this;
    }

    public GetGeonameCitiesJacksonOperation setEast(Double east) {
        this.east = east;
        return this;
    }

    public GetGeonameCitiesJacksonOperation setWest(Double west) {
        this.west = west;
        return this;
    }

    @Override
    public String resolveUriPath() {
        return RESOURCE_PATH;
    }

    @Override
    public List<Map.Entry<String, String>> createRequestParameters() {
        // The LinkedHashMap's insertion order puts lang and username first, then north, south,
        // east and west, and it drops unset edges; setting only north=52.5 and west=13.0 yields
        // lang, username, north, west.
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

        // Double.toString uses exponent form for magnitudes below 0.001, so 0.0001 is sent as
        // 1.0E-4.
        return Collections.unmodifiableList(new ArrayList<Map.Entry<String, String>>(parameters.entrySet()));
    }

}
