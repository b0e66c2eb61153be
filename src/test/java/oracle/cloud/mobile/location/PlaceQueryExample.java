/*
 * Runs one place query against a live back end and prints each place's id and the raw response.
 * The URL comes from the location.url system property and defaults to a local address. A latch
 * keeps the test thread waiting until the callback, which runs on the query's thread, has printed.
 */
package oracle.cloud.mobile.location;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import oracle.cloud.mobile.exception.ServiceProxyException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Prints the places under place 1, nearest first to a point; the README tells how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceQueryExample {

    @Test
    public void run() throws Exception {
        Location location = new Location(System.getProperty("location.url", "http://localhost:8765/location/query"));
        LocationPlaceQuery query = location.buildPlaceQuery();
        query.setParentID(1);
        query.setGeoPoint(37.529, -122.258);

        final CountDownLatch done = new CountDownLatch(1);
        query.execute(new LocationObjectsQueryCallback() {
            @Override
            public void onComplete(LocationObjectQueryResult result, ServiceProxyException e) {
                // An empty response also lands here, with e null, so it prints "error: null".
                if (result == null) {
                    System.out.println("error: " + e);
                } else {
                    for (Object place : result.getItems()) {
                        System.out.println("place " + ((LocationPlace) place).getId());
                    }
                    System.out.println(result.getResult());
                }
                done.countDown();
            }
        });
        // After 30 seconds the test ends either way, because the false that await returns is
        // ignored.
        done.await(30, TimeUnit.SECONDS);
    }
}
