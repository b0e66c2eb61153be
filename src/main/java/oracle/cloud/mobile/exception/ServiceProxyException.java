/*
 * Wraps whatever exception ended a back-end request as its cause.
 */
package oracle.cloud.mobile.exception;

/**
 * Signals that a request to the back end failed.
 */
public class ServiceProxyException extends Exception {

    public ServiceProxyException(Throwable cause) {
        super(cause);
    }
}
