/*
 * Read-only view of one city in the response; the Jackson annotations map the service's JSON keys,
 * such as lat, lng and countrycode, onto differently named getters.
 */
package com.belmevo.geonames.model;

import org.codehaus.jackson.annotate.JsonProperty;

public interface IGeonameCity {

    String getName();

    @JsonProperty("countrycode")
    String getCountryCode();

    String getFcl();

    String getFclName();

    String getFcode();

    @JsonProperty("fcodeName")
    String getfCodeName();

    Integer getGeonameId();

    @JsonProperty("lat")
    Double getLatitude();

    @JsonProperty("lng")
    Double getLongitude();

    Long getPopulation();

    @JsonProperty("toponymName")
    String getToponomyName();

    @JsonProperty("wikipedia")
    String getWikipediaLocation();

}
