/*
 * Opens CustomAlertActivity with two string resource ids as extras and a fast fade transition.
 */
package obtavik.com.crowdradiocore.Helper;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.activities.CustomAlertActivity;

public class CustomAlertHelper {

    public static void show(@Nullable Activity _activity, int _titleFirstResource, int _titleSecondResource) {
        // A null activity makes the call do nothing.
        if (_activity != null) {
            Intent intent = new Intent(_activity, CustomAlertActivity.class);
            intent.putExtra("KEY_TITLE_FIRST", _titleFirstResource);
            intent.putExtra("KEY_TITLE_SECOND", _titleSecondResource);
            _activity.startActivity(intent);
            // Called right after startActivity, so the fade replaces the default transition for
            // this launch.
            _activity.overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast);
        }
    }

    private CustomAlertHelper() {}
}
