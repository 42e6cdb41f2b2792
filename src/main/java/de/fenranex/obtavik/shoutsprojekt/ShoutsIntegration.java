/*
 * Provides a static entry point to the Shouts backend, holding its configuration, current user id
 * and colour settings. init must run first: it stores the Configuration and Context, builds the
 * Retrofit ShoutsApi with a header-adding OkHttp client, and fetches the Board that getShoutId
 * later reads. Each request method enqueues an ShoutsApi call, wrapped in ShoutsCallback.
 * ShoutsCallback turns Retrofit's response or failure into the caller's onSuccess or
 * onFailure(statusCode, cause). Fragments read the colour getters and the user state set through
 * setUserLoggedIn and setUserLoggedOut.
 */
package de.fenranex.obtavik.shoutsprojekt;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.joanzapata.iconify.Iconify;
import com.squareup.moshi.Moshi;

import de.fenranex.obtavik.shoutsprojekt.api.MoshiDate4JAdapter;
import de.fenranex.obtavik.shoutsprojekt.api.ShoutsApi;
import de.fenranex.obtavik.shoutsprojekt.api.models.Board;
import de.fenranex.obtavik.shoutsprojekt.api.models.BoardController;
import de.fenranex.obtavik.shoutsprojekt.api.models.CombinedFeed;
import de.fenranex.obtavik.shoutsprojekt.api.models.CombinedMyShouts;
import de.fenranex.obtavik.shoutsprojekt.api.models.Shout;
import de.fenranex.obtavik.shoutsprojekt.api.models.Vote;
import de.fenranex.obtavik.shoutsprojekt.ui.fonts.ShoutsFontModule;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

import timber.log.Timber;

/**
 * The overall interface to the Shouts service including configuration.
 */
@SuppressWarnings("unused")
public final class ShoutsIntegration {
    /**
     * myanswers reports HTTP_USER_NOT_FOUND itself when no user is logged in.
     */
    public static final int HTTP_USER_NOT_FOUND = 404;
    public static final int HTTP_USER_NOT_AUTHORIZED = 401;

    public static final String SHOUTS_SYSTEM_USER = "667";

    /**
     * These view ids are the values allowed by the View annotation. ShoutsMyAnswersFragment also
     * uses them as keys in its tracking values.
     */
    public static final int VIEW_SHOUTS_STREAM = 0;
    public static final int VIEW_SHOUTS_DETAIL = 1;
    public static final int VIEW_SHOUTS_MY_SHOUTS = 2;
    public static final int VIEW_SHOUTS_MY_ANSWERS = 3;
    public static final int VIEW_SHOUTS_MY_VOTES = 4;
    public static final int VIEW_SHOUTS_COMMUNITY_GUIDELINES = 5;

    public static IAdvertisingCallback sAdvertisingCallback;
    public static IVisibilityCallback sVisibilityCallback;
    public static IAdvertisingType sAdvertisingType;
    public static IPush sPush;
    public static Observer observer;

    public static int advertisingInitialPosition;
    public static int advertisingInterval;
    /**
     * Set once in init to the default display's width in pixels at that moment.
     */
    public static int screenWidth;

    static final String EXTRA_FRAGMENT_CLASS = "fragment-class";
    static final String EXTRA_FRAGMENT_PARCELABLE = "fragment-parcelable";

    /**
     * sConfiguration and sContext are written in init and read by almost every other method.
     * Calling any of those methods before init throws a NullPointerException.
     */
    private static volatile Configuration sConfiguration;
    private static volatile Context sContext;
    private static ShoutsApi sShoutsApi;
    /**
     * An empty string means nobody is logged in. isUserLoggedIn checks only for emptiness.
     */
    private static volatile String sUserId = "";

    /**
     * Default ARGB colours, which the public setters can override at any time.
     */
    private static int sKeyColor1 = 0xFFFF6A00;
    private static int sKeyColor2 = 0xFFFFFFFF;
    private static int sBackgroundColor = 0xFF145E9B;
    private static int sFontKeyColor1 = 0xFFFFFFFF;
    private static int sColorForCellHeadline = 0xFFFFFFFF;
    private static int sFontKeyColor2 = 0xFF343434;
    private static int appIconResource = 0;
    public static boolean advertisingIsActive = false;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({VIEW_SHOUTS_STREAM, VIEW_SHOUTS_DETAIL, VIEW_SHOUTS_MY_SHOUTS, VIEW_SHOUTS_MY_ANSWERS, VIEW_SHOUTS_MY_VOTES,
            VIEW_SHOUTS_COMMUNITY_GUIDELINES})
    public @interface View {}

