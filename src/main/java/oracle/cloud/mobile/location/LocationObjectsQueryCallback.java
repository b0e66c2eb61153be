/*
 * Takes a run's outcome: per the tests, a result, an error, or both null when the response is
 * empty.
 */
package oracle.cloud.mobile.location;

import oracle.cloud.mobile.exception.ServiceProxyException;

/**
 * Receives the result of a query, or the error that ended it.
 */
public interface LocationObjectsQueryCallback {
    void onComplete(LocationObjectQueryResult result, ServiceProxyException e);
}
