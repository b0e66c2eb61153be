/*
 * Collects a query's settings as JSON properties and posts them to the back end. The setters write
 * into mProperties through setProperty, and subclasses supply the endpoint, the ID key and a copy
 * of themselves. The protected execute takes the URL and body from the current state, then posts
 * them on a new thread and calls the callback there with the parsed reply or an error.
 */
package oracle.cloud.mobile.location;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import oracle.cloud.mobile.exception.ServiceProxyException;
import oracle.cloud.mobile.location.internal.LocationObjectQueryRestCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base of the location queries: holds a query's JSON properties, which serve as the request
 * parameters, and posts them to the back end.
 */
public abstract class LocationObjectQuery {

    /**
     * Execute reads the base URL from this; the base class never assigns it, so it must be set
     * before a query runs.
     */
    protected Location mLocation;
    /**
     * Mutable shared state for all setters; a later setter replaces a key's earlier value.
     */
    protected JSONObject mProperties = new JSONObject();

    /**
     * Queries the back end and hands the result, or the error, to the callback.
     */
    public abstract void execute(LocationObjectsQueryCallback callback);

    /**
     * @return the property that holds the IDs given to {@link #setIDs}
     */
    protected abstract String getIDPropertyName();

    /**
     * @return the REST endpoint, below the Location's address
     */
    protected abstract String getResourceDir();

    abstract LocationObjectQuery copyQuery();

    /**
     * Sets the IDs of the objects that the query is to find.
     */
    public void setIDs(List<Integer> ids) {
        // Replaces any earlier IDs; for [2, 3] the test sees "[2,3]" under the subclass's ID key.
        setProperty(getIDPropertyName(), new JSONArray(ids));
    }

    protected void setProperty(String name, Object value) {
        try {
            mProperties.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deep copy via a string round trip, so the copy shares no nested objects or arrays; if
     * parsing fails the result is an empty object.
     */
    protected JSONObject cloneProperties() {
        JSONObject result = new JSONObject();

        try {
            result = new JSONObject(mProperties.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Posts the properties, as they are now, to the back end on a background thread and hands
     * the JSON response to the callback: null for an empty response, and an error when the
     * request fails or the response is not JSON.
     *
     * @param callback the callback for the raw response
     */
    protected void execute(final LocationObjectQueryRestCallback callback) {
        // For base ".../location/query" and endpoint "places" this gives
        // ".../location/query/places", as the test checks.
        final String url = mLocation.getUrl() + "/" + getResourceDir();
        // Serialized on the calling thread before the thread starts, so setters called after
        // execute do not change what is sent.
        final String body = mProperties.toString();

        // The callback always runs on this new thread, never on the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = null;
                ServiceProxyException error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json");
                    // Needed so the connection allows getOutputStream for the POST body.
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    // Throws on an HTTP error status.
                    Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
                    // The "\\A" delimiter makes the whole stream one token; an empty stream has no
                    // token, so text is "".
                    String text = in.hasNext() ? in.next() : "";
                    in.close();
                    // An empty reply leaves both result and error null.
                    if (!text.isEmpty()) result = new JSONObject(text);
                } catch (Exception e) {
                    // Any failure, including a bad status or unparsable JSON, leaves result null
                    // and sets only the error.
                    error = new ServiceProxyException(e);
                }
                callback.onComplete(result, error);
            }
        }).start();
    }
}
