package oracle.cloud.mobile.location;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import oracle.cloud.mobile.exception.ServiceProxyException;
import oracle.cloud.mobile.location.internal.LocationObjectQueryRestCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The LocationPlaceQuery class is used to query places, whether they are building,
 * floors, spaces, etc, from a cloud storage.
 *
 * @see Location
 * @see LocationPlace
 * @see LocationDeviceContainerQuery
 * @see LocationObjectQuery
 * @see LocationObjectsQueryCallback
 */
public class LocationPlaceQuery extends LocationDeviceContainerQuery {

    /**
     * Log tag for the messages this query writes.
     */
    private final String TAG = LocationPlaceQuery.class.getSimpleName();

    /**
     * Property keys written into the query's JSON properties, which serve as the request
     * parameters.
     */
    private final String LocationPlaceQueryIDsParmName = "listOfPlaces";
    private final String LocationPlaceQueryParentIDParmName = "descendantOf";
    private final String LocationPlaceQueryGeoPointParmName = "nearestTo";
    private final String LocationPlaceQueryGeoFenceParmName = "inGeoFence";
    private final String LocationPlaceQueryDescendantsParmName = "descendantDevices";

    /**
     * The objects last passed to the setters; the properties hold only their JSON form.
     */
    private LocationGeoPoint mGeoPoint;
    private LocationGeoCircle mGeoFence;

    private boolean mDescendants = false;

    /**
     * Constructs a LocationPlaceQuery object.
     * @param location the Location object that the query will use
     */
    LocationPlaceQuery(Location location) {
        mLocation = location;
    }

    LocationPlaceQuery(Location location, JSONObject properties) {
        mLocation = location;
        mProperties = properties;
    }

    /**
     * Sets the parent of the query target.
     *
     * @param parent the LocationPlace object that represents the parent
     */
    public void setParent(LocationPlace parent) {
        // A null parent is ignored and leaves any stored parent ID in place.
        if (parent != null) setParentID(parent.getId());
    }

