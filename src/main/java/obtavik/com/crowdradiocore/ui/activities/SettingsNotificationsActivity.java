package obtavik.com.crowdradiocore.ui.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import obtavik.com.crowdradiocore.Helper.PushNotificationHelper;
import obtavik.com.crowdradiocore.Helper.ToolbarHelper;
import obtavik.com.crowdradiocore.Helper.viewHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.controller.pushService.PushService;
import obtavik.com.helper.helper.ResourceHelper;
import obtavik.com.sharedpreferences.PushServiceSharedPreferenceManager;

import java.util.HashMap;
import java.util.List;

/**
 * Push settings: the subscription, and one switch per push tag of the app start reply. The user's
 * choice of tags is stored and sent to the push service as "true" / "false" values.
 */
public class SettingsNotificationsActivity extends AppCompatActivity {

    private Switch subscriptionSwitch;
    private LinearLayout tagsLayout;
    /**
     * Tag name to "true" or "false"; it stays null when there are no API tags.
     */
    private HashMap<String, String> userTags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_notifications);
        ToolbarHelper.brandDetailViewToolbar(this, (Toolbar) findViewById(R.id.obtavik_toolbar));

        subscriptionSwitch = (Switch) findViewById(R.id.settings_notifications_subscription);
        tagsLayout = (LinearLayout) findViewById(R.id.settings_notifications_tags);

        // Shown on only when stored on and allowed by the system. A system block shows it off
        // without changing the stored choice.
        subscriptionSwitch.setChecked(PushServiceSharedPreferenceManager.getSubscription(this) && PushNotificationHelper.isPushAllowedBySystem(this));
        viewHelper.tintSwitch(subscriptionSwitch);
        subscriptionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onSubscriptionChanged(isChecked);
            }
        });

        // The switches are built before setTagsEnabled, so it reaches every one of them.
        setupTags();
        setTagsEnabled(subscriptionSwitch.isChecked());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, R.anim.push_out_to_right);
    }

    private void onSubscriptionChanged(boolean isChecked) {
        // With the app's notifications blocked by the system, the alert leads to its settings.
        if (isChecked && !PushNotificationHelper.isPushAllowedBySystem(this)) {
            // Unchecking calls this listener again with false, which stores and sends the
            // unsubscription.
            subscriptionSwitch.setChecked(false);
            PushNotificationHelper.showPermissionDeniedAlert(this, null);
            return;
        }
        PushService.getInstance().setSubscription(isChecked);
        // Stored inverted: true means the user turned push off.
        PushServiceSharedPreferenceManager.saveUserDeaktivatedOptions(this, !isChecked);
        viewHelper.tintSwitch(subscriptionSwitch);
        setTagsEnabled(isChecked);
    }

    private void setupTags() {
        List<String> apiTags = PushServiceSharedPreferenceManager.getApiTags(this);
        // Without API tags no switch is made, and setTagsEnabled finds no children.
        if (apiTags == null) {
            return;
        }
        userTags = PushServiceSharedPreferenceManager.getUserTags(this);
        if (userTags == null) {
            // every tag is on, as the first app start sent them
            userTags = PushNotificationHelper.fromApiToOneSignalTags(apiTags);
        }

        for (final String tag : apiTags) {
            // Not attached yet; addView below adds it after its state and listener are set.
            final Switch tagSwitch = (Switch) getLayoutInflater().inflate(R.layout.view_settings_switch, tagsLayout, false);
            // The resource name is built from the tag: tag news reads
            // settings_notificatoins_tags__news.
            tagSwitch.setText(ResourceHelper.getString(this, String.format("settings_notificatoins_tags__%s", tag)));
            // A tag the user never set counts as on, as in PushNotificationHelper.compareTags.
            tagSwitch.setChecked(!userTags.containsKey(tag) || "true".equals(userTags.get(tag)));
            viewHelper.tintSwitch(tagSwitch);
            tagSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The whole map is stored and sent on each change, not only the changed tag.
                    userTags.put(tag, String.valueOf(isChecked));
                    PushServiceSharedPreferenceManager.saveUserTags(SettingsNotificationsActivity.this, userTags);
                    PushService.getInstance().sendTags(userTags);
                    viewHelper.tintSwitch(tagSwitch);
                }
            });
            tagsLayout.addView(tagSwitch);
        }
    }

    private void setTagsEnabled(boolean enabled) {
        for (int i = 0; i < tagsLayout.getChildCount(); i++) {
            tagsLayout.getChildAt(i).setEnabled(enabled);
        }
    }
}
