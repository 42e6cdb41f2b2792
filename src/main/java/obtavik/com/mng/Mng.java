package obtavik.com.mng;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltebex.MNGNativeObject;
import com.soltebex.SolteBexFactory;
import com.soltebex.global.MNGConstants;
import com.soltebex.listener.MNGBannerListener;
import com.soltebex.listener.MNGInfeedListener;
import com.soltebex.listener.MNGInterstitialListener;
import com.soltebex.listener.MNGNativeListener;
import com.soltebex.sdk.util.MNGUtils;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;

import obtavik.com.advertisingutils.IAdvertisingCallback;
import obtavik.com.advertisingutils.IAdvertisingClient;
import obtavik.com.advertisingutils.model.AdvertisingResponse;
import obtavik.com.advertisingutils.model.EAdvertisingType;
import obtavik.com.advertisingutils.model.EState;
import obtavik.com.advertisingutils.model.Preference;

/**
 * The app's ad client over the SolteBex SDK, loaded by name by Advertising. Each show method runs
 * one SolteBexFactory request for the placement and answers its callback once: banner, native ad
 * and interscroller with a RESPONSE, an interstitial with a REQUEST once it was shown and closed.
 * A request that cannot start answers onFailure at once. Requests run on the activity given to
 * setup or onResume, or on the application while none is resumed.
 */
public class Mng implements IAdvertisingClient {

    /**
     * Application context; requests use it while no activity is resumed.
     */
    private Context context;
    /**
     * Null between onPaused and the next onResume, so no request runs on a paused activity.
     */
    private Activity activity;
    /**
     * Only the latest request: newRequest replaces it, and releaseMemory frees only that one.
     */
    private SolteBexFactory factory;
    /**
     * Set by setup and never reset.
     */
    private boolean initialized;
    /**
     * True from newRequest until the answer, the failure or releaseMemory; only one request at a
     * time is tracked.
     */
    private boolean busy;

    @Override
    public void setup(@NonNull Activity _activity, @Nullable String _appId) {
        activity = _activity;
        context = _activity.getApplicationContext();
        // Must run before any request; isInitialized reports whether it has.
        SolteBexFactory.initialize(_activity, _appId);
        initialized = true;
    }

    @Override
    public void enableLogging(boolean _isEnabled) {
        MNGUtils.setDebugModeEnabled(_isEnabled);
    }

