/*
 * Shows a brand-specific list of deletion reasons and deletes the signed-in user's account on the
 * server when the delete button is pressed. onCreate inflates and binds the layout, styles the
 * toolbar and fills the multi-select options. The button sends the stored bearer token and brand
 * key to Api.deleteUserMe. On success the stored user is removed, the integration is marked logged
 * out and the activity finishes with a result; on an error response or a failure a warning appears
 * in the inline notification view and the screen stays open.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import obtavik.com.crowdradiocore.Helper.BrandHelper;
import obtavik.com.crowdradiocore.Helper.ErrorCodeHelper;
import obtavik.com.crowdradiocore.Helper.ToolbarHelper;
import obtavik.com.crowdradiocore.Helper.viewHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.controller.pushService.PushService;
import obtavik.com.crowdradiocore.ui.custom.CANotification;
import obtavik.com.crowdradiocore.ui.custom.CASelectionView;
import obtavik.com.models.response.user.ResponseError;
import obtavik.com.network.Api;
import obtavik.com.network.IResponseErrorCallback;
import obtavik.com.sharedpreferences.UserSharedPreferenceManager;

import de.fenranex.obtavik.shoutsprojekt.ShoutsIntegration;

import java.util.Arrays;
import java.util.List;

/**
 * Activity to delete user.
 */

public class UserDeleteActivity extends AppCompatActivity {

    public static final int REQUEST_CODE = 600;

    @BindView(R.id.obtavik_toolbar)
    Toolbar toolbar;

    @BindView(R.id.ca_selection_view)
    CASelectionView caSelectionView;

    @BindView(R.id.linearlayout_notification_outer)
    CANotification notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is set after super so it replaces the default exit animation of the
        // finishing activity.
        overridePendingTransition(android.R.anim.fade_in, R.anim.push_out_to_right);
    }

    @OnClick(R.id.button_delete)
    public void onClickUserDelete() {
        IResponseErrorCallback callback = new IResponseErrorCallback() {
            @Override
            public void onResponse(Object _object) {
                // Success runs in this order: notify, remove the stored user, log out of the
                // integration, send an address built from "a" and a string resource to the push
                // service, then return result code 66 and close.
                viewHelper.showNotificationShort(UserDeleteActivity.this, getString(R.string.app_user_delete_profile_done));
                UserSharedPreferenceManager.removeUser(UserDeleteActivity.this);
                ShoutsIntegration.setUserLoggedOut();
                PushService.getInstance().sendEmail(String.format("a%s", getString(R.string.email_suffix)));
                setResult(66);
                finish();
            }

            @Override
            public void onResponseError(Object _object) {
                // The error object is cast to ResponseError and turned into a readable message by
                // ErrorCodeHelper.
                ResponseError error = (ResponseError) _object;
                String message = ErrorCodeHelper.getMessage(UserDeleteActivity.this, error);
                notification.showMessageWarning(message);
            }

            @Override
            public void onFailure(String _errorMessage) {
                // A request that could not be completed shows a generic could-not-send message.
                notification.showMessageWarning(getString(R.string.general_could_not_send_request));
            }
        };
        // Relies on a stored user being present, since its bearer token is read directly.
        Api.deleteUserMe(UserSharedPreferenceManager.getUser(this).getBearerToken(), BrandHelper.getBrandKey(), callback);
    }

    /**
     * Order matters: the layout must be set and bound before the toolbar and selection view, which
     * are bound fields, are used.
     */
    private void setup() {
        setupView();
        setupToolbar();
        setupDeleteOptions();
    }

    private void setupView() {
        setContentView(R.layout.activity_user_delete);
        ButterKnife.bind(this);
    }

    private void setupToolbar() {
        ToolbarHelper.brandDetailViewToolbar(this, toolbar);
    }

    private void setupDeleteOptions() {
        List<String> list;
        // The brand check picks which string array fills the options.
        if (BrandHelper.isObtaVik()) {
            list = Arrays.asList(getResources().getStringArray(R.array.app_user_delete_profile_cr_list));

        } else {
            list = Arrays.asList(getResources().getStringArray(R.array.app_user_delete_profile_ctv_list));
        }

        // Text is white in both states, so only the background distinguishes selected (blue) from
        // unselected (dark grey) options.
        caSelectionView.setTextActiveColor(Color.parseColor("#ffffff"));
        caSelectionView.setTextInActiveColor(Color.parseColor("#ffffff"));
        caSelectionView.setButtonBackgroundActiveColor(ContextCompat.getColor(this, R.color.blue));
        caSelectionView.setButtonBackgroundInActiveColor(ContextCompat.getColor(this, R.color.dark_grey));
        caSelectionView.setOptions(list);
        // Lets the user pick more than one reason.
        caSelectionView.multipleSelection(true);
    }
}
