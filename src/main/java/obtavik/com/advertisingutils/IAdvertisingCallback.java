package obtavik.com.advertisingutils;

import obtavik.com.advertisingutils.model.AdvertisingResponse;

/**
 * Outcome of one ad request. onFailure may get a null message, which is what AdvertisingHelper
 * sends when no interstitial is shown.
 */
public interface IAdvertisingCallback {
    /**
     * Advertising response
     *
     * @param _response Advertising response
     */
    void onResponse(AdvertisingResponse _response);

    /**
     * Advertising responds with Failure
     *
     * @param _errorMessage Error information, may be null
     */
    void onFailure(String _errorMessage);
}
