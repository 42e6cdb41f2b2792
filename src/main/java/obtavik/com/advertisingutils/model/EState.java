/*
 * Three request phases, declared in order from before a request to its response.
 */
package obtavik.com.advertisingutils.model;

public enum EState {
    PRE_REQUEST,
    REQUEST,
    RESPONSE
}
