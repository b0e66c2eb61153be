/*
 * Callback that receives a query's raw JSON response, or its ServiceProxyException, when the REST
 * call completes.
 */
package oracle.cloud.mobile.location.internal;

import oracle.cloud.mobile.exception.ServiceProxyException;

import org.json.JSONObject;

public interface LocationObjectQueryRestCallback {
    void onComplete(JSONObject result, ServiceProxyException e);
}
