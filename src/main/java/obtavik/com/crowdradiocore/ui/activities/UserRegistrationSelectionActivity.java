/*
 * Lets a user choose between Facebook sign-in, email registration and login, and finishes with
 * RESULT_OK once any of them succeeds. Setup inflates and binds the layout, applies the shared
 * background and the toolbar styling, and hides the OAuth block when BrandHelper reports OAuth
 * off. A Facebook tap creates a fresh CallbackManager, starts FacebookHelper.startOAuth with it,
 * and sends the returned user to ApiHelper.oAuthUser. The Facebook result itself arrives through
 * onActivityResult, which hands it to that same manager. Email registration and login run as child
 * activities.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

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
import obtavik.com.crowdradiocore.ui.custom.CALoaderOverlay;
import obtavik.com.crowdradiocore.ui.custom.CANotification;
import obtavik.com.models.response.user.ResponseError;
import obtavik.com.models.response.user.User;
import obtavik.com.network.IResponseCallback;
import obtavik.com.network.IResponseErrorCallback;

public class UserRegistrationSelectionActivity extends AppCompatActivity {

    // region constants

    public static final int REQUEST_SELECTION = 100;
    /**
     * Request code whose results onActivityResult passes to the CallbackManager rather than
     * handling itself.
     */
    public static final int REQUEST_FACEBOOK = 64206;

    // endregion

    // region fields

    @BindView(R.id.linearlayout_outer)
    LinearLayout linearLayoutOuter;

    @BindView(R.id.obtavik_toolbar)
    Toolbar toolbar;

    @BindView(R.id.framelayout_loader_outer)
    CALoaderOverlay loader;

    @BindView(R.id.linearlayout_notification_outer)
    CANotification notification;

    @BindView(R.id.linearlayout_oauth)
    LinearLayout linearLayoutOauth;

    /**
     * Replaced on each Facebook tap; onActivityResult forwards REQUEST_FACEBOOK results to it, so
     * a tap has to assign it before such a result is delivered.
     */
    private CallbackManager callbackManager;

    // endregion

    // region Activity Lifecycle methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setup();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_FACEBOOK:
                // The manager passes the result on to the callbacks registered on it during the
                // latest Facebook attempt.
                this.callbackManager.onActivityResult(requestCode, resultCode, data);
                break;
            // Email registration and login close this screen only on RESULT_OK. Back
            // or cancel returns the user here.
            case UserRegistrationActivity.REQUEST_REGISTRATION:
                if(resultCode == RESULT_OK){
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case UserLoginActivity.REQUEST_LOGIN:
                if(resultCode == RESULT_OK){
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(android.R.anim.fade_in, R.anim.push_out_to_right);
    }

    // endregion

    // region onTouch methods

    @OnTouch(R.id.linearlayout_facebook)
    public boolean onTouchRegisterFacebook(View view, MotionEvent motionEvent){
        // lighter blue while pressed, regular Facebook blue on release
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            view.setBackgroundColor(-7627325);
        } else if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
            view.setBackgroundColor(-12887656);
        }

        // Returning false leaves the event unconsumed, so the click listener on the same view
        // still fires and calls onClickRegisterFacebook.
        return false;
    }

    // endregion

    // region onClick methods

    @OnClick(R.id.linearlayout_facebook)
    public void onClickRegisterFacebook() {
        this.callbackManager = CallbackManager.Factory.create();

        FacebookHelper.startOAuth(this, new IResponseCallback() {
            @Override
            public void onResponse(Object object) {
                // The Facebook profile goes to the backend together with its picture URL; only a
                // successful server response ends this screen with RESULT_OK.
                User user = (User)object;
                ApiHelper.oAuthUser(UserRegistrationSelectionActivity.this, user,
                    user.getProfilPic().getImageUrl(), new IResponseErrorCallback() {
                        @Override
                        public void onResponse(Object object) {
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onResponseError(Object object) {
                            // Server errors are mapped to a user message by ErrorCodeHelper and
                            // shown in place, leaving the user on this screen to try again.
                            notification.showMessageWarning(ErrorCodeHelper.getMessage(UserRegistrationSelectionActivity.this, (ResponseError)object));
                        }

                        @Override
                        public void onFailure(String message) {
                            // This path covers a request that got no usable response; the user
                            // sees a generic message and the given text is not shown.
                            notification.showMessageWarning(getString(R.string.general_could_not_send_request));
                        }
                    });
            }

            @Override
            public void onFailure(String message) {
                loader.visible(false);
                Log.d(getClass().toString(), message);

                notification.showMessageWarning(getString(R.string.general_could_not_send_request));
            }
        }, this.callbackManager);
    }

    @OnClick(R.id.button_register_email)
    public void onClickRegisterEmail() {
        Intent intent = new Intent(this, UserRegistrationActivity.class);
        // The request code tells onActivityResult which child replied; the transition override
        // must follow the start call to apply to this launch.
        this.startActivityForResult(intent, UserRegistrationActivity.REQUEST_REGISTRATION);
        overridePendingTransition(R.anim.pull_left_from_right, R.anim.fade_out_slow);
    }

    @OnClick(R.id.textview_already_registered)
    public void onClickAlreadyRegistered() {
        Intent intent = new Intent(this, UserLoginActivity.class);
        this.startActivityForResult(intent, UserLoginActivity.REQUEST_LOGIN);
        overridePendingTransition(R.anim.pull_left_from_right, R.anim.fade_out_slow);
    }

    // endregion

    // region private methods

    private void setup() {
        // setupView must come first because it binds the views that the later steps touch.
        this.setupView();
        this.setupBackground();
        this.setupToolbar();
        this.setupOAuth();
    }

    private void setupView() {
        this.setContentView(R.layout.activity_user_registration_selection);
        ButterKnife.bind(this);
    }

    private void setupBackground() {
        if(ImageHelper.background != null) {
            linearLayoutOuter.setBackground(new BitmapDrawable(getResources(), ImageHelper.background));
        }
    }

    private void setupToolbar() {
        ToolbarHelper.brandDetailViewToolbar(this, this.toolbar);
    }

    private void setupOAuth() {
        // With View.GONE the whole Facebook block is removed from the layout rather than only made
        // invisible, so it takes no space.
        if(!BrandHelper.isOAuthEnabled(this)) {
            this.linearLayoutOauth.setVisibility(View.GONE);
        }
    }

    // endregion
}
