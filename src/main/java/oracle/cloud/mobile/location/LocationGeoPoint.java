/*
 * Stores a latitude and longitude and turns them into a new JSON object on each call, which the
 * circle subclass extends.
 */
package oracle.cloud.mobile.location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A geographic position.
 */
public class LocationGeoPoint {

    private double mLatitude;
    private double mLongitude;

    public LocationGeoPoint(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    /**
     * @return {"latitude": …, "longitude": …}
     */
    public JSONObject getProperties() {
        // A new object on every call, so callers such as the circle can add keys without changing
        // the point.
        JSONObject result = new JSONObject();

        try {
            result.put("latitude", mLatitude);
            result.put("longitude", mLongitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}