    /**
     * Not instantiable; all members are static.
     */
    private ShoutsIntegration() {}

    //region init

    /**
     * Initializes and configures Shouts.
     *
     * @param context To get the board and shouts id
     * @param configuration Holds relevant configuration
     */
    public static synchronized void init(final Context context, final Configuration configuration) {

        // Runs on every init call, including calls that otherwise do nothing.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Only the first successful call configures anything. Later calls leave the original
        // configuration in place and ignore their own arguments.
        if (sConfiguration == null) {
            synchronized (ShoutsIntegration.class) {
                // The tree is optional; when one is given it is planted with Timber once, during
                // this first initialization.
                if (configuration.tree != null) {
                    Timber.plant(configuration.tree);
                }
                sConfiguration = configuration;
                // Kept for getShoutId, which reads the stored Board through BoardController.
                sContext = context;
            }

            Iconify.with(new ShoutsFontModule());

            // The MoshiDate4JAdapter is registered so that date fields can be converted when JSON
            // is parsed.
            final Moshi moshi = new Moshi.Builder().add(new MoshiDate4JAdapter()).build();
            final Retrofit.Builder builder = new Retrofit.Builder().baseUrl(configuration.baseUrl)
                    .addConverterFactory(MoshiConverterFactory.create(moshi));

            final OkHttpClient.Builder client = new OkHttpClient.Builder();

            // Every request sent through this client gets the X-App-Version and X-System-Os
            // headers. header() replaces any existing value with the same name.
            client.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(final Chain chain) throws IOException {
                    final Request request = chain.request();
                    final Request modifiedRequest = request.newBuilder()
                            .header("X-App-Version", configuration.appVersion)
                            .header("X-System-Os", configuration.systemOs)
                            .method(request.method(), request.body())
                            .build();
                    return chain.proceed(modifiedRequest);
                }
            });

            // The logging interceptor is added after the header interceptor, so the logged
            // requests already include those headers. BODY level logs full request and response
            // bodies.
            if (sConfiguration.debugEnabled) {
                final HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                client.addInterceptor(interceptor);
            }

            builder.client(client.build());

            final Retrofit retrofit = builder.build();

            // Any request method called before this assignment would throw a NullPointerException
            // on sShoutsApi.
            sShoutsApi = retrofit.create(ShoutsApi.class);
            // Fetches the Board for the brand key and stores it through BoardController, which
            // getShoutId reads later. getBrandKey already works here because sConfiguration was
            // assigned above.
            sShoutsApi.init(getBrandKey()).enqueue(new ShoutsCallback<>(sConfiguration, new ShoutsApi.Callback<Board>() {
                @Override public void onSuccess(final Board body) {
                    BoardController.set(context, body);
                }

                // A failed fetch only skips BoardController.set. getShoutId then falls back to the
                // configured shoutId only when the stored board's shoutsId is empty.
                @Override
                public void onFailure(final int statusCode, final Throwable cause) {
                    // We can do nothing in that case.
                }
            }));

