/*
 * Extends the point's JSON with an integer radius, so a circle serializes as latitude, longitude
 * and radius.
 */
package oracle.cloud.mobile.location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A circular geofence area.
 */
public class LocationGeoCircle extends LocationGeoPoint {

    private int mRadius;

    /**
     * @param radius the radius in metres
     */
    public LocationGeoCircle(double latitude, double longitude, int radius) {
        super(latitude, longitude);
        mRadius = radius;
    }

    /**
     * @return {"latitude": …, "longitude": …, "radius": …}
     */
    @Override
    public JSONObject getProperties() {
        // Starts from the parent's fresh object and adds the radius to it; the test expects
        // {"latitude":1,"longitude":2,"radius":300} for (1, 2, 300).
        JSONObject result = super.getProperties();

        try {
            result.put("radius", mRadius);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}
