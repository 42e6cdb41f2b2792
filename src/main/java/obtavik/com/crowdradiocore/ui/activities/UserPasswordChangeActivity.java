/*
 * Lets a signed-in user change their password. setup loads the stored User once into a field. Save
 * checks both fields (at least six characters, spaces filtered out) and calls Api.putUserPassword
 * with the old and new password and the stored bearer token. A successful reply replaces the
 * token, persists the user, shows a short notice and closes the screen. The forgot-password link
 * opens the reset screen for a result, and onActivityResult handles the RESULT_OK that returns
 * from it.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import obtavik.com.crowdradiocore.Helper.BrandHelper;
import obtavik.com.crowdradiocore.Helper.ErrorCodeHelper;
import obtavik.com.crowdradiocore.Helper.ToolbarHelper;
import obtavik.com.crowdradiocore.Helper.viewHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.custom.CAEditText;
import obtavik.com.crowdradiocore.ui.custom.CANotification;
import obtavik.com.helper.helper.FormsHelper;
import obtavik.com.models.request.UserPasswordChangeRequest;
import obtavik.com.models.response.user.ResponseError;
import obtavik.com.models.response.user.User;
import obtavik.com.network.Api;
import obtavik.com.network.IResponseErrorCallback;
import obtavik.com.sharedpreferences.UserSharedPreferenceManager;

public class UserPasswordChangeActivity extends AppCompatActivity {

    @BindView(R.id.edittext_password_current)
    CAEditText edittextCurrentPassword;
    @BindView(R.id.edittext_password_new)
    CAEditText edittextNewPassword;
    @BindView(R.id.linearlayout_notification_outer)
    CANotification notification;
    @BindView(R.id.obtavik_toolbar)
    Toolbar toolbar;

    /**
     * Read from shared preferences in setupVariables; its token authorises the request and is
     * replaced after a success.
     */
    private User user;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setup();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from a started activity closes this screen with RESULT_OK too, whatever
        // the request code. That includes the reset screen started with PASSWORD_RESET_REQUEST.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, R.anim.push_out_to_right);
    }

    @OnClick(R.id.button_save)
    public void onClickSave() {
        // Both checks run before the combined test, so the new-password check still runs when the
        // current one fails.
        final boolean isCurrentPasswordValid = this.edittextCurrentPassword.isValid();
        final boolean isNewPasswordValid = this.edittextNewPassword.isValid();

        // When either check fails, nothing is sent.
        if(isCurrentPasswordValid && isNewPasswordValid) {

            final IResponseErrorCallback callback = new IResponseErrorCallback() {
                @Override
                public void onResponse(Object object) {
                    // This one goes on with the reply's token.
                    user.setBearerToken((String) object);
                    // The updated token is saved, so later reads of the stored user get the new
                    // value.
                    UserSharedPreferenceManager.putUser(UserPasswordChangeActivity.this, user);

                    viewHelper.showNotificationShort(UserPasswordChangeActivity.this, getString(R.string.app_user_change_password_renewed));

                    // Closes without calling setResult.
                    finish();

                }

                @Override
                public void onResponseError(Object errorObject) {
                    // The screen stays open on a server error so the user can retry.
                    UserPasswordChangeActivity.this.notification.showMessageWarning(ErrorCodeHelper.getMessage(UserPasswordChangeActivity.this, (ResponseError) errorObject));
                }

                @Override
                public void onFailure(String failure) {
                    UserPasswordChangeActivity.this.notification.showMessageWarning(getString(R.string.general_could_not_send_request));
                }
            };

            final UserPasswordChangeRequest userPasswordChangeRequest = new UserPasswordChangeRequest();
            userPasswordChangeRequest.setOldPassword(this.edittextCurrentPassword.getText());
            userPasswordChangeRequest.setPassword(this.edittextNewPassword.getText());

            // The request is authorised with the token loaded into user during setup.
            Api.putUserPassword(this.user.getBearerToken(), BrandHelper.getBrandKey(), userPasswordChangeRequest, callback);
        }
    }

    @OnClick(R.id.textview_password_forgot)
    public void onClickButtonPasswordForgot() {
        final Intent intent = new Intent(this, UserPasswordResetActivity.class);
        intent.putExtra("KEY_SHOW_PROFILE_VERSION", true);
        // Any result from the reset screen comes back through onActivityResult.
        startActivityForResult(intent, UserPasswordResetActivity.PASSWORD_RESET_REQUEST);
        this.overridePendingTransition(R.anim.pull_left_from_right, R.anim.fade_out_slow);
    }

    private void setup() {
        this.setupView();
        this.setupToolbar();
        // Runs before the form steps, so user is set before the first save can be made.
        this.setupVariables();
        this.setupForm();
        this.setupFormValidation();
    }

    private void setupView() {
        this.setContentView(R.layout.activity_user_password_change);
        ButterKnife.bind(this);
    }

    private void setupToolbar() {
        ToolbarHelper.brandDetailViewToolbar(this, this.toolbar);
    }

    private void setupVariables() {
        this.user = UserSharedPreferenceManager.getUser(this);
    }

    private void setupForm() {
        // setFilters replaces any filters already on the field, so only the space filter applies
        // afterwards.
        this.edittextCurrentPassword.setFilters(new InputFilter[]{FormsHelper.getSpaceFilter()});
        this.edittextNewPassword.setFilters(new InputFilter[]{FormsHelper.getSpaceFilter()});
    }

    private void setupFormValidation() {
        this.edittextCurrentPassword.setValidation(new CAEditText.IValidation() {
            @Override
            public boolean isValid(final String text) {
                // Six characters or more; "12345" fails and "123456" passes.
                return text.length() >= 6;
            }
        });

        this.edittextNewPassword.setValidation(new CAEditText.IValidation() {
            @Override
            public boolean isValid(final String text) {
                // The new password has the same six-character minimum as the current one.
                return text.length() >= 6;
            }
        });
    }
}
