/*
 * Robolectric tests fill the user screens' CAEditText fields and click their buttons. They read
 * the outcome from the notification container's first child, from the User stored in the user
 * preferences, or from the next started activity. Registration, login and password change go to
 * the backend, through the screens or directly through Api and ApiHelper, and the tests wait with
 * AppStart.waitFor. Each instance gets a username made unique with System.nanoTime. setUp runs
 * AppStart.configure before every test.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import obtavik.com.crowdradiocore.AppStart;
import obtavik.com.crowdradiocore.Helper.ApiHelper;
import obtavik.com.crowdradiocore.Helper.BrandHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.custom.CAEditText;
import obtavik.com.models.response.user.User;
import obtavik.com.network.Api;
import obtavik.com.network.Reply;
import obtavik.com.sharedpreferences.UserSharedPreferenceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** User accounts: the forms' checks, registration's second step, the password change and the profile under it. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * nanoTime makes the name differ between runs, so registering it does not hit the
     * taken-username error that the registration test provokes on purpose.
     */
    private final String name = "hoerer" + System.nanoTime();

    @Before
    public void setUp() throws Exception {
        AppStart.configure();
    }

    @Test
    public void formsRefuseShortInputAndSendNothing() throws Exception {
        // The password "Mod" is too short, so the click must only show the mandatory-fields
        // message.
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        fill(login, R.id.edittext_login, "Moderatorin");
        fill(login, R.id.edittext_password, "Mod");
        login.findViewById(R.id.button_login).performClick();
        assertEquals(login.getString(R.string.app_user_error_mandatory_fields), message(login));

        // the data file's password logs her in; her profile refuses an empty surname
        fill(login, R.id.edittext_password, "Moderation-2024");
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again
        login.findViewById(R.id.button_login).performClick();
        // A successful login finishes the login screen, and waitFor polls until it has.
        AppStart.waitFor(login::isFinishing);
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        // An empty surname must trip the same mandatory-fields message as on the login screen.
        fill(profile, R.id.edittext_surename, "");
        profile.findViewById(R.id.button_save_user).performClick();
        assertEquals(login.getString(R.string.app_user_error_mandatory_fields), message(profile));
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again

        // the password screen's "Passwort vergessen" refuses what is no e-mail address: no question, nothing sent
        shadowOf(app).clearNextStartedActivities();
        // Clearing earlier started activities first makes AppStart.next return the screen this
        // click opens.
        profile.findViewById(R.id.textview_change_password).performClick();
        UserPasswordChangeActivity change = (UserPasswordChangeActivity) AppStart.next();
        change.findViewById(R.id.textview_password_forgot).performClick();
        UserPasswordResetActivity reset = (UserPasswordResetActivity) AppStart.next();
        fill(reset, R.id.edittext_email, "keine-adresse");
        reset.findViewById(R.id.button_password_reset).performClick();
        // No dialog at all shows the reset was refused before any confirmation question.
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registrationsSecondStepRegistersWithTheChosenGender() throws Exception {
        UserRegistrationActivity first = Robolectric.buildActivity(UserRegistrationActivity.class).setup().get();
        fill(first, R.id.edittext_email, name + "@mail.example");
        fill(first, R.id.edittext_username, "Moderatorin");
        fill(first, R.id.edittext_password, "geheim-1");
        // A taken username makes the backend refuse this step. The test waits for the refusal
        // message in the notification container instead of a fixed delay.
        first.findViewById(R.id.button_next).performClick();
        // the backend's code 10
        AppStart.waitFor(() -> "Dieser Benutzername ist schon vergeben.".equals(message(first)));

        // The unique name passes, and the second step opens.
        fill(first, R.id.edittext_username, name);
        first.findViewById(R.id.button_next).performClick();
        UserRegistrationAdditionalActivity second = (UserRegistrationAdditionalActivity) AppStart.next();
        // This choice is what the stored gender "female" is checked against below.
        second.findViewById(R.id.button_female).performClick();
        fill(second, R.id.edittext_forename, "Hanna");
        fill(second, R.id.edittext_surename, "Hörer");
        shadowOf(Looper.getMainLooper()).idle();
        second.findViewById(R.id.button_register).performClick();
        // Registering finishes the second screen, after which the stored user should match the
        // backend's copy.
        AppStart.waitFor(second::isFinishing);
        // the user as the backend has stored her
        User user = UserSharedPreferenceManager.getUser(app);
        assertEquals(name, user.getUsername());
        assertEquals("female", user.getGender());
    }

    @Test
    public void passwordChangeKeepsTheUserLoggedIn() throws Exception {
        // The account is registered directly through Api, not through the screens, so the login
        // below has an account.
        User account = new User();
        account.setUsername(name);
        account.setEmail(name + "@mail.example");
        account.setPassword("geheim-1");
        Reply.of(reply -> Api.postUserRegister(BrandHelper.getBrandKey(), account, reply));
        // a user from an earlier session is still stored, with a token the backend no longer takes
        User earlier = new User();
        earlier.setBearerToken("abgelaufen");
        UserSharedPreferenceManager.putUser(app, earlier);
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        fill(login, R.id.edittext_login, name);
        fill(login, R.id.edittext_password, "geheim-1");
        login.findViewById(R.id.button_login).performClick();
        AppStart.waitFor(login::isFinishing);
        // The token from this login is kept so the password change can be shown to replace it.
        String token = UserSharedPreferenceManager.getUser(app).getBearerToken();

        // from the profile
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared so that AppStart.next returns the password screen opened from the profile.
        shadowOf(app).clearNextStartedActivities();
        profile.findViewById(R.id.textview_change_password).performClick();
        UserPasswordChangeActivity change = (UserPasswordChangeActivity) AppStart.next();
        fill(change, R.id.edittext_password_current, "geheim-1");
        fill(change, R.id.edittext_password_new, "geheim-2");
        shadowOf(Looper.getMainLooper()).idle();
        change.findViewById(R.id.button_save).performClick();
        AppStart.waitFor(change::isFinishing);
        // The stored user must carry a new bearer token after the change, not the one from before.
        assertNotEquals(token, UserSharedPreferenceManager.getUser(app).getBearerToken());

        // the profile underneath still saves
        fill(profile, R.id.edittext_forename, "Hanna");
        fill(profile, R.id.edittext_surename, "Hörer");
        shadowOf(Looper.getMainLooper()).idle();
        profile.findViewById(R.id.button_save_user).performClick();
        // The surname only appears in the stored user once the backend save has gone through.
        AppStart.waitFor(() -> "Hörer".equals(UserSharedPreferenceManager.getUser(app).getSurename()));

        // the app's next start (SplashActivity) asks the backend for the stored user
        Reply.of(reply -> ApiHelper.callGetUserMe(app, reply));
        // The username must still be there after the stored user is refreshed from the backend.
        assertEquals(name, UserSharedPreferenceManager.getUser(app).getUsername());
    }

    /**
     * The field must be a CAEditText, or the cast fails.
     */
    private static void fill(Activity screen, int field, String text) {
        ((CAEditText) screen.findViewById(field)).setText(text);
    }

    private static String message(Activity screen) {
        // The tests read the text of the notification container's first child as the screen's
        // latest message.
        return ((TextView) ((ViewGroup) screen.findViewById(R.id.linearlayout_notification_outer)).getChildAt(0)).getText().toString();
    }
}
