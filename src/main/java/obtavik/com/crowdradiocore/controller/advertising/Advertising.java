/*
 * Process-wide singleton that loads ads through a client class created by name and broadcasts each
 * outcome to its java.util.Observable observers. setup must run first with an activity and a
 * non-empty information map: it creates the client, the default type order (interscroller, native
 * ad, banner), a 30-second interval and the ticking runnable. Until a client exists every setter
 * and lifecycle method does nothing. startRequestCycle posts a runnable that ticks once a second
 * and, once per interval, notifies PRE_REQUEST and asks for the first type in typeRules. A failed
 * type falls through to the next one in the list and observers get null when the list runs out; a
 * success stores the response, notifies observers with it, and ends the cycle for good if it
 * matches the favorite type and stopping on it is enabled.
 */
package obtavik.com.crowdradiocore.controller.advertising;

import android.app.Activity;
import android.os.Handler;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import obtavik.com.advertisingutils.IAdvertisingCallback;
import obtavik.com.advertisingutils.IAdvertisingClient;
import obtavik.com.advertisingutils.model.AdvertisingResponse;
import obtavik.com.advertisingutils.model.EAdvertisingType;
import obtavik.com.advertisingutils.model.EState;
import obtavik.com.advertisingutils.model.Preference;
import obtavik.com.helper.helper.Check;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

import timber.log.Timber;

@SuppressWarnings("unused")
public final class Advertising extends Observable {

    /**
     * Keys looked up in the information map for the app id and each placement id.
     */
    public static final String MNG_APP_ID = "MNG_APP_ID";
    public static final String MNG_BANNER_PLACEMENT_ID = "MNG_BANNER_PLACEMENT_ID";
    public static final String MNG_INTERSCROLLER_PLACEMENT_ID = "MNG_INTERSCROLLER_PLACEMENT_ID";
    public static final String MNG_INTERSTITIAL_PLACEMENT_ID = "MNG_INTERSTITIAL_PLACEMENT_ID";
    public static final String MNG_NATIVE_AD_PLACEMENT_ID = "MNG_NATIVE_AD_PLACEMENT_ID";

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static Advertising instance;

    @NonNull
    public static Advertising getInstance() {
        if (instance == null) {
            instance = new Advertising();
        }
        return instance;
    }

    /**
     * Milliseconds since the last request, advanced 1000 per tick and reset once it reaches
     * requestInterval.
     */
    private int timerInMillisec = 0;

    /**
     * Set only after a favorite-type success; nothing in this class clears it, so later
     * startRequestCycle calls do nothing.
     */
    private boolean foundFavoriteType;
    private boolean stopRequestCycleOnFavoriteType;

    private Handler handler;

    private IAdvertisingClient client;

    private List<EAdvertisingType> typeRules;
    private EAdvertisingType favoriteType;

    private int requestInterval;
    private Runnable runnable;

    private HashMap<String, String> information;

    private Preference preference;

    private AdvertisingResponse response;

    public void setup(@Nullable Activity _activity,
                      @Nullable HashMap<String, String> _information) {
        // With a null activity or an empty map nothing is set up and client stays null, which
        // turns every other public method into a no-op.
        if (_activity != null
                && !Check.isEmpty(_information)) {
            typeRules = new ArrayList<>();
            typeRules.add(EAdvertisingType.INTERSCROLLER);
            typeRules.add(EAdvertisingType.NATIVE_AD);
            typeRules.add(EAdvertisingType.BANNER);

            requestInterval = 30 * 1000;

            information = _information;
            // The client is null if the class cannot be loaded, and then setupCycleRunnable
            // creates no handler, so the cycle never starts.
            client = AdvertisingFactory.getAdvertisingClient("obtavik.com.mng.Mng");
            if (client != null) {
                client.setup(_activity, information.get(MNG_APP_ID));
            }

            setupCycleRunnable();
        }
    }

