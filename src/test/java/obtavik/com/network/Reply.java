package obtavik.com.network;

import android.os.Build;
import android.os.Looper;

import obtavik.com.models.response.user.ResponseError;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Records the callback of one Api call. Retrofit posts callbacks to the main looper, so waiting
 * idles it until one has run.
 */
public final class Reply implements IResponseCallback, IResponseErrorCallback {

    static final String BRAND_KEY = "YOUR_PRODUCTION_BRAND_KEY";

    public interface Call {
        void send(Reply reply);
    }

    Object response;
    ResponseError error;
    String failure;
    private boolean done;

    /** As ObtaVikApplication.setupApi does, with BrandHelper's production URL. */
    static void setupApi(String url) {
        Api.setup(false, url, "3.14.2", String.format("Android_%s", Build.VERSION.RELEASE));
    }

    public static Reply of(Call call) throws InterruptedException {
        Reply reply = new Reply();
        call.send(reply);
        // Fails after 20 seconds without any callback.
        long end = System.currentTimeMillis() + 20000;
        while (!reply.done) {
            assertTrue("no callback", System.currentTimeMillis() < end);
            // Idling runs callbacks posted to the main looper; the sleep lets network threads make
            // progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return reply;
    }

    @SuppressWarnings("unchecked")
    <T> T body() {
        assertTrue("failed: " + failure + " / " + (error == null ? null : error.getStatusCode()), failure == null && error == null);
        return (T) response;
    }

    ResponseError error() {
        assertNotNull("no error reply", error);
        return error;
    }

    @Override
    public void onResponse(Object _response) {
        response = _response;
        done = true;
    }

    @Override
    public void onFailure(String _message) {
        // String.valueOf turns a null message into "null", so failure is never null after
        // onFailure.
        failure = String.valueOf(_message);
        done = true;
    }

    @Override
    public void onResponseError(Object _response) {
        error = (ResponseError) _response;
        done = true;
    }
}
