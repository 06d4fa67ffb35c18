/*
 * Holds one city record as plain mutable fields, filled by the org.json parser in
 * GetGeonameCitiesOperation through chained setters that each return the same instance. Every
 * field is a reference or boxed type, so a value that was never set reads back as null rather than
 * a default such as 0. The getter names match those declared in IGeonameCity, though this class
 * does not implement that interface.
 */
package com.belmevo.geonames.model;

public class GeonameCity {

    private String name;
    private String countryCode;
    private String fcl;
    private String fclName;
    private String fcode;
    private String fCodeName;
    /**
     * Boxed types let an unset value stay null; the parser passes unboxed int, double and long
     * results to these setters, and they are autoboxed on assignment.
     */
    private Integer geonameId;
    private Double latitude;
    private Double longitude;
    private Long population;
    private String toponomyName;
    private String wikipediaLocation;

    public String getName() {
        return name;
    }

    /**
     * Returns this so that calls can be chained, as in new GeonameCity().setName(...).setFcl(...).
     */
    public GeonameCity setName(String name) {
        this.name = name;
        return this;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public GeonameCity setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public String getFcl() {
        return fcl;
    }

    public GeonameCity setFcl(String fcl) {
        this.fcl = fcl;
        return this;
    }

    public String getFclName() {
        return fclName;
    }

    public GeonameCity setFclName(String fclName) {
        this.fclName = fclName;
        return this;
    }

    public String getFcode() {
        return fcode;
    }

    public GeonameCity setFcode(String fcode) {
        this.fcode = fcode;
        return this;
    }

    /**
     * The lowercase f after get mirrors the getter that IGeonameCity annotates for the fcodeName
     * key.
     */
    public String getfCodeName() {
        return fCodeName;
    }

    public GeonameCity setfCodeName(String fCodeName) {
        this.fCodeName = fCodeName;
        return this;
    }

    public Integer getGeonameId() {
        return geonameId;
    }

    public GeonameCity setGeonameId(Integer geonameId) {
        this.geonameId = geonameId;
        return this;
    }

    public Double getLatitude() {
        return latitude;
    }

    public GeonameCity setLatitude(Double latitude) {
        this.latitude = latitude;
        return this;
    }

    public Double getLongitude() {
        return longitude;
    }

    public GeonameCity setLongitude(Double longitude) {
        this.longitude = longitude;
        return this;
    }

    public Long getPopulation() {
        return population;
    }

    public GeonameCity setPopulation(Long population) {
        this.population = population;
        return this;
    }

    public String getToponomyName() {
        return toponomyName;
    }

    public GeonameCity setToponomyName(String toponomyName) {
        this.toponomyName = toponomyName;
        return this;
    }

    public String getWikipediaLocation() {
        return wikipediaLocation;
    }

    public GeonameCity setWikipediaLocation(String wikipediaLocation) {
        this.wikipediaLocation = wikipediaLocation;
        return this;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numeric fields are not, so an unset name
        // prints as name='null' while an unset population prints as population=null.
        return "GeonameCity{" +
                "name='" + name + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", fcl='" + fcl + '\'' +
                ", fclName='" + fclName + '\'' +
                ", fcode='" + fcode + '\'' +
                ", fCodeName='" + fCodeName + '\'' +
                ", geonameId=" + geonameId +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", population=" + population +
                ", toponomyName='" + toponomyName + '\'' +
                ", wikipediaLocation='" + wikipediaLocation + '\'' +
                '}';
    }
}
