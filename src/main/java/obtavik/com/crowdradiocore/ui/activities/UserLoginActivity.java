/*
 * Lets a user sign in with login and password or through Facebook, then stores the resulting
 * bearer token and closes with RESULT_OK. onCreate runs setup, which inflates the layout and binds
 * the views first, then configures background, toolbar, form, validators and a keyboard layout
 * listener. A password login posts the credentials and writes the returned token into the stored
 * User. It then fetches the user's own data, and only that second success finishes the screen. The
 * Facebook path gives FacebookHelper a fresh callback manager, and onActivityResult forwards the
 * matching result to that manager. Server errors and send failures appear as warnings in the
 * notification view.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.facebook.CallbackManager;

import obtavik.com.crowdradiocore.Helper.ApiHelper;
import obtavik.com.crowdradiocore.Helper.BrandHelper;
import obtavik.com.crowdradiocore.Helper.ErrorCodeHelper;
import obtavik.com.crowdradiocore.Helper.FacebookHelper;
import obtavik.com.crowdradiocore.Helper.ImageHelper;
import obtavik.com.crowdradiocore.Helper.ToolbarHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.custom.CAEditText;
import obtavik.com.crowdradiocore.ui.custom.CALoaderOverlay;
import obtavik.com.crowdradiocore.ui.custom.CANotification;
import obtavik.com.crowdradiocore.ui.custom.CATextView;
import obtavik.com.models.request.UserLoginRequest;
import obtavik.com.models.response.user.ResponseError;
import obtavik.com.models.response.user.User;
import obtavik.com.network.Api;
import obtavik.com.network.IResponseCallback;
import obtavik.com.network.IResponseErrorCallback;
import obtavik.com.sharedpreferences.UserSharedPreferenceManager;

public class UserLoginActivity extends AppCompatActivity {

    /**
     * onActivityResult compares incoming request codes with this one; results that match go to
     * callbackManager, so the Facebook login started in onClickLoginFacebook gets its reply.
     */
    public static final int REQUEST_FACEBOOK = 64206;
    public static final int REQUEST_LOGIN = 400;
    /**
     * Intent extra key, read as a boolean defaulting to false once the profile fetch succeeds;
     * when true, UserProfileActivity is opened before this screen finishes.
     */
    public static String SHOW_PROFILE_AFTER_LOGIN = "SHOW_PROFILE_AFTER_LOGIN";
    /**
     * Stays null until the first Facebook click, which creates it; onActivityResult dispatches to
     * whichever instance the latest click made.
     */
    private CallbackManager callbackManager;
    @BindView(R.id.edittext_login)
    CAEditText edittextLogin;
    @BindView(R.id.edittext_password)
    CAEditText edittextPassword;
    @BindView(R.id.textview_new_at)
    TextView textViewNewAt;
    @BindView(R.id.linearlayout_notification_outer)
    CANotification notification;
    @BindView(R.id.linearlayout_outer)
    RelativeLayout relativeLayoutOuter;
    @BindView(R.id.obtavik_toolbar)
    Toolbar toolbar;
    @BindView(R.id.framelayout_loader_outer)
    CALoaderOverlay loader;
    @BindView(R.id.textview_login)
    CATextView textviewLogin;
    @BindView(R.id.linearlayout_oauth)
    LinearLayout linearLayoutOauth;
    /**
     * Records whether the keyboard branch of the layout listener ran last, so the "new at" link is
     * made visible again only on the pass where the keyboard goes away.
     */
    private boolean isOpened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so this fade and slide replace the default closing
        // animation.
        overridePendingTransition(android.R.anim.fade_in, R.anim.push_out_to_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code is ignored here.
        if (requestCode == REQUEST_FACEBOOK) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.button_login)
    public void onClickButtonLogin() {
        // Both checks are stored before the combined test, so the password check still runs when
        // the login check fails, which && alone would skip.
        final boolean emailValid = this.edittextLogin.isValid();
        final boolean passwordValid = this.edittextPassword.isValid();

        if(emailValid && passwordValid) {
            // Every error branch below hides the overlay again; on full success the screen
            // finishes instead.
            this.loader.visible(true);

            final IResponseErrorCallback callback = new IResponseErrorCallback() {
                @Override
                public void onResponse(Object object) {
                    // The login reply carries the bearer token as a String.
                    final String token = (String) object;

                    // A stored User is reused so its other fields survive; a new empty User is
                    // made only when nothing is saved yet.
                    User user = UserSharedPreferenceManager.getUser(UserLoginActivity.this);

                    if(user == null) {
                        user = new User();
                    }
                    user.setBearerToken(token);

                    // The token is persisted before the profile request below is sent.
                    UserSharedPreferenceManager.putUser(UserLoginActivity.this, user);

                    // Second request for the signed-in user's own data; the login only completes
                    // when this succeeds, and its errors are reported like those of the first
                    // request.
                    ApiHelper.callGetUserMe(UserLoginActivity.this, new IResponseErrorCallback() {
                        @Override
                        public void onResponse(Object object) {

                            boolean showProfile = UserLoginActivity.this.getIntent().getBooleanExtra(SHOW_PROFILE_AFTER_LOGIN, false);
                            if (showProfile) {
                                Intent intent = new Intent(UserLoginActivity.this, UserProfileActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.pull_left_from_right, R.anim.fade_out_slow);
                            }

                            // RESULT_OK is set whether or not the profile screen was opened, so
                            // the caller sees a successful login in both cases.
                            setResult(RESULT_OK);

                            finish();
                        }

                        @Override
                        public void onResponseError(Object errorObject) {
                            UserLoginActivity.this.loader.visible(false);
                            // The error object is cast to ResponseError and turned into a readable
                            // message by ErrorCodeHelper.
                            UserLoginActivity.this.notification.showMessageWarning(ErrorCodeHelper.getMessage(UserLoginActivity.this, (ResponseError) errorObject));
                        }

                        @Override
                        public void onFailure(String failure) {
                            UserLoginActivity.this.loader.visible(false);
                            // The failure text is not shown; the user gets the generic
                            // could-not-send message.
                            UserLoginActivity.this.notification.showMessageWarning(getString(R.string.general_could_not_send_request));
                        }
                    });
                }

                @Override
                public void onResponseError(Object errorObject) {
                    UserLoginActivity.this.loader.visible(false);
                    UserLoginActivity.this.notification.showMessageWarning(ErrorCodeHelper.getMessage(UserLoginActivity.this, (ResponseError) errorObject));
                }

                @Override
                public void onFailure(String failure) {
                    UserLoginActivity.this.loader.visible(false);
                    UserLoginActivity.this.notification.showMessageWarning(getString(R.string.general_could_not_send_request));
                }
            };

            // The request takes the raw text of both fields and is sent together with the brand
            // key from BrandHelper.
            final UserLoginRequest userLoginRequest = new UserLoginRequest();
            userLoginRequest.setLogin(this.edittextLogin.getText());
            userLoginRequest.setPassword(this.edittextPassword.getText());

            Api.postUserLogin(BrandHelper.getBrandKey(), userLoginRequest, callback);

        } else {
            // When either check fails, no request is sent and only the mandatory-fields warning
            // appears.
            this.notification.showMessageWarning(getString(R.string.app_user_error_mandatory_fields));
        }
    }

    @OnClick(R.id.textview_password_forgot)
    public void onClickButtonPasswordForgot() {
        final Intent intent = new Intent(this, UserPasswordResetActivity.class);
        // Started without a request code, so no result comes back here.
        startActivity(intent);
        this.overridePendingTransition(R.anim.pull_left_from_right, R.anim.fade_out_slow);
    }

    @OnClick(R.id.linearlayout_new_at)
    public void onClickNewAt() {
        final Intent intent = new Intent(this, UserRegistrationActivity.class);
        // Registration is started for a result, but this screen finishes straight after, so going
        // back from registration does not return to the login form.
        startActivityForResult(intent, UserRegistrationActivity.REQUEST_REGISTRATION);
        this.overridePendingTransition(R.anim.pull_left_from_right, R.anim.fade_out_slow);
        finish();
    }

    @OnTouch(R.id.linearlayout_facebook)
    public boolean onTouchLoginFacebook(View view, MotionEvent event) {
        // DOWN and MOVE paint the lighter pressed colour, and UP restores the normal colour.
        if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            view.setBackgroundColor(0xff8b9dc3);
        } else if(event.getAction() == MotionEvent.ACTION_UP) {
            view.setBackgroundColor(0xff3B5998);
        }

        // Returning false leaves the event unconsumed, so the click handler onClickLoginFacebook
        // still fires on the same view.
        return false;
    }

    @OnClick(R.id.linearlayout_facebook)
    public void onClickLoginFacebook() {
        // A new manager is made per attempt and handed to FacebookHelper; onActivityResult uses
        // this field, so it must be assigned before the OAuth flow starts.
        this.callbackManager = CallbackManager.Factory.create();

        FacebookHelper.startOAuth(this, new IResponseCallback() {
            @Override
            public void onResponse(Object object) {
                // FacebookHelper returns a User; its profile picture URL is passed on to oAuthUser
                // along with the user.
                final User user = (User) object;

                ApiHelper.oAuthUser(UserLoginActivity.this, user, user.getProfilPic().getImageUrl(), new IResponseErrorCallback() {
                    @Override
                    public void onResponse(Object object) {
                        // The overlay is hidden before finishing.
                        UserLoginActivity.this.loader.visible(false);

                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onResponseError(Object errorObject) {
                        UserLoginActivity.this.loader.visible(false);
                        UserLoginActivity.this.notification.showMessageWarning(ErrorCodeHelper.getMessage(UserLoginActivity.this, (ResponseError) errorObject));
                    }

                    @Override
                    public void onFailure(String failure) {
                        UserLoginActivity.this.loader.visible(false);
                        UserLoginActivity.this.notification.showMessageWarning(getString(R.string.general_could_not_send_request));
                    }
                });
            }

            @Override
            public void onFailure(String failure) {
                // Failure of the Facebook step itself shows only the generic warning.
                UserLoginActivity.this.notification.showMessageWarning(getString(R.string.general_could_not_send_request));
            }
        }, this.callbackManager);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {

        // When the hardware keyboard is hidden, the change is only logged; handling is left to the
        // superclass.
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            Log.d("Userlogin", "onConfigurationChanged: hidden keyboard");
        }

        super.onConfigurationChanged(newConfig);
    }

    private void setup() {
        // setupView must run first: it inflates the layout and binds the fields that every later
        // step uses.
        this.setupView();
        this.setupBackground();
        this.setupToolbar();
        this.setupForm();
        this.setupFormValidation();
        this.setupRootListener();
    }

    private void setupView() {
        this.setContentView(R.layout.activity_user_login);
        // Binding has to follow setContentView, because the views must already exist for the
        // lookups to succeed.
        ButterKnife.bind(this);

        this.loader.setMessage(getString(R.string.app_user_login_process));
    }

    private void setupBackground() {
        // ImageHelper.background is a shared static bitmap; when it is null, the layout's own
        // background stays.
        if(ImageHelper.background != null) {
            this.relativeLayoutOuter.setBackground(new BitmapDrawable(getResources(), ImageHelper.background));
        }
    }

    private void setupToolbar() {
        ToolbarHelper.brandDetailViewToolbar(this, this.toolbar);
    }

    private void setupForm() {
        // Asks the outer layout for focus at start, away from the edit fields.
        this.relativeLayoutOuter.requestFocus();

        // With OAuth off for the brand, the Facebook row is removed from the layout (GONE frees
        // its space) and textviewLogin is shown in its place.
        if(!BrandHelper.isOAuthEnabled(this)) {
            this.linearLayoutOauth.setVisibility(View.GONE);
            this.textviewLogin.setVisibility(View.VISIBLE);
        }

        // The app name fills the placeholder in the general_new_at format string.
        this.textViewNewAt.setText(String.format(getString(R.string.general_new_at), getString(R.string.app_name)));
    }

    private void setupFormValidation() {
        this.edittextLogin.setValidation(new CAEditText.IValidation() {
            @Override
            public boolean isValid(final String text) {
                // Any non-empty login passes: "a" is valid and "" is not.
                return text.length() >= 1;
            }
        });

        this.edittextPassword.setValidation(new CAEditText.IValidation() {
            @Override
            public boolean isValid(final String text) {
                // Passwords need at least six characters: "abcde" fails and "abcdef" passes.
                return text.length() >= 6;
            }
        });
    }

    // Hides the "new at" link while the soft keyboard takes up the space below the form
    private void setupRootListener() {
        final View activityRootView = getWindow().getDecorView().findViewById(R.id.linearlayout_outer);

        // The listener runs on every layout pass, including the one after the keyboard resizes the
        // window.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The gap between the two tops is the space the keyboard may cover before the link
                // has to hide.
                final int topNewAt = UserLoginActivity.this.findViewById(R.id.linearlayout_new_at).getTop();
                final int topForgotPassword = UserLoginActivity.this.findViewById(R.id.textview_password_forgot).getTop();

                final int diffNewAtAndForgotPassword = topNewAt - topForgotPassword;
                // Root height minus this layout's height minus the forgot-link height. Example:
                // root 1920, layout 1100 and link 60 give 760; with tops of 900 and 700 the gap is
                // 200, and 760 > 200 hides the link. Once the keyboard closes, the layout grows
                // back and the value drops below the gap.
                final int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight() - UserLoginActivity.this.findViewById(R.id.textview_password_forgot).getHeight();

                if (heightDiff > diffNewAtAndForgotPassword) {
                    // INVISIBLE keeps the link's space, so the rest of the form does not shift.
                    UserLoginActivity.this.findViewById(R.id.linearlayout_new_at).setVisibility(View.INVISIBLE);

                    if (!isOpened) {
                    }
                    isOpened = true;
                } else if (isOpened) {
                    UserLoginActivity.this.findViewById(R.id.linearlayout_new_at).setVisibility(View.VISIBLE);
                    isOpened = false;
                }
            }
        });
    }
}
