/*
 * Success and failure callbacks, plus onResponseError for responses that signal an error.
 */
package obtavik.com.network;

public interface IResponseErrorCallback {
    void onResponse(Object _response);

    void onFailure(String _message);

    void onResponseError(Object _response);
}
