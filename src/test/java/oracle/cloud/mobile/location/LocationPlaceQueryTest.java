/*
 * Runs place queries against a local HTTP server that records each request's path and body and
 * replies with a chosen status and body. Each test sets mStatus and mAnswer, runs a query through
 * execute, which waits for the callback's two arguments, and then checks what was posted and what
 * came back.
 */
package oracle.cloud.mobile.location;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationPlaceQueryTest {

    private HttpServer mServer;
    /**
     * Written on the server's handler thread and read by the test thread, hence volatile.
     */
    private volatile int mRequests;
    private volatile String mPath;
    private volatile String mBody;
    private int mStatus = 200;
    private String mAnswer = "";
    private final BlockingQueue<Object[]> mDone = new LinkedBlockingQueue<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; query() reads the real one.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            mRequests++;
            mPath = exchange.getRequestURI().getPath();
            mBody = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            byte[] answer = mAnswer.getBytes("UTF-8");
            // A length of -1 tells the server there is no body, which the client reads as empty
            // text.
            exchange.sendResponseHeaders(mStatus, answer.length == 0 ? -1 : answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        mServer.start();
    }

    @After
    public void stopServer() {
        mServer.stop(0);
    }

    private LocationPlaceQuery query() {
        return new Location("http://127.0.0.1:" + mServer.getAddress().getPort() + "/location/query").buildPlaceQuery();
    }

    private Object[] execute(LocationPlaceQuery query) throws Exception {
        // The callback runs on the query's background thread, and the queue carries its arguments
        // back; poll returns null after ten seconds, so a lost callback fails the test with an
        // exception instead of hanging.
        query.execute((LocationObjectsQueryCallback) (result, e) -> mDone.add(new Object[] {result, e}));
        return mDone.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void nullSettersKeepEarlierValues() throws Exception {
        LocationPlaceQuery query = query();
        assertEquals(-1, query.getParentID());
        query.setParent(new LocationPlace(null, new JSONObject("{\"id\":7}")));
        query.setParent(null);
        // The test expects a null parent to leave the earlier id, 7, in place.
        assertEquals(7, query.getParentID());
        query.setGeoPoint(1, 2);
        query.setGeoPoint(null);
        // The getter reports null, yet the test expects nearestTo, set from (1, 2), to remain in
        // the properties.
        assertNull(query.getGeoPoint());
        assertEquals(2, query.mProperties.getJSONObject("nearestTo").getDouble("longitude"), 0);
    }

    @Test
    public void executePostsTheSettingsAndReturnsThePlaces() throws Exception {
        mAnswer = "{\"items\":[{\"id\":3},{\"id\":2}]}";
        LocationPlaceQuery query = query();
        query.setIDs(Arrays.asList(2, 3));
        query.setParentID(1);
        query.setGeoPoint(1.5, 2.5);
        query.setGeoFence(1, 2, 300);
        query.setDescendants(true);
        Object[] done = execute(query);
        // Changed after the run finished, to check that neither the posted body nor the stored
        // query picks it up.
        query.setParentID(9);

        assertEquals("/location/query/places", mPath);
        JSONObject sent = new JSONObject(mBody);
        // setIDs wrote [2,3] under listOfPlaces, the ID key that place queries use.
        assertEquals("[2,3]", sent.getJSONArray("listOfPlaces").toString());
        assertEquals(1, sent.getInt("descendantOf"));
        assertEquals("{\"latitude\":1.5,\"longitude\":2.5}", sent.getJSONObject("nearestTo").toString());
        assertEquals("{\"latitude\":1,\"longitude\":2,\"radius\":300}", sent.getJSONObject("inGeoFence").toString());
        assertEquals(true, sent.getBoolean("descendantDevices"));

        LocationObjectQueryResult<LocationPlaceQuery, LocationPlace> result = (LocationObjectQueryResult) done[0];
        assertNull(done[1]);
        List<LocationPlace> places = result.getItems();
        assertEquals(2, places.size());
        assertEquals(3, places.get(0).getId());
        assertEquals(2, places.get(1).getId());
        assertEquals(mAnswer, result.getResult().toString());
        // The result keeps the query as it was run.
        assertEquals(1, result.getQuery().getParentID());
    }

    @Test
    public void errorsReachTheCallback() throws Exception {
        mStatus = 500;
        mAnswer = "{}";
        // A 500 status makes getInputStream throw, so only the error arrives.
        Object[] done = execute(query());
        assertNull(done[0]);
        assertNotNull(done[1]);

        mStatus = 200;
        // A 200 reply of {}, which has no items list, must still end in an error and no result.
        done = execute(query());
        assertNull(done[0]);
        assertNotNull(done[1]);

        mAnswer = "";
        // An empty body gives neither a result nor an error.
        done = execute(query());
        assertNull(done[0]);
        assertNull(done[1]);

        // With a null callback, the count checked right after the call is expected to stay at the
        // three requests above.
        query().execute((LocationObjectsQueryCallback) null);
        assertEquals(3, mRequests);
    }
}
