package obtavik.com.crowdradiocore.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.FacebookActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import obtavik.com.crowdradiocore.AppStart;
import obtavik.com.crowdradiocore.R;
import obtavik.com.models.response.user.User;
import obtavik.com.sharedpreferences.UserSharedPreferenceManager;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in with Facebook: the Facebook SDK against the Graph stand-in (stubs/standin/facebook, its user
 * Lena Krause), then the app's oAuth at the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookSignInTest {

    /** The stand-in's user: her access token and Facebook id. */
    private static final String TOKEN = "EAAstandinLenaKrauseToken";
    /**
     * This is the id the signed request names, built in loginDialog.
     */
    private static final String FACEBOOK_ID = "10150000000000017";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppStart.configure();
        // granted at install on a device
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
    }

    @Test
    public void newAccountSignsInWithFacebookAndGetsTheFacebookPicture() throws Exception {
        // setup() takes the screen through create, start and resume, so its click handlers are
        // bound before the click.
        final UserRegistrationSelectionActivity screen = Robolectric.buildActivity(UserRegistrationSelectionActivity.class).setup().get();
        screen.findViewById(R.id.linearlayout_facebook).performClick();
        loginDialog(screen, TOKEN);

        // garbage collected while the picture loads, as it may be on a device
        AppStart.waitFor(() -> {
            // This runs on every poll of the wait, so a collection can fall at any point while the
            // picture loads.
            System.gc();
            return screen.isFinishing();
        });
        // The screen reports RESULT_OK to its caller only after the user is stored.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        User user = UserSharedPreferenceManager.getUser(app);
        assertNotNull(user.getBearerToken());
        assertEquals("facebook", user.getAccountType());
        assertEquals("Lena", user.getForename());
        assertEquals("Krause", user.getSurename());
        assertEquals("lena.krause@example.com", user.getEmail());
        // Facebook's MM/dd/yyyy, kept as the app's yyyy-MM-dd
        assertEquals("1990-08-15", user.getBirthday());
        // a new account (201): the Facebook picture uploaded as the user's image
        assertTrue(user.getProfilPic().getImageUrl().startsWith("https://api.backend.example/media/profiles/"));
    }

    @Test
    public void facebookProfileNotGivenShowsTheErrorAndSignsNoOneIn() throws Exception {
        final UserLoginActivity screen = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        screen.findViewById(R.id.linearlayout_facebook).performClick();
        // a token Facebook no longer takes: the Graph request for the profile fails
        loginDialog(screen, "EAAexpiredToken");

        // The first child of the notification bar is its message text.
        final TextView message = (TextView) ((ViewGroup) screen.findViewById(R.id.linearlayout_notification_outer)).getChildAt(0);
        // The failed Graph request answers asynchronously, so this waits for the text to appear.
        AppStart.waitFor(() -> screen.getString(R.string.general_could_not_send_request).equals(message.getText().toString()));
        // On failure the screen stays open and no user is stored.
        assertFalse(screen.isFinishing());
        assertNull(UserSharedPreferenceManager.getUser(app));
    }

    /**
     * The login dialog, the user's and the device's part: the SDK's FacebookActivity, started by the
     * screen, opens its web login (the device has no Facebook app); the page, once the user has signed
     * in, goes to the SDK's redirect URL with the access token and the signed request naming the user;
     * FacebookActivity's result goes back to the screen.
     */
    private void loginDialog(Activity screen, String token) {
        // Robolectric starts no activity itself, so the screen's request for FacebookActivity is
        // taken from its shadow.
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());
        ActivityController<FacebookActivity> controller = Robolectric.buildActivity(FacebookActivity.class, login.intent);
        // This is set before setup, so FacebookActivity has the screen as its caller while it
        // creates.
        shadowOf(controller.get()).setCallingActivity(screen.getComponentName());
        FacebookActivity facebook = controller.setup().get();
        // Idling lets the SDK show its web login dialog.
        shadowOf(Looper.getMainLooper()).idle();

        // The WebView can sit at any depth in the dialog's view tree.
        WebView page = webView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // A signed request is a signature part, a dot, then the JSON payload in URL-safe Base64
        // without padding.
        String signedRequest = "c2lnbmF0dXJl." + Base64.getUrlEncoder().withoutPadding().encodeToString(
                ("{\"algorithm\":\"HMAC-SHA256\",\"user_id\":\"" + FACEBOOK_ID + "\"}").getBytes(StandardCharsets.UTF_8));
        // The page's WebViewClient is called directly, as the redirect after sign-in would call
        // it. The fragment carries the token, its lifetime, the granted scopes and the signed
        // request.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "fbconnect://success#access_token=" + token
                + "&expires_in=5183999&granted_scopes=public_profile%2Cemail&signed_request=" + signedRequest);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(facebook.isFinishing());
        // Results do not pass between activities here, so FacebookActivity's result is handed to
        // the screen with the intent it started.
        shadowOf(screen).receiveResult(login.intent, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
    }

    /**
     * This is a depth-first search that returns the first WebView found, or null when the tree has
     * none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // A view that is not a ViewGroup ends the loop at once, since it has no children to
        // search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
