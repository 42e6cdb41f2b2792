/*
 * First step of sign-up, where the user enters a username, an email and a password, each checked
 * by a validator attached in setup. Pressing Next sends the three values to the server for a
 * check. Only on a successful response are they copied into the user object, turned into JSON and
 * passed to UserRegistrationAdditionalActivity. That screen's result either closes this one with
 * RESULT_OK or, on cancel, replaces user with the JSON it sends back. A global layout listener
 * hides the already-registered link when the root layout shrinks, and onDestroy recycles the
 * shared bitmap in ImageHelper.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import obtavik.com.crowdradiocore.Helper.BrandHelper;
import obtavik.com.crowdradiocore.Helper.ErrorCodeHelper;
import obtavik.com.crowdradiocore.Helper.ImageHelper;
import obtavik.com.crowdradiocore.Helper.ToolbarHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.custom.CAEditText;
import obtavik.com.crowdradiocore.ui.custom.CANotification;
import obtavik.com.helper.helper.FormsHelper;
import obtavik.com.helper.helper.ValidationHelper;
import obtavik.com.models.request.UserRegisterCheckRequest;
import obtavik.com.models.response.user.ResponseError;
import obtavik.com.models.response.user.User;
import obtavik.com.network.Api;
import obtavik.com.network.IResponseErrorCallback;

public class UserRegistrationActivity extends AppCompatActivity {

    @BindView(R.id.scrollview_outer)
    ScrollView scrollViewOuter;

    @BindView(R.id.obtavik_toolbar)
    Toolbar toolbar;

    @BindView(R.id.edittext_username)
    CAEditText edittextUsername;

    @BindView(R.id.edittext_email)
    CAEditText edittextEmail;

    @BindView(R.id.edittext_password)
    CAEditText edittextPassword;


    @BindView(R.id.linearlayout_notification_outer)
    CANotification notification;

    public static final int REQUEST_REGISTRATION = 300;
    /**
     * Whether the layout listener has hidden the link, so visibility is restored only on the
     * change back and not on every layout pass.
     */
    private boolean isOpened = false;

    /**
     * Starts empty in setupVariables and is replaced by the copy the next step returns on cancel,
     * so details entered there survive going back and forth.
     */
    private User user;

    /////////////////
    // Activity
    /////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setup inflates the layout and binds the fields, so no bound view may be touched before
        // this call.
        setup();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity, and calling this afterwards sets the
        // animation used for that finish.
        overridePendingTransition(android.R.anim.fade_in, R.anim.push_out_to_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The request code passed to startActivityForResult in onClickButtonNext.
            case UserRegistrationAdditionalActivity.REQUEST_REGISTRATION_ADDITIONAL:
                // RESULT_OK from the next step means registration is complete, so it is passed on
                // to this screen's caller and this screen closes as well.
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // The cancel path expects an Intent carrying the user as a JSON string under
                    // KEY_USER, matching what onClickButtonNext sends.
                    user = new Gson().fromJson(data.getStringExtra("KEY_USER"), User.class);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // ImageHelper.bitmap is static, so after this every other screen reading it sees null.
        if (ImageHelper.bitmap != null) {
            ImageHelper.bitmap.recycle();
            ImageHelper.bitmap = null;
        }
    }

    /////////////////
    // Click Listener
    /////////////////

    @OnClick(R.id.button_next)
    public void onClickButtonNext() {
        // The non-short-circuit | runs isValid on all three fields even when an earlier one fails;
        // with an empty username, the email and password checks still run.
        boolean check = !edittextUsername.isValid() | !edittextEmail.isValid() | !edittextPassword.isValid();
        if (check) {
            notification.showMessageWarning(getString(R.string.app_user_error_mandatory_fields));
        } else {
            // The values are copied into user and sent on only inside onResponse, so nothing is
            // passed to the next step unless the server accepts the check.
            IResponseErrorCallback callback = new IResponseErrorCallback() {
                @Override
                public void onResponse(Object response) {


                    user.setUsername(edittextUsername.getText());
                    user.setEmail(edittextEmail.getText());
                    user.setPassword(edittextPassword.getText());

                    Intent intent = new Intent(UserRegistrationActivity.this, UserRegistrationAdditionalActivity.class);
                    // The user goes to the next screen as JSON under KEY_USER, the same key read
                    // back in onActivityResult.
                    intent.putExtra("KEY_USER", new Gson().toJson(user));
                    startActivityForResult(intent, UserRegistrationAdditionalActivity.REQUEST_REGISTRATION_ADDITIONAL);
                    overridePendingTransition(R.anim.pull_left_from_right, R.anim.fade_out_slow);
                }

                @Override
                public void onResponseError(Object response) {
                    ResponseError responseError = (ResponseError) response;


                    notification.showMessageWarning(ErrorCodeHelper.getMessage(UserRegistrationActivity.this, responseError));

                    // getCode returns a collection, so both fields can be flagged from one
                    // response: code 10 marks the username invalid and code 11 the email.
                    if (responseError.getCode().contains(10)) {
                        edittextUsername.setIsValid(false);
                    }
                    if (responseError.getCode().contains(11)) {
                        edittextEmail.setIsValid(false);
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    // The errorMessage argument is not shown; a fixed message is used instead.
                    notification.showMessageWarning(getString(R.string.general_could_not_send_request));
                }
            };

            UserRegisterCheckRequest userRegisterCheckRequest = new UserRegisterCheckRequest();
            userRegisterCheckRequest.setEmail(edittextEmail.getText());
            userRegisterCheckRequest.setUsername(edittextUsername.getText());
            userRegisterCheckRequest.setPassword(edittextPassword.getText());
            // The server check sends the three entered values along with the brand key, and its
            // outcome arrives through the callback above.
            Api.postUserCheck(BrandHelper.getBrandKey(), userRegisterCheckRequest, callback);
        }
    }

    @OnClick(R.id.linearlayout_already_registered)
    public void onClickAlreadyRegistered() {
        Intent intent = new Intent(this, UserLoginActivity.class);
        intent.putExtra(UserLoginActivity.SHOW_PROFILE_AFTER_LOGIN, true);
        startActivityForResult(intent, UserLoginActivity.REQUEST_LOGIN);
        overridePendingTransition(R.anim.pull_left_from_right, R.anim.fade_out_slow);
        // This screen finishes here and so receives no result for this request.
        finish();
    }

    ///////////////
    // Setup
    ///////////////

    private void setup() {
        // setupView must come first because it sets the layout and binds the fields that every
        // later step uses.
        setupView();
        setupBackground();
        setupToolbar();
        setupVariables();
        setupForms();
        setupFormValidation();
        setListenerToRootView(R.id.linearlayout_outer, R.id.linearlayout_already_registered, R.id.button_next);
    }

    private void setupView() {
        setContentView(R.layout.activity_user_registration);
        ButterKnife.bind(this);
    }

    private void setupBackground() {
        if (ImageHelper.background != null) {
            // Without a shared background image the scroll view keeps the background from its
            // layout.
            scrollViewOuter.setBackground(new BitmapDrawable(getResources(), ImageHelper.background));
        }
    }

    private void setupToolbar() {
        ToolbarHelper.brandDetailViewToolbar(this, toolbar);
    }

    private void setupVariables() {
        user = new User();
    }

    private void setupForms() {
        // setFilters replaces any filters already on the field with the single filter from
        // FormsHelper.getSpaceFilter.
        edittextUsername.setFilters(new InputFilter[]{FormsHelper.getSpaceFilter()});
        edittextEmail.setFilters(new InputFilter[]{FormsHelper.getSpaceFilter()});
        edittextPassword.setFilters(new InputFilter[]{FormsHelper.getSpaceFilter()});
    }

    private void setupFormValidation() {
        edittextUsername.setValidation(new CAEditText.IValidation() {
            @Override
            public boolean isValid(String text) {
                return text.length() >= 1;
            }
        });
        edittextEmail.setValidation(new CAEditText.IValidation() {
            @Override
            public boolean isValid(String text) {
                return ValidationHelper.validEmail(text);
            }
        });
        // Username needs at least one character and the password at least six, so "abc12" fails
        // and "abc123" passes; the email rule is left to ValidationHelper.
        edittextPassword.setValidation(new CAEditText.IValidation() {
            @Override
            public boolean isValid(String text) {
                return text.length() >= 6;
            }
        });
    }

    /**
     * Hides hideView when the root layout is shorter than the window by more than the gap between
     * the already-registered link and aboveHideView. For example, with the link at top 900 and
     * Next at 800, diff is 100. A window of 1920 with a root of 1200 gives heightDiff 720, which
     * is greater than 100, so the link is hidden.
     */
    public void setListenerToRootView(final int rootView, final int hideView, final int aboveHideView) {
        final View activityRootView = getWindow().getDecorView().findViewById(rootView);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Always measures the already-registered link, whatever view id is passed
                        // as hideView.
                        int topNewAt = findViewById(R.id.linearlayout_already_registered).getTop();
                        int topAbove = findViewById(aboveHideView).getTop();
                        int diff = topNewAt - topAbove;
                        // How much shorter the root layout is than the window's whole view tree.
                        int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                        if (heightDiff > diff) {
                            findViewById(hideView).setVisibility(View.INVISIBLE);
                            if (!isOpened) {
                            }
                            isOpened = true;
                        } else if (isOpened == true) {
                            findViewById(hideView).setVisibility(View.VISIBLE);
                            isOpened = false;
                        }
                    }
                });
    }

}
