/*
 * Starts process-wide services once, when the application is created. It keeps a static
 * application context, then sets up Timber logging, Twitter and Crashlytics through Fabric,
 * cookies, Facebook, the network Api, the Shouts integration and the video player. setup runs
 * these in a fixed order: setupContext comes first so getContext is filled before the rest, and
 * setupApi comes before setupShouts, whose fallback path sends an Api request. When Shouts needs a
 * login, its callback stores a processed screenshot and opens the registration screen.
 */
package obtavik.com.crowdradiocore;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.FragmentActivity;
import android.webkit.CookieManager;

import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.FacebookSdk;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import obtavik.com.crowdradiocore.Helper.BrandHelper;
import obtavik.com.crowdradiocore.Helper.EnvironmentHelper;
import obtavik.com.crowdradiocore.Helper.ImageHelper;
import obtavik.com.crowdradiocore.Helper.viewHelper;
import obtavik.com.crowdradiocore.ui.activities.ShoutsDetailActivity;
import obtavik.com.crowdradiocore.ui.activities.UserRegistrationLoginActivity;
import obtavik.com.crowdradiocore.video.IVideoPlayer;
import obtavik.com.crowdradiocore.video.VideoPlayerFactory;
import obtavik.com.crowdradiocore.video.VideoType;
import obtavik.com.helper.helper.Check;
import obtavik.com.models.response.shouts.ShoutsResponse;
import obtavik.com.network.Api;
import obtavik.com.network.IResponseErrorCallback;
import obtavik.com.sharedpreferences.SettingsSharedPreferenceManager;

import de.fenranex.obtavik.shoutsprojekt.ShoutsIntegration;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ObtaVikApplication extends MultiDexApplication {
    /**
     * Null until onCreate has run; after that it holds this Application object for the life of the
     * process.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        setup();
    }

    public static Context getContext() {
        return context;
    }

    private void setup() {
        setupContext();
        setupLogging();
        setupCrashlytics();
        setupCookies();
        setupFacebook();
        setupApi();
        setupShouts();
        setupVideoPlayer();
    }

    private void setupContext() {
        context = this;
    }

    private void setupLogging() {
        // enable logging only for the development environment
        if (EnvironmentHelper.isDevelopment()) {
            // Without a planted tree, Timber calls produce no output, so outside development
            // nothing is logged through it.
            Timber.plant(new Timber.DebugTree());
        }
    }

    private void setupCrashlytics() {
        List<Kit> kitList = new ArrayList<>();

        // The Twitter kit's key and secret come from string resources.
        Twitter twitterCore = new Twitter(
                new TwitterAuthConfig(getString(R.string.twitter_api_key),
                        getString(R.string.twitter_secret_key)));
        kitList.add(twitterCore);

        // Crashlytics is always registered but turned off when the stored reports setting is
        // false; the brand's default is passed for use when no setting is stored.
        CrashlyticsCore crashlyticsCore = new CrashlyticsCore.Builder()
                .disabled(!SettingsSharedPreferenceManager.isReportsEnabled(this,
                        BrandHelper.isReportsDefaultEnabled(this)))
                .build();
        kitList.add(crashlyticsCore);

        // Fabric.with takes a Kit array, so both kits are copied from the list in order, Twitter
        // first, then Crashlytics.
        Kit[] kits = new Kit[kitList.size()];
        for (int indexOfKit = 0; indexOfKit < kitList.size(); indexOfKit++) {
            kits[indexOfKit] = kitList.get(indexOfKit);
        }
        Fabric.with(this, kits);
    }

    private void setupCookies() {
        // setAcceptCookie is called only on KitKat and newer; older versions keep their default
        // cookie handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            CookieManager.getInstance().setAcceptCookie(true);
        }
    }

    private void setupFacebook() {
        FacebookSdk.sdkInitialize(this);
    }

    private void setupApi() {
        // Passes the development flag, the brand's deployment URL, a fixed app version string and
        // an OS label; on a device running Android 9 the label is Android_9.
        Api.setup(EnvironmentHelper.isDevelopment(),
                BrandHelper.getDeploymentUrl(),
                "3.14.2",
                String.format("Android_%s", Build.VERSION.RELEASE)
        );
    }

    /**
     * The ObtaVik brand always uses the bundled Shouts id. Other brands use it when non-empty
     * and otherwise fetch it from the API. On an error or failure response, Shouts is never
     * initialized.
     */
    private void setupShouts() {
        if (BrandHelper.isObtaVik()) {
            setupShouts(getString(R.string.string_shouts_id));
        } else {
            if (Check.notEmpty(getString(R.string.string_shouts_id))) {
                setupShouts(getString(R.string.string_shouts_id));
            } else {
                // The request is asynchronous, so on this path Shouts is set up only after
                // onCreate has returned, if at all.
                Api.getShoutsConfiguration(BrandHelper.getBrandKey(), new IResponseErrorCallback() {
                    @Override
                    public void onResponse(Object _object) {
                        ShoutsResponse response = (ShoutsResponse) _object;
                        setupShouts(response.getShoutsId());
                    }

                    @Override
                    public void onResponseError(Object _object) {
                    }

                    @Override
                    public void onFailure(String _errorMessage) {
                    }
                });
            }
        }
    }

    private void setupVideoPlayer() {
        // The factory may return null for this type, and then no player is configured.
        IVideoPlayer player = VideoPlayerFactory.getPlayer(VideoType.other_alt);
        if (player != null) {
            player.config(this);
        }
    }

    private void setupShouts(String _shoutsId) {
        // Shouts gets the same deployment URL, brand key, version string and OS label as
        // Api.setup, and its debug mode follows the development flag.
        ShoutsIntegration.init(this, new ShoutsIntegration.Configuration.Builder()
                .setBaseUrl(BrandHelper.getDeploymentUrl())
                .setBrandKey(BrandHelper.getBrandKey())
                .setAppVersion("3.14.2")
                .setSystemOs(String.format("Android_%s", Build.VERSION.RELEASE))
                .setShoutId(_shoutsId)
                .setActivityClass(ShoutsDetailActivity.class)
                .setDebugEnabled(EnvironmentHelper.isDevelopment())
                .setShoutsIntegrationCallback(new ShoutsIntegration.ShoutsIntegrationCallback() {
                    // Runs when Shouts asks for the login view; startActivity is called on the
                    // application, not on the passed activity, so FLAG_ACTIVITY_NEW_TASK is
                    // needed.
                    @Override
                    public void callLoginView(FragmentActivity context) {
                        // A blurred, brightened screenshot of the activity's window is stored in the
                        // static ImageHelper.background before the login screen opens.
                        ImageHelper.background = viewHelper.takeScreenshot(context.getWindow().getDecorView().getRootView());
                        ImageHelper.background = ImageHelper.blur(context, ImageHelper.background, 25f, 25f);
                        ImageHelper.background = ImageHelper.brighten(ImageHelper.background);

                        startActivity(new Intent(ObtaVikApplication.this, UserRegistrationLoginActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        // overridePendingTransition applies only right after a start call, so it
                        // comes last, and it is called on the passed activity because transitions
                        // belong to an activity.
                        context.overridePendingTransition(R.anim.pull_left_from_right, R.anim.fade_out_slow);
                    }
                })
                .build());
    }
}