    /**
     * The stored preference is passed to every show call; like the other setters it is ignored
     * before a client exists.
     */
    public void setPreferences(@Nullable Preference _preference) {
        if (client != null) {
            preference = _preference;
        }
    }

    public void enableLogging(boolean _state) {
        if (client != null) {
            client.enableLogging(_state);
        }
    }

    public void setTypeRules(@Nullable List<EAdvertisingType> _typeRules) {
        if (client != null) {
            typeRules = _typeRules;
        }
    }

    /**
     * Takes seconds and stores milliseconds, e.g. 45 becomes 45000; 0 and -1 leave the current
     * interval unchanged.
     */
    public void setRequestInterval(@IntRange(from = -1) final int _requestInterval) {
        if (client != null) {
            if (_requestInterval > 0) {
                requestInterval = _requestInterval * 1000;
            }
        }
    }

    public void setFavoriteType(@Nullable EAdvertisingType _favoriteType) {
        if (client != null) {
            favoriteType = _favoriteType;
        }
    }

    public void stopRequestCycleOnFavoriteType(boolean _stopRequestCycleOnFavoriteType) {
        if (client != null) {
            stopRequestCycleOnFavoriteType = _stopRequestCycleOnFavoriteType;
        }
    }

    public void onResume(Activity _activity) {
        if (client != null) {
            client.onResume(_activity);
        }
    }

    public void onPaused(Activity _activity) {
        if (client != null) {
            client.onPaused(_activity);
        }
    }

    /**
     * The callback receives onFailure(null) when there is no client or the client is busy, so
     * callers always get exactly one answer.
     */
    public void showInterstitial(@Nullable final IAdvertisingCallback _callback) {
        if (client != null
                && !client.isBusy()) {
            client.showInterstitial(information.get(MNG_INTERSTITIAL_PLACEMENT_ID), preference, new IAdvertisingCallback() {
                @Override
                public void onResponse(AdvertisingResponse _response) {
                    if (_callback != null) {
                        _callback.onResponse(_response);
                    }
                }

                @Override
                public void onFailure(String _message) {
                    if (_callback != null) {
                        _callback.onFailure(_message);
                    }
                }
            });
        } else if (_callback != null) {
            _callback.onFailure(null);
        }
    }

    /**
     * post runs the runnable right away, so the first request goes out when the cycle starts
     * rather than after one interval.
     */
    public void startRequestCycle() {
        if (client != null
                && handler != null
                && !foundFavoriteType) {
            Timber.d("startRequestCycle");

            handler.post(runnable);
        }
    }

    /**
     * Pause and stop both only remove the runnable; timerInMillisec is kept, so a restart
     * continues the current count.
     */
    public void pauseRequestCycle() {
        if (handler != null) {
            Timber.d("pauseRequestCycle");

            handler.removeCallbacks(runnable);
        }
    }

    public void stopRequestCycle() {
        if (handler != null) {
            Timber.d("stopRequestCycle");

            handler.removeCallbacks(runnable);
        }
    }

    @Nullable
    public AdvertisingResponse getResponse() {
        return response;
    }

    private Advertising() {
        // nothing to do
    }