	/**
     * Gets the ID of the parent place that the query is to use.
     * Returns -1 if the property has not been set.
     *
     * @return the parent ID
     */
    public int getParentID() {
        // Stays -1 when the key is absent or not an integer, because getInt throws and the
        // exception is only printed.
        int result = -1;

        try {
            result = mProperties.getInt(LocationPlaceQueryParentIDParmName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Sets the ID of the parent place that the query is to use.
     *
     * @param parentID the parent ID
     */
    public void setParentID(int parentID) {
        try {
            mProperties.put(LocationPlaceQueryParentIDParmName, parentID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the geographic position of a device for the query.
     *
     * @return the LocationGeoPoint object that represents the geographic position
     */
    public LocationGeoPoint getGeoPoint() {
        return mGeoPoint;
    }

    /**
     * Sets the geographic position of a device for the query.
     *
     * @param geoPoint the LocationGeoPoint object that represents the geographic position
     */
    public void setGeoPoint(LocationGeoPoint geoPoint) {
        mGeoPoint = geoPoint;

        // A null point clears only the field; a "nearestTo" property written by an earlier call
        // stays.
        if (geoPoint != null) setProperty(LocationPlaceQueryGeoPointParmName, geoPoint.getProperties());
    }

    /**
     * Sets the geographic position of a device for the query.
     *
     * @param latitude
     *          the latitude of the geographic position
     * @param longitude
     *          the longitude of the geographic position
     */
    public void setGeoPoint(double latitude, double longitude) {
        setGeoPoint(new LocationGeoPoint(latitude, longitude));
    }

    /**
     * Gets a geofence area for the query.
     *
     * @return the LocationGeoCircle object that represents the geofence area
     */
    public LocationGeoCircle getGeoFence() {
        return mGeoFence;
    }

    /**
     * Sets a geofence area for the query.
     *
     * @param geoFence the LocationGeoCircle object that represents the geofence area
     */
    public void setGeoFence(LocationGeoCircle geoFence) {
        mGeoFence = geoFence;

        // As with the point, null leaves an earlier "inGeoFence" property in place.
        if (geoFence != null) setProperty(LocationPlaceQueryGeoFenceParmName, geoFence.getProperties());
    }

    /**
     * Sets the circular geofence area for the query.
     *
     * @param latitude
     *          the latitude of the geofence area
     * @param longitude
     *          the longitude of the geofence area
     * @param radius
     *          the radius of the geofence area
     */
    public void setGeoFence(double latitude, double longitude, int radius) {
        setGeoFence(new LocationGeoCircle(latitude, longitude, radius));
    }

    /**
     * Gets the indicator of whether descendant devices are to be included in the search.
     *
     * @return the boolean representation of the indicator
     */
    public boolean getDescendants() {
        return mDescendants;
    }

    /**
     * Sets the indicator of whether descendant devices are to be included in the search.
     *
     * @param descendants
     *          the boolean representation of the indicator
     */
    public void setDescendants(boolean descendants) {
        mDescendants = descendants;
        // Written even when false, so the key is always present after this call.
        setProperty(LocationPlaceQueryDescendantsParmName, mDescendants);
    }

    /***
     * Queries the data store for places based on the query settings.
     *
     * @param callback
     *          the callback to be executed ({@link LocationObjectsQueryCallback})
     *          when the query has finished
     */
    @Override
    public void execute(final LocationObjectsQueryCallback callback) {
        // With no callback there is nowhere to deliver a result, so no request is made.
        if (callback == null) {
            Log.e(TAG, "LocationObjectQueryCallback is NULL");
            return;
        }

        execute(new LocationObjectQueryRestCallback() {
            @Override
            public void onComplete(JSONObject result, ServiceProxyException e) {
                LocationObjectQueryResult<LocationPlaceQuery, LocationPlace> queryResult = null;
                // On an error or an empty response the callback gets a null result and the error
                // as given, which may itself be null.
                if (e == null && result != null) {
                    try {
                        Log.d(TAG, "success in place query");
                        // Throws if the response has no "items" array; that error is caught below
                        // and sent to the callback.
                        JSONArray items = result.getJSONArray("items");
                        // Inside the anonymous class, this would be the callback, so getQuery
                        // supplies the enclosing query.
                        queryResult = new LocationObjectQueryResult<>(getQuery(), buildItems(items), result);
                    } catch (Exception e1) {
                        callback.onComplete(null, new ServiceProxyException(e1));
                        // Return so the callback is not called a second time below.
                        return;
                    }
                }
                callback.onComplete(queryResult, e);
            }
        });
    }

    @Override
    protected String getIDPropertyName() {
        return LocationPlaceQueryIDsParmName;
    }

    /**
     * Retrieves the REST endpoint of the LocationPlaceQuery class, which is "places".
     * This method overrides the method in the superclass -- the LocationObjectQuery class,
     * to provide a more specific definition.
     *
     * @return the "places" string
     */
    @Override
    protected String getResourceDir() {
        return "places";
    }

    /**
     * Builds a list of places.
     *
     * @param items
     *          the JSONArray object that represents all places in the response
     *
     * @return the list of all places
     *
     * @throws Exception if an item cannot be read
      */
    private List<LocationPlace> buildItems(JSONArray items) throws Exception {
        // An empty array yields an empty list; items keep their response order.
        ArrayList<LocationPlace> results = new ArrayList<LocationPlace>();
        for (int i = 0; i < items.length(); i++) {
            results.add(buildItem(items.getJSONObject(i)));
        }
        return results;
    }

    private LocationPlace buildItem(JSONObject object) {
        return new LocationPlace(mLocation, object);
    }

    private LocationPlaceQuery getQuery() {
        return this;
    }

    @Override
    LocationObjectQuery copyQuery() {
        // Only the cloned properties and the shared Location carry over, so the copy's getters for
        // point, fence and descendants start at null and false.
        return new LocationPlaceQuery(mLocation, cloneProperties());
    }

}
