/*
 * Receives an asynchronous call's untyped result, or a failure message instead.
 */
package obtavik.com.network;

public interface IResponseCallback {
    void onResponse(Object _response);

    void onFailure(String _message);
}