    private void setupCycleRunnable() {
        if (client != null) {
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {

                    // With the 30000 ms default, a request goes out at 0, the counter reaches
                    // 30000 after 30 ticks, resets to 0 and requests again, giving one request
                    // every 30 seconds.
                    if (timerInMillisec >= requestInterval) {
                        timerInMillisec = 0;
                    }
                    if (timerInMillisec == 0) {
                        Timber.d("requesting new ads");

                        timerInMillisec = 0;

                        AdvertisingResponse response = new AdvertisingResponse();
                        response.setState(EState.PRE_REQUEST);
                        // Observers hear PRE_REQUEST before any client call, even if the client
                        // turns out to be busy and the request is skipped.
                        callObservers(response);

                        // Each request round always begins with the first rule; later rules are
                        // only tried as fallbacks after a failure.
                        callAdvertisingByType(typeRules.get(0));
                    }
                    timerInMillisec = timerInMillisec + 1 * 1000;
                    // Reschedules itself every second until stopRequestCycle or pauseRequestCycle
                    // removes it.
                    handler.postDelayed(this, 1000);
                }
            };
        }
    }

    private void showBanner() {
        if (client != null
                && !client.isBusy()) {
            client.showBanner(information.get(MNG_BANNER_PLACEMENT_ID), preference, new IAdvertisingCallback() {
                @Override
                public void onResponse(AdvertisingResponse _response) {
                    response = _response;

                    // A banner success stops the cycle only when it is the favorite and stopping
                    // on the favorite is enabled.
                    if (stopRequestCycleOnFavoriteType
                            && favoriteType == EAdvertisingType.BANNER) {
                        stopRequestCycle();
                        foundFavoriteType = true;
                    }

                    callObservers(_response);
                }

                @Override
                public void onFailure(String _message) {
                    // Falls back to the type after BANNER in typeRules; with the default order
                    // BANNER is last, so observers receive null.
                    EAdvertisingType type = TypeRulesUtils.getNextType(EAdvertisingType.BANNER, typeRules);
                    if (type == null) {
                        callObservers(null);
                    } else {
                        callAdvertisingByType(type);
                    }
                }
            });
        }
    }

    private void showNativeAd() {
        if (client != null
                && !client.isBusy()) {
            client.showNativeAd(information.get(MNG_NATIVE_AD_PLACEMENT_ID), preference, new IAdvertisingCallback() {
                @Override
                public void onResponse(AdvertisingResponse _response) {
                    response = _response;

                    if (stopRequestCycleOnFavoriteType
                            && favoriteType == EAdvertisingType.NATIVE_AD) {
                        stopRequestCycle();
                        foundFavoriteType = true;
                    }

                    callObservers(response);
                }

                @Override
                public void onFailure(String _message) {
                    EAdvertisingType type = TypeRulesUtils.getNextType(EAdvertisingType.NATIVE_AD, typeRules);
                    if (type == null) {
                        callObservers(null);
                    } else {
                        callAdvertisingByType(type);
                    }
                }
            });
        }
    }

    private void showInterscroller() {
        if (client != null
                && !client.isBusy()) {
            // Only the interscroller path notifies a REQUEST state before calling the client.
            AdvertisingResponse requestResponse = new AdvertisingResponse();
            requestResponse.setState(EState.REQUEST);
            callObservers(requestResponse);

            client.showInterscroller(information.get(MNG_INTERSCROLLER_PLACEMENT_ID), preference, new IAdvertisingCallback() {
                @Override
                public void onResponse(AdvertisingResponse _response) {
                    response = _response;

                    if (stopRequestCycleOnFavoriteType
                            && favoriteType == EAdvertisingType.INTERSCROLLER) {
                        stopRequestCycle();
                        foundFavoriteType = true;
                    }

                    callObservers(response);
                }

                @Override
                public void onFailure(String _message) {
                    EAdvertisingType type = TypeRulesUtils.getNextType(EAdvertisingType.INTERSCROLLER, typeRules);
                    if (type == null) {
                        callObservers(null);
                    } else {
                        callAdvertisingByType(type);
                    }
                }
            });
        }
    }

    /**
     * Null or other enum values are ignored, which ends a fallback chain with no notification.
     */
    private void callAdvertisingByType(@Nullable EAdvertisingType _type) {
        if (_type != null) {
            switch (_type) {
                case BANNER:
                    showBanner();
                    break;
                case NATIVE_AD:
                    showNativeAd();
                    break;
                case INTERSCROLLER:
                    showInterscroller();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Observable.notifyObservers does nothing unless setChanged was called first, so both calls
     * are needed on every notification.
     */
    private void callObservers(AdvertisingResponse _response) {
        setChanged();
        notifyObservers(_response);
    }

}
