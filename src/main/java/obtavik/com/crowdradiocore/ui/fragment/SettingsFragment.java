/*
 * Builds the settings screen, where each row opens a settings activity, and setup hides rows whose
 * feature is off according to the stored app config, the brand helpers or boolean resources. The
 * profile row chooses between registration and profile. With a stored user, it first refreshes the
 * user through ApiHelper and redirects on any outcome. Registration runs under request code 300,
 * and its OK result opens the profile with an email alert flag. The version row joins the app
 * name, the package versionName, a fixed build string and an environment suffix.
 */
package obtavik.com.crowdradiocore.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import obtavik.com.crowdradiocore.Helper.ApiHelper;
import obtavik.com.crowdradiocore.Helper.BrandHelper;
import obtavik.com.crowdradiocore.Helper.EnvironmentHelper;
import obtavik.com.crowdradiocore.Helper.ImageHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.activities.SettingsDisclaimerActivity;
import obtavik.com.crowdradiocore.ui.activities.SettingsImprintActivity;
import obtavik.com.crowdradiocore.ui.activities.SettingsLicensesActivity;
import obtavik.com.crowdradiocore.ui.activities.SettingsNotificationsActivity;
import obtavik.com.crowdradiocore.ui.activities.SettingsPrivacyActivity;
import obtavik.com.crowdradiocore.ui.activities.UserProfileActivity;
import obtavik.com.crowdradiocore.ui.activities.UserRegistrationSelectionActivity;
import obtavik.com.crowdradiocore.ui.custom.CANotification;
import obtavik.com.helper.helper.Check;
import obtavik.com.models.response.appstart.Disclaimer;
import obtavik.com.models.response.user.User;
import obtavik.com.network.IResponseErrorCallback;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;
import obtavik.com.sharedpreferences.PushServiceSharedPreferenceManager;
import obtavik.com.sharedpreferences.UserSharedPreferenceManager;

public class SettingsFragment extends CAFragment {
    @BindView(R.id.linearLayout_my_profile) LinearLayout linearLayoutMyProfile;
    @BindView(R.id.linearLayout_notifications) LinearLayout linearLayoutNotifications;
    @BindView(R.id.linearLayout_privacy) LinearLayout linearLayoutPrivacy;
    @BindView(R.id.linearLayout_imprint) LinearLayout linearLayoutImprint;
    @BindView(R.id.linearLayout_disclaimer) LinearLayout linearLayoutDisclaimer;
    @BindView(R.id.linearLayout_licenses) LinearLayout linearLayoutLicenses;
    @BindView(R.id.version) TextView textviewVersion;
    @BindView(R.id.linearlayout_notification_outer) CANotification notification;

    @Override
    public View onCreateView(LayoutInflater _inflater, @Nullable ViewGroup _container, @Nullable Bundle _savedInstanceState) {
        View layout = _inflater.inflate(R.layout.fragment_settings, _container, false);
        // The bound fields are used by setup, so binding must come first.
        ButterKnife.bind(this, layout);
        setup();
        return layout;
    }

