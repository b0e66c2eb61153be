/*
 * Holds the base address of location queries and hands it to each place query it builds, which
 * appends its own endpoint.
 */
package oracle.cloud.mobile.location;

/**
 * The back end's location service, where a caller builds its queries.
 */
public class Location {

    private String mUrl;

    /**
     * @param url the address of the back end's location queries
     */
    public Location(String url) {
        mUrl = url;
    }

    String getUrl() {
        return mUrl;
    }

    public LocationPlaceQuery buildPlaceQuery() {
        return new LocationPlaceQuery(this);
    }
}
