package oracle.cloud.mobile.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationPlaceQueryTest {

    private LocationPlaceQuery query() {
        return new Location("http://127.0.0.1/location/query").buildPlaceQuery();
    }

    @Test
    public void nullSettersKeepEarlierValues() throws Exception {
        LocationPlaceQuery query = query();
        assertEquals(-1, query.getParentID());
        query.setParent(new LocationPlace(null, new JSONObject("{\"id\":7}")));
        query.setParent(null);
        assertEquals(7, query.getParentID());
        query.setGeoPoint(1, 2);
        query.setGeoPoint(null);
        assertNull(query.getGeoPoint());
        assertEquals(2, query.mProperties.getJSONObject("nearestTo").getDouble("longitude"), 0);
    }
}
