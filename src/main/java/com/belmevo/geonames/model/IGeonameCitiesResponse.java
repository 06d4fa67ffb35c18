/*
 * Top-level response shape: the geonames JSON array mapped to a city list.
 */
package com.belmevo.geonames.model;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public interface IGeonameCitiesResponse {

    @JsonProperty("geonames")
    List<IGeonameCity> getGeonameCities();

}
