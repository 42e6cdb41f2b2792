package obtavik.com.crowdradiocore.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import obtavik.com.crowdradiocore.Helper.BrandHelper;
import obtavik.com.crowdradiocore.Helper.ToolbarHelper;
import obtavik.com.crowdradiocore.Helper.viewHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.models.response.appstart.GoogleAnalyticsConfig;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;
import obtavik.com.sharedpreferences.SettingsSharedPreferenceManager;
import obtavik.com.tracking.controller.tracking.TrackingManager;

/**
 * Privacy settings: usage tracking, shown when the app start reply turned tracking on, and crash
 * reports, shown when the brand offers them. Tracking changes at once; crash reports from the
 * next start, when ObtaVikApplication sets up Crashlytics.
 */
public class SettingsPrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_privacy);
        ToolbarHelper.brandDetailViewToolbar(this, (Toolbar) findViewById(R.id.obtavik_toolbar));

        final Switch trackingSwitch = (Switch) findViewById(R.id.settings_privacy_tracking);
        GoogleAnalyticsConfig googleAnalyticsConfig = ConfigSharedPreferenceManager.getGoogleAnalyticsConfiguration(this);
        // A missing configuration counts as tracking off.
        if (googleAnalyticsConfig == null || !googleAnalyticsConfig.getIsActive()) {
            // Hidden but still set up, so the stored value is left alone.
            trackingSwitch.setVisibility(View.GONE);
        }
        trackingSwitch.setChecked(SettingsSharedPreferenceManager.isTrackingEnabled(this, BrandHelper.isTrackingDefaultEnabled(this)));
        viewHelper.tintSwitch(trackingSwitch);
        trackingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsSharedPreferenceManager.setTrackingEnabled(SettingsPrivacyActivity.this, isChecked);
                // Applied to the running tracker at once; the reports switch below only stores its
                // value.
                TrackingManager.getInstance().enableTracking(isChecked);
                viewHelper.tintSwitch(trackingSwitch);
            }
        });

        final Switch reportsSwitch = (Switch) findViewById(R.id.settings_privacy_reports);
        if (!BrandHelper.isReportsAvailable(this)) {
            reportsSwitch.setVisibility(View.GONE);
        }
        reportsSwitch.setChecked(SettingsSharedPreferenceManager.isReportsEnabled(this, BrandHelper.isReportsDefaultEnabled(this)));
        viewHelper.tintSwitch(reportsSwitch);
        reportsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Nothing changes in the running app; the value is read at the next start.
                SettingsSharedPreferenceManager.setReportsEnabled(SettingsPrivacyActivity.this, isChecked);
                viewHelper.tintSwitch(reportsSwitch);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called right after super.onBackPressed has finished the activity, which is when
        // overridePendingTransition replaces the exit animation.
        overridePendingTransition(android.R.anim.fade_in, R.anim.push_out_to_right);
    }
}
