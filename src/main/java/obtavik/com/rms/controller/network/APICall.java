/*
 * Sends the two ad network requests: fetching a VAST result for a zone and firing tracking URLs.
 * callGetVast sends its request asynchronously and handles a usable response in a fixed order. It
 * stores the parsed result in Wrapper.result, lets MediaFileHelper pick the stream URL from it,
 * reports to the AsyncCallbackHandler singleton and starts Advertise playback.
 * callGetTrackingEvent sends a GET to a full URL and only logs the outcome. Each call builds a
 * fresh APIClient.
 */
package obtavik.com.rms.controller.network;

import android.content.Context;
import android.util.Log;

import obtavik.com.helper.helper.Check;
import obtavik.com.helper.helper.RandomHelper;
import obtavik.com.rms.controller.Advertise;
import obtavik.com.rms.controller.callback.AsyncCallbackHandler;
import obtavik.com.rms.controller.data.SharedPreferenceHelper;
import obtavik.com.rms.model.Result;
import obtavik.com.rms.model.Wrapper;
import obtavik.com.rms.model.helper.MediaFileHelper;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class APICall {

    public static void callGetVast (Context _context, String _zoneID, double _latitude, double _longitude) {

        if (_context == null || _zoneID == null) {
            throw new IllegalArgumentException("arguments cannot be null");
        }

        String listenerID = SharedPreferenceHelper.checkListenerID(_context);
        // A new session ID is drawn on every call, while the listener ID comes from
        // SharedPreferenceHelper.checkListenerID.
        String sessionID = RandomHelper.getRandomHexHash(32);

        Callback<Result> callback = new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> _call, Response<Result> _response) {

                // Retrofit leaves body() null for HTTP error statuses, so those fall into the
                // not-available branch, as does a missing VAST object or ad list.
                if (_response.body() != null &&
                        _response.body().vast != null &&
                        _response.body().vast.ad != null) {

                    // Must be assigned before getMediaUrl runs, because that helper reads only
                    // from Wrapper.result.
                    Wrapper.result = _response.body();

                    String streamUrl = MediaFileHelper.getMediaUrl();

                    if (streamUrl != null) {
                        // Listeners are told an ad is available before playback of the chosen URL
                        // starts.
                        AsyncCallbackHandler.getInstance().callOnAdvertiseAvailable();
                        Advertise.getInstance().run(streamUrl);
                    } else {
                        AsyncCallbackHandler.getInstance().callOnAdvertiseNotAvailable();
                    }
                } else {
                    AsyncCallbackHandler.getInstance().callOnAdvertiseNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<Result> _call, Throwable _throwable) {
                // Network errors and failures while reading the response arrive here and are
                // reported as a failure, which is separate from the not-available outcome.
                Log.d("rms_advertise", "vast - error: " + _throwable.getMessage());
                AsyncCallbackHandler.getInstance().callOnFailure();
            }
        };

        final APIClient client = new APIClient();

        // a position of 0/0 is treated as unknown and not sent
        if (_latitude != 0 && _longitude != 0) {
            client.getInterface()
                  .getVast(_zoneID, listenerID, sessionID, _latitude, _longitude)
                  .enqueue(callback);
        } else {
            // Reached when either coordinate is 0, e.g. 52.5/0. Retrofit leaves null @Query values
            // out of the URL, so neither lat nor lng is sent.
            client.getInterface()
                  .getVast(_zoneID, listenerID, sessionID, null, null)
                  .enqueue(callback);
        }

    }

    public static void callGetTrackingEvent(String _url, final String _message) {
        // A URL that Check.isEmpty rejects sends no request and calls no callback.
        if (!Check.isEmpty(_url)) {
            Callback<ResponseBody> callback = new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> _call, Response<ResponseBody> _response) {
                    // Any HTTP status, error codes included, ends up here and is only logged
                    // together with the caller's message.
                    Log.d("rms_advertise", String.format("tracking %s %s", _response.code(), _message));
                }

                @Override
                public void onFailure(Call<ResponseBody> _call, Throwable _throwable) {
                    Log.d("rms_advertise", String.format("tracking event failed: %s %s", _throwable.getMessage(), _message));
                }
            };

            final APIClient client = new APIClient();

            client.getInterface()
                  .getTrackingEvent(_url)
                  .enqueue(callback);
        }
    }
}
