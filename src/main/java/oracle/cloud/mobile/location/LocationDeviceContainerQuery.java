package oracle.cloud.mobile.location;

/**
 * The base of queries for objects that hold devices, such as places.
 */
public abstract class LocationDeviceContainerQuery extends LocationObjectQuery {
}
