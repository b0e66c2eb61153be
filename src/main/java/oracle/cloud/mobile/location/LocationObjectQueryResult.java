/*
 * Bundles one run's parsed items, the raw response and a copy of the query, set once and read
 * through getters.
 */
package oracle.cloud.mobile.location;

import java.util.List;

import org.json.JSONObject;

/**
 * The items that a query found, the raw response and the query as it was run.
 */
public class LocationObjectQueryResult<Q extends LocationObjectQuery, T> {

    private Q mQuery;
    private List<T> mItems;
    private JSONObject mResult;

    @SuppressWarnings("unchecked")
    public LocationObjectQueryResult(Q query, List<T> items, JSONObject result) {
        // A copy, so later changes to the query don't alter what this result reports.
        mQuery = (Q) query.copyQuery();
        // The list is kept as given, not copied; the test reads the places in response order, 3
        // then 2.
        mItems = items;
        mResult = result;
    }

    public Q getQuery() {
        return mQuery;
    }

    public List<T> getItems() {
        return mItems;
    }

    public JSONObject getResult() {
        return mResult;
    }
}
