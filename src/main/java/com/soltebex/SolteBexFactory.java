package com.soltebex;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.soltebex.exceptions.MAdvertiseException;
import com.soltebex.exceptions.MAdvertiseNoAdException;
import com.soltebex.global.MNGConstants;
import com.soltebex.listener.MNGBannerListener;
import com.soltebex.listener.MNGClickListener;
import com.soltebex.listener.MNGInfeedListener;
import com.soltebex.listener.MNGInterstitialListener;
import com.soltebex.listener.MNGNativeCollectionListener;
import com.soltebex.listener.MNGNativeListener;
import com.soltebex.util.MAdvertiseDisplayableFactory;
import com.soltebex.util.MAdvertiseShakeDetector;
import com.soltebex.util.MNGCappingManager;
import com.soltebex.util.MNGDebugLog;
import com.soltebex.util.MNGEvent;
import com.soltebex.util.MNGEventAnalyticsManager;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGInterstitialManager;
import com.soltebex.util.MNGParameter;
import com.soltebex.util.MNGPlacementServer;
import com.soltebex.util.MNGPreference;
import com.soltebex.util.MNGRequestAnalyticsManager;
import com.soltebex.util.MNGResponseObject;
import com.soltebex.util.MNGServer;
import com.soltebex.util.MNGSharedPreferences;
import com.soltebex.util.MNGStack;
import com.soltebex.util.MNGUtils;
import com.soltebex.util.MNGWebClient;
import com.soltebex.util.SolteBexType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The mediation engine. {@link #initialize} fetches the dispatcher configuration of an app id and
 * caches it (whole and per placement) until its Expires date. Each create call of a factory runs
 * one request for its placement: the placement's ad servers are tried by priority (lowest first),
 * each through the adapter of its network when that network's library is present, each within the
 * time-out; the first that fills wins, a failure or time-out moves on to the next. Capping and the
 * interstitial cool-down are applied before the request, an event (with one stack entry per server
 * tried) and a request count are recorded, and a refreshable banner or in-feed is handed over
 * wrapped in an {@link MNGContainerView}.
 * <p>
 * A create call returns false when the request could not start (no placement id, unknown
 * placement, capped, offline, another interstitial on screen or in its cool-down, no server
 * could start); its listener then hears nothing. Otherwise exactly one of the did-load or
 * did-fail callbacks follows.
 */
public class SolteBexFactory implements MNGBannerListener, MNGInfeedListener, MNGInterstitialListener,
        MNGNativeListener, MNGClickListener {

    private static final String TAG = SolteBexFactory.class.getSimpleName();

    /**
     * Dispatcher adapter name, library class that must be present (null: built in), adapter class.
     */
    private static final String[][] ADAPTERS = {
            {MNGParameter.MNGDFP, MNGConstants.Library.MNG_DFP, "MNGDFPAdapter"},
            {MNGParameter.MNGSmartAdServer, MNGConstants.Library.MNG_SAS, "MNGSASAdapter"},
            {MNGParameter.MNGAmazon, MNGConstants.Library.MNG_AMAZON, "MNGAmazonAdapter"},
            {MNGParameter.MNGFlurry, MNGConstants.Library.MNG_FLURRY, "MNGFlurryAdapter"},
            {MNGParameter.MNGFb, MNGConstants.Library.MNG_FB, "MNGFacebookAdapter"},
            {MNGParameter.MNGTelbevio, MNGConstants.Library.MNG_TELBEVIO, "MNGTelbevioAdapter"},
            {MNGParameter.MNGOgury, MNGConstants.Library.MNG_OGURY, "MNGOguryAdapter"},
            {MNGParameter.MNGMngperf, null, "MNGMngPerfAdapter"},
            {MNGParameter.MNGAppsFire, null, "MNGAppsFireAdapter"},
    };

    /**
     * Static, so the detector is registered at most once per process across all factories. It
     * stays false when registration fails, so a later apply tries again.
     */
    private static boolean sShakeDetectorRegistered;

    private Context mContext;
    /**
     * Main-looper handler: adapter time-outs, the deferred start and the borrowed interstitial's
     * load all run on the main thread.
     */
    private Handler mHandler;
    private String mPlacementId;
    private boolean mRefreshable = true;
    /**
     * Any value not above 0 means the placement's own time-out is used.
     */
    private int mTimeOut = MNGConstants.VARIABLE_NOT_SET;

    private MNGBannerListener mBannerListener;
    private MNGInfeedListener mInfeedListener;
    private MNGNativeListener mNativeListener;
    private MNGNativeCollectionListener mNativeCollectionListener;
    private MNGInterstitialListener mInterstitialListener;
    private MNGClickListener mClickListener;

    // the request in flight
    private SolteBexType mType;
    private MNGFrame mFrame;
    private MNGPreference mPreference;
    private boolean mAutoDisplay;
    private MNGPlacementServer mPlacement;
    private List<MNGServer> mServers;
    private int mServerIndex;
    private MNGEvent mEvent;
    private MNGStack mStack;
    /**
     * True from a started request until a fill, exhaustion or releaseMemory, and also during a
     * deferred configuration fetch. It refuses a second create call and makes late callbacks
     * ignored.
     */
    private boolean mBusy;

    private MNGAdapter mAdapter;
    /**
     * Set when an interstitial request was answered by the interstitial another factory holds.
     */
    private boolean mUsesDisplayableFactory;

    public SolteBexFactory(Context context) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /*---------------*/
    /* Configuration */
    /*---------------*/

    /**
     * Makes the dispatcher configuration of the app id available: the cached one while it has not
     * expired, otherwise fetched in the background.
     */
    public static void initialize(final Context context, final String appId) {
        // The application context is used, so the fetch thread and the static state do not hold an
        // activity.
        final Context appContext = context.getApplicationContext();
        // A valid cached configuration is applied at once on the caller's thread. Otherwise the
        // fetch thread posts applyConfiguration to the main thread.
        if (isConfigurationValid(appContext, appId)) {
            applyConfiguration(appContext, new MNGSharedPreferences(appContext).getDispatcher());
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchConfiguration(appContext, appId);
            }
        }).start();
    }

    /**
     * True when a configuration of this app id and SDK version is stored and its Expires date
     * is still ahead.
     */
    static boolean isConfigurationValid(Context context, String appId) {
        MNGSharedPreferences prefs = new MNGSharedPreferences(context);
        // A different app id or SDK version forces a new fetch even before the expiry date.
        if (prefs.getDispatcher() == null || appId == null || !appId.equals(prefs.getAppId())
                || !MNGConstants.MNG_SDK_VERSION.equals(prefs.getSDKVersion())) {
            return false;
        }
        try {
            // Locale.US makes the date parse the same whatever the device language. A missing or
            // unparseable date counts as expired.
            Date expires = new SimpleDateFormat(MNGConstants.DATE_FORMAT_KEY, Locale.US).parse(prefs.getExpiresDate());
            return expires.after(new Date());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Blocking: asks the dispatcher for the app id's configuration and stores it.
     */
    static boolean fetchConfiguration(final Context context, String appId) {
        // Runs the network call on the calling thread; both callers use a background thread.
        try {
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put(MNGConstants.WebService.ADVERTISING_ID, MNGUtils.getAdvertisingId(context));
            MNGResponseObject response = MNGWebClient.executeHttpGet(MNGConstants.WebService.initUrl(appId), headers);
            // Only an OK status with a configuration that parses gets applied. Otherwise only the
            // log records the answer.
            if (response.getResponseCode() == MNGConstants.STATUS_CODE_OK
                    && storeConfiguration(context, appId, response.getResponseBody(), response.getExpires())) {
                final String dispatcher = response.getResponseBody();
                // Posted to the main thread, so the sensor registration and the static flag are
                // changed there.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        applyConfiguration(context, dispatcher);
                    }
                });
                return true;
            }
            MNGDebugLog.e(TAG, "dispatcher answered " + response.getResponseCode());
        } catch (Exception e) {
            MNGDebugLog.e(TAG, "dispatcher request failed " + e.toString());
        }
        return false;
    }

    /**
     * Parses a dispatcher answer and stores it: the whole of it, its expiry, the app id, and each
     * placement under its id. False (and nothing stored) when it is not a valid configuration.
     */
    public static boolean storeConfiguration(Context context, String appId, String dispatcher, String expires) {
        try {
            JSONObject json = new JSONObject(dispatcher);
            JSONArray placements = json.getJSONArray(MNGParameter.MNGPlacements);
            MNGSharedPreferences prefs = new MNGSharedPreferences(context);
            // Each placement is stored as soon as it parses. If a later one fails, earlier ones
            // stay stored, but the dispatcher, expiry, app id and version are not written.
            for (int i = 0; i < placements.length(); i++) {
                JSONObject placement = placements.getJSONObject(i);
                // Called only to validate the placement; the parsed result is discarded.
                parsePlacement(placement);
                // A placement without an "id" throws, which ends the whole store as invalid.
                prefs.setPlacement(placement.getString(MNGParameter.MNGPlacementsId), placement.toString());
            }
            prefs.setDispatcher(dispatcher);
            prefs.setExpiresDate(expires);
            prefs.setAppId(appId);
            prefs.setSDKVersion(MNGConstants.MNG_SDK_VERSION);
            // A missing "debug" means off; any value other than MODE_DEBUG_OFF turns debug on.
            prefs.setDebugMode(!MNGConstants.MODE_DEBUG_OFF.equals(json.optString(MNGParameter.MNGDebug, MNGConstants.MODE_DEBUG_OFF)));
            // Only the exact MNG_IN_ALL_ON value turns this on, and a missing key reads as "".
            prefs.setInAll(MNGConstants.MNG_IN_ALL_ON.equals(json.optString(MNGParameter.MNGInAll)));
            return true;
        } catch (JSONException | NullPointerException e) {
            MNGDebugLog.e(TAG, "invalid dispatcher configuration " + e.toString());
            return false;
        }
    }

    /**
     * Debug logging, the shake-to-debug detector and the beacons of a stored configuration.
     */
    private static void applyConfiguration(Context context, String dispatcher) {
        boolean debug = new MNGSharedPreferences(context).getDebugMode();
        MNGDebugLog.setDebugEevent(debug);
        // Registered only in debug mode and at most once. It is never unregistered here.
        if (debug && !sShakeDetectorRegistered) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            // On a device without an accelerometer there is no detector, and the flag stays false.
            Sensor accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer != null) {
                sShakeDetectorRegistered = sensorManager.registerListener(
                        MAdvertiseShakeDetector.getInstance(context), accelerometer, SensorManager.SENSOR_DELAY_UI);
            }
        }
        try {
            // Beacons start whenever the key is present, whatever its value.
            if (new JSONObject(dispatcher).has(MNGParameter.MNGBeacons)) {
                MAdvertiseBeaconAdapter.initBeacons(context);
            }
        } catch (JSONException e) {
            MNGDebugLog.e(TAG, e.toString());
        }
    }

    /**
     * The stored placement of that id, or null.
     */
    public static MNGPlacementServer getPlacementServer(Context context, String placementId) {
        // The stored JSON is parsed again on every call; nothing is cached in memory.
        String placement = new MNGSharedPreferences(context).getPlacement(placementId);
        if (placement == null) {
            return null;
        }
        try {
            return parsePlacement(new JSONObject(placement));
        } catch (JSONException e) {
            MNGDebugLog.e(TAG, "invalid placement " + placementId + " " + e.toString());
            return null;
        }
    }

    /**
     * The stored placement's time-out per ad server in milliseconds, or the default one.
     */
    static int getPlacementTimeOut(Context context, String placementId) {
        try {
            // A placement that is not stored ends up in the NullPointerException catch. A timeout
            // of 0 or below also gives the default. Example: "timeout": 0 gives DEFAULT_TIME_OUT.
            int timeOut = new JSONObject(new MNGSharedPreferences(context).getPlacement(placementId))
                    .optInt(MNGParameter.MNGTimeOut, MNGConstants.DEFAULT_TIME_OUT);
            return timeOut > 0 ? timeOut : MNGConstants.DEFAULT_TIME_OUT;
        } catch (JSONException | NullPointerException e) {
            return MNGConstants.DEFAULT_TIME_OUT;
        }
    }

    /**
     * One placement: {"id", "timeout", "capping", "capping-shift", "refresh-rate", "keywords",
     * "adservers": {name: {"adapter", "priority", "params": {..}}, ..}}.
     */
    static MNGPlacementServer parsePlacement(JSONObject placement) throws JSONException {
        // Server order here is arbitrary; startWaterfall sorts the servers. Names are JSON keys,
        // so they cannot repeat.
        HashMap<String, MNGServer> servers = new HashMap<String, MNGServer>();
        JSONObject adServers = placement.getJSONObject(MNGParameter.MNGAdservers);
        Iterator<String> names = adServers.keys();
        while (names.hasNext()) {
            String name = names.next();
            // A missing "adservers", or a server without "adapter", throws and fails the whole
            // placement. A missing priority becomes PRIORITY_START.
            JSONObject server = adServers.getJSONObject(name);
            HashMap<String, String> params = new HashMap<String, String>();
            JSONObject jsonParams = server.optJSONObject(MNGParameter.MNGParams);
            if (jsonParams != null) {
                Iterator<String> keys = jsonParams.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // getString coerces non-string values, so a numeric param is stored as its
                    // text.
                    params.put(key, jsonParams.getString(key));
                }
            }
            servers.put(name, new MNGServer(name, server.getString(MNGParameter.MNGAdapter),
                    server.optInt(MNGParameter.MNGPriority, MNGConstants.PRIORITY_START), params));
        }
        // Missing fields get the NOT_SET constants, and missing keywords become "".
        MNGPlacementServer placementServer = new MNGPlacementServer(
                placement.optInt(MNGParameter.MNGCapping, MNGConstants.CAPPING_NOT_SET),
                placement.optInt(MNGParameter.MNGCappingShift, MNGConstants.CAPPING_SHIFT_NOT_SET),
                placement.optInt(MNGParameter.MNGRefreshRate, MNGConstants.REFRESH_RATE_NOT_SET),
                placement.optString(MNGParameter.MNGKeywords, ""), servers);
        return placementServer;
    }

    /*-----------------*/
    /* Create requests */
    /*-----------------*/

    public boolean createBanner(MNGFrame frame, MNGPreference preference) {
        return startRequest(SolteBexType.SolteBexTypeBanner, MNGConstants.MNG_CREATE_BANNER, frame, preference, false);
    }

    public boolean createInfeed(MNGFrame frame, MNGPreference preference) {
        return startRequest(SolteBexType.SolteBexTypeInfeed, MNGConstants.MNG_CREATE_INFEED, frame, preference, false);
    }

    public boolean createNative(MNGPreference preference) {
        return startRequest(SolteBexType.SolteBexTypeNative, MNGConstants.MNG_CREATE_NATIVE, null, preference, false);
    }

    /**
     * @param autoDisplay show the interstitial as soon as it has loaded
     */
    public boolean createInterstitial(MNGPreference preference, boolean autoDisplay) {
        return startRequest(SolteBexType.SolteBexTypeInterstitial, MNGConstants.MNG_CREATE_INTERSTITIAL, null, preference, autoDisplay);
    }

    /**
     * Loads up to size native ads one after the other, reported together to the collection
     * listener.
     */
    public boolean createNativeCollection(int size, MNGPreference preference) {
        // This path bypasses startRequest: mBusy is neither checked nor set, and no capping, event
        // or request count is applied here.
        if (mPlacementId == null || size <= 0) {
            return false;
        }
        MNGCollectionAdapter collection = new MNGCollectionAdapter(mContext, size, mPlacementId, mTimeOut, preference);
        collection.setNativeCollectionListener(mNativeCollectionListener);
        collection.setClickListener(mClickListener);
        // Releases any adapter this factory holds, including that of a single request still in
        // flight.
        releaseAdapter();
        mAdapter = collection;
        return collection.createNativeObject();
    }

    private boolean startRequest(final SolteBexType type, final String method, final MNGFrame frame,
                                 final MNGPreference preference, final boolean autoDisplay) {
        // A create call while another is in flight returns false, and its listener hears nothing.
        if (mPlacementId == null || mBusy) {
            return false;
        }
        // The request is counted before any refusal, so refused requests are counted too.
        MNGRequestAnalyticsManager.getInstance().addRequest(mPlacementId, mContext.getApplicationContext());
        MAdvertiseShakeDetector.getInstance(mContext.getApplicationContext()).addPlacement(mPlacementId, preference, method, frame);
        // Stored before the placement lookup, because both the refusal events and the deferred
        // start read these fields.
        mType = type;
        mFrame = frame;
        mPreference = preference;
        mAutoDisplay = autoDisplay;
        mPlacement = getPlacementServer(mContext, mPlacementId);
        if (mPlacement == null) {
            final String appId = new MNGSharedPreferences(mContext).getAppId();
            // With no app id nothing was ever stored; with a still-valid configuration the
            // placement id is wrong. Only a stored but expired or outdated configuration leads to
            // a fetch.
            if (appId == null || isConfigurationValid(mContext, appId)) {
                recordRefusal(method, preference, MNGConstants.Tracking.EVENT_STATUS_WRONG_PLACEMENT_ID);
                return false;
            }
            // The configuration is missing or old: fetch it, then go on with the placement.
            mBusy = true;
            // mBusy is set before the thread starts, so other create calls are refused during the
            // fetch.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The fetch result is not checked; the placement lookup afterwards decides.
                    fetchConfiguration(mContext.getApplicationContext(), appId);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // releaseMemory during the fetch clears mBusy. The deferred start is
                            // then dropped and the listener hears nothing.
                            if (!mBusy) {
                                return;
                            }
                            mBusy = false;
                            mPlacement = getPlacementServer(mContext, mPlacementId);
                            // The create call has already returned true, so any refusal here,
                            // including capping or being offline, reaches the listener as a
                            // failure.
                            if (mPlacement == null || !startWaterfall(method)) {
                                notifyFailure(new MAdvertiseNoAdException());
                            }
                        }
                    });
                }
            }).start();
            // True although no server has started yet; a load or a failure follows.
            return true;
        }
        return startWaterfall(method);
    }

    private boolean startWaterfall(String method) {
        MNGCappingManager cappingManager = MNGCappingManager.getInstance(mContext.getApplicationContext());
        // Capping applies only when it is above 0. Example with capping 3: a fill sets the index
        // to 3, so the next three requests are refused (3, 2, 1) and the fourth goes on.
        if (mPlacement.getCapping() > 0) {
            cappingManager.setMaxCapping(mPlacementId, mPlacement.getCapping(), mPlacement.getCappingShift());
            if (cappingManager.getCurrentCappingIndex(mPlacementId) > 0) {
                cappingManager.decreaseCurrentCappingIndex(mPlacementId);
                recordRefusal(method, mPreference, MNGConstants.Tracking.EVENT_STATUS_CAPPED);
                return false;
            }
        }
        if (!MNGUtils.isOnline(mContext)) {
            recordRefusal(method, mPreference, MNGConstants.Tracking.EVENT_STATUS_NO_INTERNET);
            return false;
        }
        // Reset on every request, so a previously borrowed interstitial does not answer this one.
        mUsesDisplayableFactory = false;
        if (mType == SolteBexType.SolteBexTypeInterstitial) {
            try {
                MNGInterstitialManager.getInstance().shouldIgnoreWithException();
            } catch (MAdvertiseException e) {
                MNGDebugLog.d(TAG, e.getMessage());
                // The manager throws while another interstitial is on screen or in its cool-down;
                // the request is then refused as locked.
                recordRefusal(method, mPreference, MNGConstants.Tracking.EVENT_STATUS_LOCKED);
                return false;
            }
            MAdvertiseDisplayableFactory displayable = MAdvertiseDisplayableFactory.getInstance();
            // A borrowed interstitial is recorded as ignored, yet the call returns true and
            // reports a load. mBusy stays false, so further create calls are accepted.
            if (displayable.shouldIgnoreRequest(mPlacementId, mContext)) {
                // An interstitial of this placement is ready for this screen: it answers this
                // request, and now reports to this request's listeners.
                recordRefusal(method, mPreference, MNGConstants.Tracking.EVENT_STATUS_IGNORED);
                mUsesDisplayableFactory = true;
                // The holder's listeners are redirected to this request's listeners before the
                // posted load runs.
                displayable.setCurrentFactory(displayable.getCurrentFactory(), mClickListener, mInterstitialListener);
                displayable.resetListeners();
                // Posted rather than called directly, so the did-load arrives after
                // createInterstitial has returned true.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mInterstitialListener != null) {
                            mInterstitialListener.interstitialDidLoad();
                        }
                        if (mAutoDisplay) {
                            displayInterstitial();
                        }
                    }
                });
                return true;
            }
        }

        // The request's own event starts only here; each refusal above recorded its own event.
        mEvent = newEvent(method, mPreference);
        mServers = new ArrayList<MNGServer>(mPlacement.getAdServers().values());
        // Lowest priority first, with equal priorities ordered by name, so the order does not
        // depend on HashMap order. Example: {b:1, a:1, c:0} gives c, a, b.
        Collections.sort(mServers, new Comparator<MNGServer>() {
            @Override
            public int compare(MNGServer first, MNGServer second) {
                // Compares rather than subtracts, so extreme priorities cannot overflow.
                return first.getPriority() != second.getPriority()
                        ? (first.getPriority() < second.getPriority() ? -1 : 1)
                        : first.getName().compareTo(second.getName());
            }
        });
        mServerIndex = 0;
        // Set before nextServer, because an adapter may report from inside its create call and
        // isCurrent needs mBusy.
        mBusy = true;
        // No server could start: the KO event is recorded, the call returns false and the listener
        // hears nothing.
        if (!nextServer()) {
            mBusy = false;
            endEvent(MNGConstants.Tracking.EVENT_STATUS_KO);
            return false;
        }
        return true;
    }

    /**
     * Starts the next server of the waterfall that can start; false when none is left.
     */
    private boolean nextServer() {
        // A positive factory time-out overrides the placement's for every server of this request.
        int timeOut = mTimeOut > 0 ? mTimeOut : getPlacementTimeOut(mContext, mPlacementId);
        MNGPreference preference = withPlacementKeywords(mPreference);
        while (mServerIndex < mServers.size()) {
            // The index moves on before the start, so a failure callback resumes at the following
            // server.
            MNGServer server = mServers.get(mServerIndex++);
            // One stack entry per server tried, including those without an adapter.
            mStack = new MNGStack(server.getName(), String.valueOf(server.getPriority()));
            mStack.onStart(String.valueOf(timeOut));
            mEvent.addStack(mStack);
            SolteBexAdapter adapter = createAdapter(server, timeOut);
            if (adapter == null) {
                mStack.onEnd(MNGConstants.Tracking.EVENT_STATUS_MISSING_ADAPTER);
                continue;
            }
            adapter.setBannerListener(this);
            adapter.setInfeedListener(this);
            adapter.setNativeListener(this);
            adapter.setInterstitialListener(this);
            adapter.setClickListener(this);
            // Must be set before the create call, because the adapter's time-out reads it to pick
            // the failure callback.
            adapter.mAdsType = mType;
            adapter.setDebugMode(MNGConstants.DEBUG_MODE || new MNGSharedPreferences(mContext).getDebugMode());
            // Set before the create call, so a callback made during it passes isCurrent.
            mAdapter = adapter;
            boolean started;
            switch (mType) {
                case SolteBexTypeBanner:
                    started = adapter.createBanner(mFrame, preference);
                    break;
                case SolteBexTypeInfeed:
                    started = adapter.createInfeed(mFrame, preference);
                    break;
                case SolteBexTypeNative:
                    started = adapter.createNative(preference);
                    break;
                default:
                    started = adapter.createInterstitial(preference, mAutoDisplay);
                    break;
            }
            if (started) {
                return true;
            }
            // The adapter refused to start: the server is recorded as no ad, and the next one is
            // tried.
            mStack.onEnd(MNGConstants.Tracking.STATUS_NO_AD);
            releaseAdapter();
        }
        return false;
    }

    /**
     * The adapter of the server's network, or null when the network's library is absent or the
     * adapter is unknown.
     */
    private SolteBexAdapter createAdapter(MNGServer server, int timeOut) {
        // The first row whose name matches the server's adapter is used.
        for (String[] adapter : ADAPTERS) {
            if (!adapter[0].equals(server.getAdapter())) {
                continue;
            }
            // A null library means a built-in adapter that needs no third-party class.
            if (adapter[1] != null && !MNGUtils.isClass(adapter[1])) {
                MNGDebugLog.e(TAG, "library missing for adapter " + server.getAdapter());
                return null;
            }
            try {
                // Looked up by class name in this package, so renaming an adapter class turns its
                // servers into missing adapters. LinkageError is caught because an adapter whose
                // network classes are absent fails to link.
                return (SolteBexAdapter) Class.forName(SolteBexFactory.class.getPackage().getName() + "." + adapter[2])
                        .getConstructor(HashMap.class, Context.class, Handler.class, int.class)
                        .newInstance(server.getParams(), mContext, mHandler, timeOut);
            } catch (Exception | LinkageError e) {
                MNGDebugLog.e(TAG, "cannot create adapter " + server.getAdapter() + " " + e.toString());
                return null;
            }
        }
        MNGDebugLog.e(TAG, "unknown adapter " + server.getAdapter());
        return null;
    }

    /**
     * The preference with the placement's keywords added to its own.
     */
    private MNGPreference withPlacementKeywords(MNGPreference preference) {
        // Without placement keywords the caller's preference is passed on unchanged, even when it
        // is null.
        String keywords = mPlacement.getKyeWords();
        if (keywords == null || keywords.isEmpty()) {
            return preference;
        }
        // A new object, so the caller's preference is not modified. Only age, gender, location and
        // content URL are copied.
        MNGPreference merged = new MNGPreference();
        if (preference != null) {
            merged.setAge(preference.getAge());
            merged.setGender(preference.getGender());
            merged.setLocation(preference.getLocation());
            merged.setContentUrl(preference.getContentUrl());
            if (preference.getKeyword() != null && !preference.getKeyword().isEmpty()) {
                // The caller's keywords come first. Example: "sport" and placement "news" give
                // "sport" + KEYWORD_SPLIT_CHAR + "news".
                keywords = preference.getKeyword() + MNGConstants.KEYWORD_SPLIT_CHAR + keywords;
            }
        }
        merged.setKeyword(keywords);
        return merged;
    }

    /*-------------------------------*/
    /* Outcome of the current server */
    /*-------------------------------*/

    private boolean isCurrent() {
        // False after a fill, exhaustion or releaseMemory, so a second outcome or a late callback
        // is ignored.
        return mBusy && mAdapter != null;
    }

    private void onServerFailed(Exception exception) {
        if (!isCurrent()) {
            return;
        }
        MNGDebugLog.d(TAG, "ad server failed: " + exception.getMessage());
        // A time-out is recognised only by the exact TIME_OUT_ERROR message; any other failure is
        // recorded as no ad.
        mStack.onEnd(MNGConstants.TIME_OUT_ERROR.equals(exception.getMessage())
                ? MNGConstants.Tracking.STATUS_TIMEOUT : MNGConstants.Tracking.STATUS_NO_AD);
        // Released before moving on, so the old adapter's timer stops and its later callbacks are
        // dropped.
        releaseAdapter();
        if (!nextServer()) {
            mBusy = false;
            endEvent(MNGConstants.Tracking.EVENT_STATUS_KO);
            notifyFailure(new MAdvertiseNoAdException());
        }
    }

    /**
     * Ends the request with a fill: records it and starts the capping interval again.
     */
    private boolean onServerFilled() {
        if (!isCurrent()) {
            return false;
        }
        // Cleared first, so a repeated fill or a late failure from this adapter is ignored.
        mBusy = false;
        mStack.onEnd(MNGConstants.Tracking.STATUS_SUCCESS);
        endEvent(MNGConstants.Tracking.EVENT_STATUS_OK);
        // Restarts the capping interval: the next requests are refused until the index counts back
        // down to 0.
        if (mPlacement.getCapping() > 0) {
            MNGCappingManager.getInstance(mContext.getApplicationContext()).setCurrentCappingIndex(mPlacementId, mPlacement.getCapping());
        }
        return true;
    }

    private void notifyFailure(Exception exception) {
        // Uses the type of the current request; every type other than the three listed is treated
        // as interstitial.
        switch (mType) {
            case SolteBexTypeBanner:
                if (mBannerListener != null) mBannerListener.bannerDidFail(exception);
                break;
            case SolteBexTypeInfeed:
                if (mInfeedListener != null) mInfeedListener.infeedDidFail(exception);
                break;
            case SolteBexTypeNative:
                if (mNativeListener != null) mNativeListener.nativeObjectDidFail(exception);
                break;
            default:
                if (mInterstitialListener != null) mInterstitialListener.interstitialDidFail(exception);
                break;
        }
    }

    /**
     * The refreshing container when the placement refreshes and this factory may; the ad view
     * itself otherwise. The container takes over the adapter.
     */
    private View wrapForRefresh(View adView, boolean banner) {
        // Without refresh the bare view is returned, and the adapter stays with this factory.
        if (!mRefreshable || mPlacement.getRefreshRate() <= 0) {
            return adView;
        }
        MNGContainerView container = banner
                ? new MNGContainerView(mContext, mFrame, mPreference, mPlacementId, mPlacement.getRefreshRate(), mAdapter, adView, mBannerListener)
                : new MNGContainerView(mContext, mFrame, mPreference, mPlacementId, mPlacement.getRefreshRate(), mAdapter, adView);
        container.setClickListener(mClickListener);
        // The container now owns the adapter, so this factory's releaseMemory no longer releases
        // it.
        mAdapter = null;
        return container;
    }

    @Override
    public void bannerDidLoad(View bannerView, int preferredHeight) {
        if (onServerFilled() && mBannerListener != null) {
            mBannerListener.bannerDidLoad(wrapForRefresh(bannerView, true), preferredHeight);
        }
    }

    @Override
    public void bannerDidFail(Exception adsException) {
        onServerFailed(adsException);
    }

    /**
     * Passed on whether or not a request is in flight.
     */
    @Override
    public void bannerResize(MNGFrame frame) {
        if (mBannerListener != null) {
            mBannerListener.bannerResize(frame);
        }
    }

    @Override
    public void infeedDidLoad(View infeedView) {
        if (onServerFilled() && mInfeedListener != null) {
            mInfeedListener.infeedDidLoad(wrapForRefresh(infeedView, false));
        }
    }

    @Override
    public void infeedDidFail(Exception adsException) {
        onServerFailed(adsException);
    }

    @Override
    public void nativeObjectDidLoad(MNGNativeObject nativeObject) {
        if (onServerFilled() && mNativeListener != null) {
            mNativeListener.nativeObjectDidLoad(nativeObject);
        }
    }

    @Override
    public void nativeObjectDidFail(Exception adsException) {
        onServerFailed(adsException);
    }

    @Override
    public void interstitialDidLoad() {
        if (!onServerFilled()) {
            return;
        }
        MAdvertiseDisplayableFactory displayable = MAdvertiseDisplayableFactory.getInstance();
        // This factory is registered as the holder of the ready interstitial before the listener
        // hears of the load and before auto display.
        displayable.setCurrentFactory(this, mClickListener, mInterstitialListener);
        displayable.setLastPlacement(mPlacementId);
        displayable.setCurrentContext(mContext);
        if (mInterstitialListener != null) {
            mInterstitialListener.interstitialDidLoad();
        }
        if (mAutoDisplay) {
            displayInterstitial();
        }
    }

    @Override
    public void interstitialDidFail(Exception adsException) {
        onServerFailed(adsException);
    }

    @Override
    public void interstitialDisappear() {
        // The manager and the holder registration are cleared before the host hears that the
        // interstitial has disappeared.
        MNGInterstitialManager.getInstance().interstitialDisappear();
        MAdvertiseDisplayableFactory.getInstance().releaseFactory(this);
        if (mInterstitialListener != null) {
            mInterstitialListener.interstitialDisappear();
        }
    }

    @Override
    public void onAdClicked() {
        if (mClickListener != null) {
            mClickListener.onAdClicked();
        }
    }

    /*--------------*/
    /* Interstitial */
    /*--------------*/

    public boolean isInterstitialReady() {
        // For a borrowed interstitial, readiness is asked of the holding factory. The check
        // against this avoids endless recursion.
        if (mUsesDisplayableFactory) {
            SolteBexFactory current = MAdvertiseDisplayableFactory.getInstance().getCurrentFactory();
            return current != null && current != this && current.isInterstitialReady();
        }
        return mAdapter != null && mAdapter.isInterstitialReady();
    }

    public void displayInterstitial() {
        if (mUsesDisplayableFactory) {
            MAdvertiseDisplayableFactory.getInstance().displayInterstitial();
        } else if (isInterstitialReady() && mAdapter.displayInterstitial()) {
            MNGInterstitialManager.getInstance().setInterstitialShowen(true);
        }
    }

    /*--------*/
    /* Events */
    /*--------*/

    private MNGEvent newEvent(String method, MNGPreference preference) {
        MNGCappingManager cappingManager = MNGCappingManager.getInstance(mContext.getApplicationContext());
        // The event records the capping index and the maximum as they are when the event is
        // created.
        MNGEvent event = new MNGEvent(mContext, mPlacementId, method,
                cappingManager.getCurrentCappingIndex(mPlacementId), cappingManager.getMaxCapping(mPlacementId), preference);
        // Banner events carry the frame size, and interstitial events carry the auto-display flag.
        if (mFrame != null && MNGConstants.MNG_CREATE_BANNER.equals(method)) {
            event.addExtra(mFrame.getWidth(), mFrame.getHeight());
        } else if (MNGConstants.MNG_CREATE_INTERSTITIAL.equals(method)) {
            event.addExtra(mAutoDisplay);
        }
        return event;
    }

    private void recordRefusal(String method, MNGPreference preference, String status) {
        // Replaces mEvent, the event of any earlier request.
        mEvent = newEvent(method, preference);
        endEvent(status);
    }

    private void endEvent(String status) {
        mEvent.onEnd(status);
        MNGEventAnalyticsManager.getInstance().addEvent(mEvent, mContext.getApplicationContext());
    }

    /*---------*/
    /* Setters */
    /*---------*/

    public void setPlacementId(String placementId) {
        // Takes effect from the next create call; a request in flight keeps its placement's
        // servers.
        mPlacementId = placementId;
    }

    /**
     * False keeps banners and in-feeds unwrapped: used by the container for its own refreshes.
     */
    public void setRefreshable(boolean refreshable) {
        mRefreshable = refreshable;
    }

    /**
     * Time-out per ad server in milliseconds, instead of the placement's.
     */
    public void setTimeOut(int timeOut) {
        // Values of 0 or below mean the placement's time-out is used.
        mTimeOut = timeOut;
    }

    public void setBannerListener(MNGBannerListener listener) {
        mBannerListener = listener;
    }

    public void setInfeedListener(MNGInfeedListener listener) {
        mInfeedListener = listener;
    }

    public void setNativeListener(MNGNativeListener listener) {
        mNativeListener = listener;
    }

    public void setNativeCollectionListener(MNGNativeCollectionListener listener) {
        mNativeCollectionListener = listener;
    }

    public void setInterstitialListener(MNGInterstitialListener listener) {
        mInterstitialListener = listener;
    }

    public void setClickListener(MNGClickListener listener) {
        mClickListener = listener;
    }

    private void releaseAdapter() {
        if (mAdapter != null) {
            mAdapter.releaseMemory();
            mAdapter = null;
        }
    }

    /**
     * Stops the request in flight and frees the ad it holds.
     */
    public void releaseMemory() {
        // Cleared first, so the released adapter's callbacks and a pending deferred start are
        // dropped. The listener hears nothing of this request.
        mBusy = false;
        releaseAdapter();
        MAdvertiseDisplayableFactory.getInstance().releaseFactory(this);
    }
}
