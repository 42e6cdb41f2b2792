package obtavik.com.crowdradiocore.ui.activities;

import android.support.v7.app.AppCompatActivity;

import obtavik.com.tracking.controller.tracking.TrackingManager;

/**
 * Base activity that reports every resume and pause of its subclasses to TrackingManager.
 */
public abstract class ObtaVikTrackingActivity extends AppCompatActivity {
    @Override
    protected void onResume() {
        super.onResume();
        // Reported after super, once the activity is resumed.
        TrackingManager.getInstance().onActivityResume(this);
    }

    @Override
    protected void onPause() {
        // Reported before super, while the activity is still active.
        TrackingManager.getInstance().onActivityPause(this);
        super.onPause();
    }

    /**
     * sets a tag to the root view of the activity.
     * null or empty tags are ignored
     * @param tag the tag to set
     */
    protected void setTag(String tag) {
        if(tag != null && !tag.isEmpty()) findViewById(android.R.id.content).getRootView().setTag(tag);
    }

    /**
     * retrieves a previously set tag for the root view
     * @return the retrieved tag
     */
    protected String getTag() {
        // Returns null when no tag was set. A non-String tag on the root view makes this cast
        // throw.
        return (String)findViewById(android.R.id.content).getRootView().getTag();
    }
}
