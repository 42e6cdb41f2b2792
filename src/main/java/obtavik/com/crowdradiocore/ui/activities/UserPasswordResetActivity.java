/*
 * Runs the screen where a user asks for a password recovery email. onCreate runs setup, which
 * first picks one of two layouts from an intent flag and binds the views. It then applies a shared
 * background bitmap, styles the toolbar, pre-fills the email from the stored user and attaches an
 * email validator. Pressing the reset button with a valid email opens a confirmation dialog, and
 * only its positive button calls resetPassword. That method posts the email with the brand key.
 * Success returns RESULT_OK and closes the screen, while a server error or a failed request shows
 * a warning and keeps it open.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import obtavik.com.crowdradiocore.Helper.BrandHelper;
import obtavik.com.crowdradiocore.Helper.ErrorCodeHelper;
import obtavik.com.crowdradiocore.Helper.ImageHelper;
import obtavik.com.crowdradiocore.Helper.ToolbarHelper;
import obtavik.com.crowdradiocore.Helper.viewHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.custom.CAEditText;
import obtavik.com.crowdradiocore.ui.custom.CANotification;
import obtavik.com.helper.helper.ValidationHelper;
import obtavik.com.models.request.UserPasswordResetRequest;
import obtavik.com.models.response.user.ResponseError;
import obtavik.com.models.response.user.User;
import obtavik.com.network.Api;
import obtavik.com.network.IResponseErrorCallback;
import obtavik.com.sharedpreferences.UserSharedPreferenceManager;

public class UserPasswordResetActivity extends AppCompatActivity {


    //keys for intent flags
    public static final String KEY_SHOW_PROFILE_VERSION = "KEY_SHOW_PROFILE_VERSION";

    //request codes
    public static final int PASSWORD_RESET_REQUEST = 100;

    //view
    @Nullable
    @BindView(R.id.linearlayout_outer)
    LinearLayout linearLayoutOuter;

    @BindView(R.id.obtavik_toolbar)
    Toolbar toolbar;

    @BindView(R.id.edittext_email)
    CAEditText edittextEmail;

    @BindView(R.id.linearlayout_notification_outer)
    CANotification notification;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes the place of the usual setContentView call, because setup chooses and inflates the
        // layout itself.
        setup();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Swaps the default exit animation for a fade-in and a push to the right once the back
        // press has closed the screen.
        overridePendingTransition(android.R.anim.fade_in, R.anim.push_out_to_right);
    }


    @OnClick (R.id.button_password_reset)
    public void onClickButtonPasswordChange(){
        // An invalid email does nothing here; with a valid one the request still waits for the
        // user to confirm, and the cancel button only dismisses the dialog.
        if(edittextEmail.isValid()) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.app_user_password_reset_dialog_title))
                    .setMessage(getString(R.string.app_user_password_reset_dialog_message))
                    .setPositiveButton(getString(R.string.general_unterstand), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            resetPassword();
                        }
                    }).setNegativeButton(getString(R.string.general_cancel), null).show();
        }
    }

    /**
     * setupView must come first, because it inflates the layout and binds the fields that every
     * later step uses.
     */
    private void setup() {
        setupView();
        setupBackground();
        setupToolbar();
        setupForm();
        setupFormValidation();
    }


    private void setupView() {
        // Defaults to false, so the standard layout is used when the extra is absent.
        boolean showProfileVersion = getIntent().getBooleanExtra(KEY_SHOW_PROFILE_VERSION,false);

        if(showProfileVersion){
            setContentView(R.layout.activity_user_password_reset_profile_version);
        }else{
            setContentView(R.layout.activity_user_password_reset);
        }

        // Binding has to follow setContentView, because the views are looked up in the layout that
        // was just inflated.
        ButterKnife.bind(this);
    }


    private void setupBackground(){

        // The background is a static bitmap shared through ImageHelper, and the layout's own
        // background stays when it is null.
        if(ImageHelper.background != null) {
            linearLayoutOuter.setBackground(new BitmapDrawable(getResources(), ImageHelper.background));
        }
    }

    private void setupToolbar() {
        ToolbarHelper.brandDetailViewToolbar(this, toolbar);
    }

    private void setupForm() {
        linearLayoutOuter.requestFocus();
        // When no user is stored, the email field is left as the layout defines it.
        User user = UserSharedPreferenceManager.getUser(this);

        if(user != null){
            edittextEmail.setText(user.getEmail());
        }
    }

    private void setupFormValidation() {
        edittextEmail.setValidation(new CAEditText.IValidation() {
            @Override
            public boolean isValid(final String _text) {
                return ValidationHelper.validEmail(_text);
            }
        });
    }

    private void resetPassword() {
        IResponseErrorCallback callback = new IResponseErrorCallback() {
            @Override
            public void onResponse(Object _object) {
                viewHelper.showNotificationShort(UserPasswordResetActivity.this,getString(R.string.general_email_sent));
                // A caller that started this screen for a result gets RESULT_OK only on a
                // successful response.
                setResult(RESULT_OK);

                finish();
            }

            @Override
            public void onResponseError(Object _object) {
                // The error object is cast to ResponseError and turned into a readable message by
                // ErrorCodeHelper, and the screen stays open so the user can try again.
                notification.showMessageWarning(ErrorCodeHelper.getMessage(UserPasswordResetActivity.this,(ResponseError) _object));
            }

            @Override
            public void onFailure(String _errorMessage) {
                // The failure text is ignored and a generic could-not-send message is shown.
                notification.showMessageWarning(getString(R.string.general_could_not_send_request));
            }
        };

        UserPasswordResetRequest request = new UserPasswordResetRequest();
        // The field text is sent exactly as typed.
        request.setEmail(edittextEmail.getText().toString());

        Api.postUserRecover(BrandHelper.getBrandKey(),request,callback);
    }
}