    @Override
    public boolean showInterscroller(@Nullable String _placementId, @Nullable Preference _preference, @Nullable final IAdvertisingCallback _callback) {
        SolteBexFactory request = newRequest(_placementId);
        request.setInfeedListener(new MNGInfeedListener() {
            @Override
            public void infeedDidLoad(View _infeedView) {
                // The infeed listener reports no height, so the host wraps the view's content.
                answer(_callback, EAdvertisingType.INTERSCROLLER, EState.RESPONSE, _infeedView, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            @Override
            public void infeedDidFail(Exception _exception) {
                fail(_callback, _exception);
            }
        });
        // Any width, with the height capped at the SDK's maximum ad height.
        return started(request.createInfeed(new MNGFrame(MNGConstants.UNDEFINED_WIDTH, MNGConstants.AD_MAX_HEIGHT), toMNGPreference(_preference)), _callback);
    }

    @Override
    public boolean showNativeAd(@Nullable String _placementId, @Nullable Preference _preference, @Nullable final IAdvertisingCallback _callback) {
        SolteBexFactory request = newRequest(_placementId);
        request.setNativeListener(new MNGNativeListener() {
            @Override
            public void nativeObjectDidLoad(MNGNativeObject _nativeObject) {
                // the ad's own view is an empty image the host lays over the ad's row: taps on it are the ad's clicks
                ImageView imageView = new ImageView(activity != null ? activity : context);
                _nativeObject.registerViewForInteraction(imageView);
                AdvertisingResponse response = response(EAdvertisingType.NATIVE_AD, EState.RESPONSE, imageView, ViewGroup.LayoutParams.WRAP_CONTENT);
                response.setTitle(_nativeObject.getTitle());
                response.setSubtitle(_nativeObject.getBody());
                response.setCallToAction(_nativeObject.getCallToAction());
                response.setImageUrl(_nativeObject.getAdCoverImageUrl());
                response.setIconUrl(_nativeObject.getAdIconUrl());
                response.setAdChoiceBadgeView(_nativeObject.getAdChoiceBadgeView());
                // Busy is cleared before the callback, so the callback can start the next request
                // at once; answer and fail work the same way.
                busy = false;
                if (_callback != null) {
                    _callback.onResponse(response);
                }
            }

            @Override
            public void nativeObjectDidFail(Exception _exception) {
                fail(_callback, _exception);
            }
        });
        return started(request.createNative(toMNGPreference(_preference)), _callback);
    }

    @Override
    public boolean showBanner(@Nullable String _placementId, @Nullable Preference _preference, @Nullable final IAdvertisingCallback _callback) {
        SolteBexFactory request = newRequest(_placementId);
        request.setBannerListener(new MNGBannerListener() {
            @Override
            public void bannerDidLoad(View _bannerView, int _preferredHeight) {
                // The banner keeps the height it reports on load.
                answer(_callback, EAdvertisingType.BANNER, EState.RESPONSE, _bannerView, _preferredHeight);
            }

            @Override
            public void bannerDidFail(Exception _exception) {
                fail(_callback, _exception);
            }

            @Override
            public void bannerResize(MNGFrame _frame) {
                // the host lays the banner out at the height it was given
            }
        });
        return started(request.createBanner(new MNGFrame(MNGConstants.DEFAULT_WIDTH, MNGConstants.DEFAULT_HEIGHT), toMNGPreference(_preference)), _callback);
    }

    /**
     * The interstitial is shown as soon as it has loaded; the callback hears of it when it is
     * closed, so that a waiting screen goes on only then.
     */
    @Override
    public boolean showInterstitial(@Nullable String _placementId, @Nullable Preference _preference, @Nullable final IAdvertisingCallback _callback) {
        SolteBexFactory request = newRequest(_placementId);
        request.setInterstitialListener(new MNGInterstitialListener() {
            @Override
            public void interstitialDidLoad() {
                // shown by the factory right away
            }

            @Override
            public void interstitialDidFail(Exception _exception) {
                fail(_callback, _exception);
            }

            @Override
            public void interstitialDisappear() {
                // No view comes with it, and height 0; the REQUEST state tells the host that the
                // interstitial is over.
                answer(_callback, EAdvertisingType.INTERSTITIAL, EState.REQUEST, null, 0);
            }
        });
        return started(request.createInterstitial(toMNGPreference(_preference), true), _callback);
    }

    @Override
    public void releaseMemory() {
        if (factory != null) {
            factory.releaseMemory();
            factory = null;
        }
        busy = false;
    }

    @Override
    public void onPaused(@NonNull Activity _activity) {
        // Only the activity held now is dropped, so a late pause of an older activity does not
        // clear a newer one that has already resumed.
        if (activity == _activity) {
            activity = null;
        }
    }

    @Override
    public void onResume(@NonNull Activity _activity) {
        activity = _activity;
        context = _activity.getApplicationContext();
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public boolean isBusy() {
        return busy;
    }

    private SolteBexFactory newRequest(String _placementId) {
        // Uses the resumed activity if there is one, otherwise the application context. Busy is
        // set before the listener is attached and the request started.
        factory = new SolteBexFactory(activity != null ? activity : context);
        factory.setPlacementId(_placementId);
        busy = true;
        return factory;
    }

    /**
     * Busy from a request's start until its answer; a request that did not start is answered as
     * failed.
     */
    private boolean started(boolean _started, IAdvertisingCallback _callback) {
        // Clears the busy flag set by newRequest, since no listener will answer.
        if (!_started) {
            fail(_callback, new Exception("request not started"));
        }
        return _started;
    }

    private void answer(IAdvertisingCallback _callback, EAdvertisingType _type, EState _state, View _view, int _viewHeight) {
        busy = false;
        if (_callback != null) {
            _callback.onResponse(response(_type, _state, _view, _viewHeight));
        }
    }

    private void fail(IAdvertisingCallback _callback, Exception _exception) {
        busy = false;
        if (_callback != null) {
            // An exception without a message, or no exception, gives a null message.
            _callback.onFailure(_exception == null ? null : _exception.getMessage());
        }
    }

    private static AdvertisingResponse response(EAdvertisingType _type, EState _state, View _view, int _viewHeight) {
        AdvertisingResponse response = new AdvertisingResponse();
        response.setType(_type);
        response.setState(_state);
        response.setView(_view);
        response.setViewHeight(_viewHeight);
        return response;
    }

    /**
     * Age and location; the app sets no gender.
     */
    private static MNGPreference toMNGPreference(Preference _preference) {
        // No preference is passed on to the SDK as null.
        if (_preference == null) {
            return null;
        }
        MNGPreference preference = new MNGPreference();
        preference.setAge(_preference.getAge());
        preference.setLocation(_preference.getLocation());
        return preference;
    }
}
