/*
 * Shows the entry screen that offers registration or login, and closes itself with RESULT_OK once
 * a child screen reports success. onCreate runs setup, which inflates the layout and binds the
 * views, then applies the shared background bitmap and the toolbar styling. Each button handler
 * starts a child activity for a result with a slide-in animation. onActivityResult turns an OK
 * under any of its three request codes into this screen's own OK and finish, so the success passes
 * back to whatever started this screen.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import obtavik.com.crowdradiocore.Helper.ImageHelper;
import obtavik.com.crowdradiocore.Helper.ToolbarHelper;
import obtavik.com.crowdradiocore.R;

public class UserRegistrationLoginActivity extends AppCompatActivity {

    // region constants

    public static final int REQUEST_REGISTRATION_LOGIN = 500;

    // endregion

    // region fields

    @BindView(R.id.linearlayout_outer)
    LinearLayout linearLayoutOuter;

    @BindView(R.id.obtavik_toolbar)
    Toolbar toolbar;

    // endregion

    // region Activity Lifecycle methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setup();
    }

    /**
     * super.onBackPressed finishes the activity, and the transition override after it replaces the
     * default exit animation with a fade in and a push out to the right.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, R.anim.push_out_to_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK ends this screen; any other result, such as the user backing out of the
        // child, leaves it showing so another choice can be made. Request codes not listed are
        // ignored.
        switch (requestCode) {
            case UserRegistrationSelectionActivity.REQUEST_SELECTION:
                if(resultCode == RESULT_OK){
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            // REQUEST_REGISTRATION is the code the selection screen uses for email registration.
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
    public void onDestroy() {
        super.onDestroy();
    }

    // endregion

    // region onClick methods

    @OnClick(R.id.button_register)
    public void onClickButtonRegister() {
        Intent intent = new Intent(this, UserRegistrationSelectionActivity.class);
        this.startActivityForResult(intent, UserRegistrationSelectionActivity.REQUEST_SELECTION);
        overridePendingTransition(R.anim.pull_left_from_right, R.anim.fade_out_slow);
    }

    @OnClick(R.id.button_login)
    public void onClickButtonLogin() {
        Intent intent = new Intent(this, UserLoginActivity.class);
        this.startActivityForResult(intent, UserLoginActivity.REQUEST_LOGIN);
        overridePendingTransition(R.anim.pull_left_from_right, R.anim.fade_out_slow);
    }

    // endregion

    // region private methods

    private void setup() {
        // setupView must run first because it inflates the layout and binds the fields that
        // setupBackground and setupToolbar then use; in another order those fields would still be
        // null.
        this.setupView();
        this.setupBackground();
        this.setupToolbar();
    }

    private void setupView() {
        this.setContentView(R.layout.activity_registration_login);
        ButterKnife.bind(this);
    }

    private void setupBackground() {
        // ImageHelper.background is shared static state; when it is null the layout keeps the
        // background its XML gives it.
        if(ImageHelper.background != null) {
            linearLayoutOuter.setBackground(new BitmapDrawable(getResources(), ImageHelper.background));
        }
    }

    private void setupToolbar() {
        ToolbarHelper.brandDetailViewToolbar(this, this.toolbar);
    }

    // endregion
}