            //region screenWidth
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Display.getSize reports the width for the orientation in effect when init runs.
            screenWidth =  size.x;
            //endregion screenWidth
        }
    }

    public static void callLoginView(FragmentActivity context){
        // Delegates to the host's ShoutsIntegrationCallback, so init must have run first.
        sConfiguration.cb.callLoginView(context);
    }

    public static int getAppIconResource() {
        return appIconResource;
    }

    public static void setAppIconResource(int appIconResource) {
        ShoutsIntegration.appIconResource = appIconResource;
    }

    /**
     * Returns whether the Shouts service is configured already.
     *
     * @return true if Shouts is available.
     */
    public static synchronized boolean isInitialized() {
        return sConfiguration != null;
    }

    //endregion

    //region Streams

    public static void combined(final ShoutsApi.Callback<CombinedFeed> callback, final int offset) {
        // Both variants load the same feed page at the given offset. The only difference is that
        // the user id is sent when someone is logged in.
        if (isUserLoggedIn()) {
            sShoutsApi.combined(getBrandKey(), getShoutId(), getUser(), offset)
                    .enqueue(new ShoutsCallback<>(sConfiguration, callback));
        } else {
            sShoutsApi.combined(getBrandKey(), getShoutId(), offset)
                    .enqueue(new ShoutsCallback<>(sConfiguration, callback));
        }
    }

    //endregion

    //region myShouts

    public static void myshouts(final ShoutsApi.Callback<CombinedMyShouts> callback) {
        // No login check is made here, so a logged-out call sends the empty user id.
        sShoutsApi.myshouts(getBrandKey(), getShoutId(), getUser())
                .enqueue(new ShoutsCallback<>(sConfiguration, callback));
    }

    public static void myanswers(final ShoutsApi.Callback<List<Shout>> callback) {
        // When logged out, no request is made. The callback's onFailure is called right away on
        // the caller's thread with 404 and a null cause.
        if (isUserLoggedIn()) {
            sShoutsApi.myanswers(getBrandKey(), getShoutId(), getUser())
                    .enqueue(new ShoutsCallback<>(sConfiguration, callback));
        } else {
            callback.onFailure(HTTP_USER_NOT_FOUND, null);
        }
    }

    public static void myvotes(final ShoutsApi.Callback<List<Shout>> callback) {
        // Only the user id is sent; neither the brand key nor the shout id is included.
        sShoutsApi.myvotes(getUser())
                .enqueue(new ShoutsCallback<>(sConfiguration, callback));
    }

    //endregion

    //region Actions

    public static void answers(final Shout shout, final ShoutsApi.Callback<Shout> callback) {
        // Loads the answers for shout.id, adding the user id only when someone is logged in.
        if (isUserLoggedIn()) {
            sShoutsApi.answers(shout.id, getUser())
                    .enqueue(new ShoutsCallback<>(sConfiguration, callback));
        } else {
            sShoutsApi.answers(shout.id)
                    .enqueue(new ShoutsCallback<>(sConfiguration, callback));
        }
    }

    /**
     * Sends vote.value for the shout together with the current user id.
     */
    public static void vote(final Shout shout, final Vote vote, final ShoutsApi.Callback<Void> callback) {
        sShoutsApi.vote(shout.id, vote.value, getUser())
                .enqueue(new ShoutsCallback<>(sConfiguration, callback));
    }

    public static Call<Shout> create(
            final String description,
            @Nullable final String parent,
            @Nullable final File image,
            final ShoutsApi.Callback<Shout> callback) {

        // Text parts are sent as multipart form data. A null description or null parent is sent as
        // an empty string, so every one of these three parts is always present.
        final HashMap<String, RequestBody> map = new HashMap<>();
        map.put("description", RequestBody.create(MediaType.parse("multipart/form-data"),
                description == null ? "" : description));
        map.put("userID", RequestBody.create(MediaType.parse("multipart/form-data"), getUser()));
        map.put("parent", RequestBody.create(MediaType.parse("multipart/form-data"),
                parent == null ? "" : parent));

        // The image part is only built when a file is given; otherwise body stays null.
        MultipartBody.Part body = null;
        if (null != image) {
            // The file is sent under the form field "image", with its own file name and the
            // image/jpeg media type.
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), image);
            body = MultipartBody.Part.createFormData("image", image.getName(), requestFile);
        }

        // The call is returned after it is enqueued, so the caller keeps a handle to it.
        final Call<Shout> call = sShoutsApi.create(getBrandKey(), getShoutId(), map, body);
        call.enqueue(new ShoutsCallback<>(sConfiguration, callback));
        return call;
    }

    public static void report(final Shout shout, final int reason, final ShoutsApi.Callback<Void> callback) {
        // The numeric reason is sent along with the shout id, the user id, the brand key and the
        // shout id from getShoutId.
        sShoutsApi.report(getBrandKey(), getShoutId(), getUser(),shout.id, reason).enqueue(new ShoutsCallback<>(sConfiguration, callback));
    }

    public static void delete(final Shout shout, final ShoutsApi.Callback<Void> callback) {
        sShoutsApi.delete(getBrandKey(), getShoutId(), shout.id).enqueue(new ShoutsCallback<>(sConfiguration, callback));
    }

    //endregion

    public static Class<? extends FragmentActivity> getActivityClass() {
        // The activity class that fragments use to open further Shouts screens, as
        // ShoutsMyAnswersFragment does for the detail view.
        return sConfiguration.activityCls;
    }

    //region Constants and Styling

    public static void setUserLoggedIn(@NonNull final String userId) {
        // Any non-empty id counts as logged in. Passing an empty string has the same effect as
        // setUserLoggedOut.
        sUserId = userId;
    }

    public static void setUserLoggedOut() {
        sUserId = "";
    }

    public static boolean isUserLoggedIn() {
        return !getUser().isEmpty();
    }

    @NonNull public static String getUser() {
        return sUserId;
    }

    @NonNull public static String getBrandKey() {
        return sConfiguration.brandKey;
    }

    @NonNull
    public static String getShoutId() {
        final Board board = BoardController.get(sContext);
        // A non-empty shoutsId from the stored Board wins. For example, a board with shoutsId ""
        // or null makes this return Configuration.shoutId.
        return TextUtils.isEmpty(board.shoutsId) ? sConfiguration.shoutId : board.shoutsId;
    }

    /**
     * All colour values are ARGB ints. Setters take effect on the next read, so views built
     * earlier keep their old colours.
     */
    public static void setKeyColor1(final int keyColor1) {
        ShoutsIntegration.sKeyColor1 = keyColor1;
    }

    @ColorInt
    public static int getKeyColor1() {
        return sKeyColor1;
    }

    public static void setKeyColor2(final int keyColor2) {
        ShoutsIntegration.sKeyColor2 = keyColor2;
    }

    @ColorInt
    public static int getKeyColor2() {
        return sKeyColor2;
    }

    public static void setBackgroundColor(final int backgroundColor) {
        ShoutsIntegration.sBackgroundColor = backgroundColor;
    }

    @ColorInt public static int getBackgroundColor() {
        return sBackgroundColor;
    }

    public static void setFontKeyColor1(final int fontKeyColor1) {
        ShoutsIntegration.sFontKeyColor1 = fontKeyColor1;
    }

    public static int getFontKeyColor1() {
        return sFontKeyColor1;
    }

    public static void setColorForCellHeadline(final int colorForCellHeadline) {
        ShoutsIntegration.sColorForCellHeadline = colorForCellHeadline;
    }

    @ColorInt public static int getColorForCellHeadline() {
        return sColorForCellHeadline;
    }

    public static void setFontKeyColor2(final int fontKeyColor2) {
        ShoutsIntegration.sFontKeyColor2 = fontKeyColor2;
    }

    public static int getFontKeyColor2() {
        return sFontKeyColor2;
    }

    @ColorInt  private static int getColor(final Context context, @AttrRes final int resId,
                                           final int defaultColor) {

        // Resolves a theme attribute into a colour, returning defaultColor when the attribute is
        // not set. The TypedArray is recycled in the finally block, so it is released even after
        // the return.
        final TypedArray a = context.getTheme().obtainStyledAttributes(new int[] { resId });

        try {
            return a.getColor(0, defaultColor);
        } finally {
            a.recycle();
        }
    }

    //endregion

    //region Public Callbacks

    /**
     * An interface a client activity must implement.
     */
    public interface ShoutsIntegrationActivity {
        void setActionBarTitle(@Nullable String title);
    }

    /**
     * Supplied through the Configuration. callLoginView forwards to it so the host app can show
     * its own login screen.
     */
    public interface ShoutsIntegrationCallback {
        void callLoginView(FragmentActivity context);
    }

    public interface IAdvertisingCallback {
        void onDetailShoutStarted();
        /**
         * Returns the view to place in an advertising row of the stream adapter.
         */
        android.view.View getView(ShoutsStreamAdapter.ViewHolderAdvertising viewHolderAdvertising);
    }

    public interface IVisibilityCallback {
        void onVisible();
        void onHidden();
    }

    public interface IAdvertisingType {
        /**
         * Maps a stream item to an int type chosen by the host.
         */
        int getType(Object item);
    }

    public interface IPush {
        void showPushAlert();
    }

    //endregion

    //region Configuration

    public static final class Configuration {

        final Timber.Tree tree;
        @NonNull final String baseUrl;
        @NonNull final String appVersion;
        @NonNull final String systemOs;
        @NonNull final String brandKey;
        @NonNull final String shoutId;
        @NonNull final Class<? extends FragmentActivity> activityCls;
        @NonNull final ShoutsIntegrationCallback cb;
        final boolean debugEnabled;

        /**
         * Performs no checks of its own; Builder.build is where the required fields are validated.
         */
        public Configuration(
                final Timber.Tree tree,
                @NonNull final String baseUrl,
                @NonNull final String appVersion,
                @NonNull final String systemOs,
                @NonNull final String brandKey,
                @NonNull final String shoutId,
                @NonNull final Class<? extends FragmentActivity> activityCls,
                @NonNull final ShoutsIntegrationCallback cb, final boolean debugEnabled) {

            this.tree = tree;
            this.baseUrl = baseUrl;
            this.appVersion = appVersion;
            this.systemOs = systemOs;
            this.brandKey = brandKey;
            this.shoutId = shoutId;
            this.activityCls = activityCls;
            this.cb = cb;
            this.debugEnabled = debugEnabled;
        }

        /**
         * A mutable builder. Each setter stores one value and returns this, so calls can be
         * chained.
         */
        public static final class Builder {

            @SuppressWarnings("NullableProblems")
            private Timber.Tree mTree;
            @SuppressWarnings("NullableProblems") private String mBaseUrl;
            @SuppressWarnings("NullableProblems") private String mAppVersion;
            @SuppressWarnings("NullableProblems") private String mSystemOs;
            @SuppressWarnings("NullableProblems") private String mBrandKey;
            @SuppressWarnings("NullableProblems") private String mShoutId;
            @SuppressWarnings("NullableProblems") private Class<? extends FragmentActivity> mActivityCls;
            @SuppressWarnings("NullableProblems") private ShoutsIntegrationCallback mCb;
            private boolean mDebugEnabled;

            public Builder plant(final Timber.Tree tree) {
                mTree = tree;
                return this;
            }

            public Builder setBaseUrl(final String baseUrl) {
                mBaseUrl = baseUrl;
                return this;
            }

            public Builder setAppVersion(final String appVersion) {
                mAppVersion = appVersion;
                return this;
            }

            public Builder setSystemOs(final String systemOs) {
                mSystemOs = systemOs;
                return this;
            }

            public Builder setBrandKey(final String brandKey) {
                mBrandKey = brandKey;
                return this;
            }

            public Builder setShoutId(final String shoutId) {
                mShoutId = shoutId;
                return this;
            }

            public Builder setActivityClass(
                    final Class<? extends FragmentActivity> activityCls) {

                mActivityCls = activityCls;
                return this;
            }

            public Builder setShoutsIntegrationCallback(final ShoutsIntegrationCallback cb) {
                mCb = cb;
                return this;
            }

            public Builder setDebugEnabled(final boolean debugEnabled) {
                mDebugEnabled = debugEnabled;
                return this;
            }

            /**
             * Throws a RuntimeException when baseUrl, brandKey, shoutId, activityClass or cb is
             * missing. The tree, appVersion and systemOs may stay null, and debugEnabled defaults
             * to false.
             */
            public Configuration build() {
                if (mBaseUrl == null) {
                    throw new RuntimeException("baseUrl is null");
                }
                if (mBrandKey == null) {
                    throw new RuntimeException("brandkey is null");
                }
                if (mShoutId == null) {
                    throw new RuntimeException("shoutId is null");
                }
                if (mActivityCls == null) {
                    throw new RuntimeException("activityClass is null");
                }
                if (mCb == null) {
                    throw new RuntimeException("cb is null");
                }
                return new Configuration(
                        mTree,
                        mBaseUrl,
                        mAppVersion,
                        mSystemOs,
                        mBrandKey,
                        mShoutId,
                        mActivityCls,
                        mCb,
                        mDebugEnabled);
            }
        }
    }

    //endregion

    //region ShoutsCallback

    private static final class ShoutsCallback<T> implements Callback<T> {
        /**
         * The configuration is used only to decide whether failures are logged.
         */
        private final Configuration configuration;
        private final ShoutsApi.Callback<T> callback;

        private ShoutsCallback(final Configuration configuration, final ShoutsApi.Callback<T> callback) {
            this.configuration = configuration;
            this.callback = callback;
        }

        @Override
        public void onResponse(final Call<T> call, final retrofit2.Response<T> response) {
            // isSuccessful covers 2xx codes. The body is passed through even when it is null, as
            // it is for Void responses.
            if (response.isSuccessful()) {
                callback.onSuccess(response.body());
            } else {
                try {
                    // The error body's text becomes the exception message. If reading that body
                    // throws, the catch reports the read error instead, with the same HTTP status
                    // code.
                    final IOException exception = new IOException(response.errorBody().string());
                    if (configuration.debugEnabled) {
                        Timber.w(exception, "API returned wrong error code");
                    }
                    callback.onFailure(response.code(), exception);
                } catch (final IOException e) {
                    if (configuration.debugEnabled) {
                        Timber.w(e, "Error while converting response");
                    }
                    callback.onFailure(response.code(), e);
                }
            }
        }

        @Override
        public void onFailure(final Call<T> call, final Throwable t) {
            if (configuration.debugEnabled) {
                Timber.w(t, "Unable to vote");
            }

            // A transport failure that produced no HTTP response is reported with status code 0,
            // which separates it from real status codes such as 401 or 404.
            callback.onFailure(0, t);
        }
    }

    //endregion
}