    @Override
    public void onActivityResult(final int _requestCode, final int _resultCode, final Intent _intent) {
        super.onActivityResult(_requestCode, _resultCode, _intent);
        // Only code 300 is handled here. REQUEST_USER_PROFILE and every other code fall to default
        // and are ignored.
        switch (_requestCode) {
            // 300 comes from startUserRegistrationActivity. After a successful registration the
            // profile opens with the email alert, under REQUEST_USER_PROFILE.
            case 300:
                if (_resultCode == Activity.RESULT_OK) {
                    Intent intent = new Intent(getContext(), UserProfileActivity.class);
                    // Opens the profile right after a successful registration, flagged to show the
                    // email alert.
                    intent.putExtra("SHOW_EMAIL_ALERT", true);
                    getActivity().startActivityForResult(intent, UserProfileActivity.REQUEST_USER_PROFILE);
                    getActivity().overridePendingTransition(R.anim.pull_left_from_right, R.anim.fade_out_slow);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick (R.id.linearLayout_my_profile)
    public void onClickMyProfile() {
        User user = UserSharedPreferenceManager.getUser(getContext());
        // Without a stored user, registration opens at once, with no network call.
        if (user == null) {
            // User not registered
            startUserRegistrationActivity();

        } else {
            // Frees the shared background bitmap held by ImageHelper and drops the reference,
            // since a recycled bitmap can no longer be drawn.
            if (ImageHelper.background != null) {
                ImageHelper.background.recycle();
                ImageHelper.background = null;

            }
            // All three outcomes lead to redirectUser. It rereads the stored user, so whether the
            // profile or registration opens depends on what is stored when the call returns.
            ApiHelper.callGetUserMe(getContext(), new IResponseErrorCallback() {
                @Override
                public void onResponse(final Object _object) {
                    redirectUser();
                }

                @Override
                public void onResponseError(final Object _object) {
                    redirectUser();
                }

                @Override
                public void onFailure(String _errorMessage) {
                    redirectUser();
                }
            });
        }
    }

    @OnClick (R.id.linearLayout_notifications)
    public void onClickNotifications() {
        // The plain rows use the fragment's startActivity with no result, followed by the same
        // slide-in transition as the profile screens.
        startActivity(new Intent(getContext(), SettingsNotificationsActivity.class));
        getActivity().overridePendingTransition(R.anim.pull_left_from_right, R.anim.fade_out_slow);
    }

    @OnClick (R.id.linearLayout_privacy)
    public void onClickPrivacy() {
        startActivity(new Intent(getContext(), SettingsPrivacyActivity.class));
        getActivity().overridePendingTransition(R.anim.pull_left_from_right, R.anim.fade_out_slow);
    }

    @OnClick (R.id.linearLayout_imprint)
    public void onClickImprint() {
        startActivity(new Intent(getContext(), SettingsImprintActivity.class));
        getActivity().overridePendingTransition(R.anim.pull_left_from_right, R.anim.fade_out_slow);
    }

    @OnClick (R.id.linearLayout_disclaimer)
    public void onClickDisclaimer() {
        startActivity(new Intent(getContext(), SettingsDisclaimerActivity.class));
        getActivity().overridePendingTransition(R.anim.pull_left_from_right, R.anim.fade_out_slow);
    }

    @OnClick (R.id.linearLayout_licenses)
    public void onClickLicenses() {
        startActivity(new Intent(getContext(), SettingsLicensesActivity.class));
        getActivity().overridePendingTransition(R.anim.pull_left_from_right, R.anim.fade_out_slow);
    }

    private void setup() {
        setupBasic();
        setupVariables();
        setupProfileSection();
        setupNotificationsSection();
        setupPrivacySection();
        setupImprintSection();
        setupDisclaimerSection();
        setupLicensesSection();
        setupVersionSection();
        setupVisibilityOnStart();
    }

    private void setupVariables() {
        // Sets the inherited log tag for this screen.
        logTag = "fragment_settings";
    }

    private void setupProfileSection() {
        if(!ConfigSharedPreferenceManager.getAppConfig(getContext()).isShowProfileSettings()) {
            linearLayoutMyProfile.setVisibility(View.GONE);
        }
    }

    private void setupNotificationsSection() {
        // Hide notification settings if there is not AppId or brand does not use push service
        if (PushServiceSharedPreferenceManager.getAppId(getContext()) == null || !BrandHelper.usesPushService()) {
            linearLayoutNotifications.setVisibility(View.GONE);
        }
    }

    private void setupPrivacySection() {
        // Hide privacy settings if tracking is not enabled and brand does not use reports and does not use glomex player
        if (!isTrackingEnabled() && !BrandHelper.isReportsAvailable(getContext()) && !BrandHelper.usesGlomexPlayer()) {
            linearLayoutPrivacy.setVisibility(View.GONE);
        }
    }

    private void setupImprintSection(){
        // The imprint row shows only when the stored imprint text is non-empty.
        if(Check.isEmpty(ConfigSharedPreferenceManager.getImprint(getContext()))){
            linearLayoutImprint.setVisibility(View.GONE);
        }
    }

    private void setupDisclaimerSection(){
        Disclaimer disclaimer = ConfigSharedPreferenceManager.getDisclaimer(getContext());
        // Any one of three cases hides the row: the resource flag is off, no disclaimer is stored,
        // or its text is empty.
        if(!getResources().getBoolean(R.bool.settings_disclaimer_enabled) || disclaimer == null || Check.isEmpty(disclaimer.getText())){
            linearLayoutDisclaimer.setVisibility(View.GONE);
        }
    }

    private void setupLicensesSection() {
        if(!getResources().getBoolean(R.bool.settings_licences_enabled)) {
            linearLayoutLicenses.setVisibility(View.GONE);
        }
    }

    private void setupVersionSection() {
        // The empty default lets the version line still build when the package lookup fails,
        // leaving just "Version ," before the build part.
        String strVersionName = "";
        try {
            strVersionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;

        } catch (Exception _e) {
            // Print the exception
            Log.d("exception", _e.getMessage());
        }
        // The build part is the fixed literal in this call, not a value read from the package.
        String versions = String.format("%s, Version %s, Build %s%s", getString(R.string.app_name), strVersionName, "3.14.2", EnvironmentHelper.getPrintableString());
        textviewVersion.setText(versions);
    }

    private void redirectUser() {
        // The request may answer after the screen was left.
        if (getActivity() == null) {
            return;
        }
        // Reads the stored user again after the refresh, not the one checked before the request.
        User user = UserSharedPreferenceManager.getUser(getContext());
        if (user == null) {
            // User not registered
            startUserRegistrationActivity();

        } else {
            startUserProfileActivity();
        }
    }

    private void startUserRegistrationActivity() {
        Intent intent = new Intent(getContext(), UserRegistrationSelectionActivity.class);
        // 300 matches the case handled in onActivityResult.
        getActivity().startActivityForResult(intent, 300);
        getActivity().overridePendingTransition(R.anim.pull_left_from_right, R.anim.fade_out_slow);
    }

    private void startUserProfileActivity() {
        Intent intent = new Intent(getContext(), UserProfileActivity.class);
        getActivity().startActivityForResult(intent, UserProfileActivity.REQUEST_USER_PROFILE);
        getActivity().overridePendingTransition(R.anim.pull_left_from_right, R.anim.fade_out_slow);
    }

    private boolean isTrackingEnabled() {
        // A missing analytics configuration counts as tracking off. The configuration is fetched
        // twice, once for the null check and once for the flag.
        return ConfigSharedPreferenceManager.getGoogleAnalyticsConfiguration(getContext()) != null && ConfigSharedPreferenceManager.getGoogleAnalyticsConfiguration(getContext()).getIsActive();
    }

}
