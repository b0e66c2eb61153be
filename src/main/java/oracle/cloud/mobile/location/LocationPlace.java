/*
 * Wraps a place's JSON as the back end returned it and reads fields from it when asked.
 */
package oracle.cloud.mobile.location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A place, such as a building, floor or space, as the back end returned it.
 */
public class LocationPlace {

    private Location mLocation;
    private JSONObject mProperties;

    public LocationPlace(Location location, JSONObject properties) {
        mLocation = location;
        mProperties = properties;
    }

    public int getId() {
        // -1 stands for a missing or non-integer id, since getInt's exception is caught and only
        // printed.
        int result = -1;

        try {
            result = mProperties.getInt("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}
