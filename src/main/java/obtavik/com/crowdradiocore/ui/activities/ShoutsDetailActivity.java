package obtavik.com.crowdradiocore.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import de.fenranex.obtavik.shoutsprojekt.ShoutsActivityDelegate;
import de.fenranex.obtavik.shoutsprojekt.ShoutsIntegration;

import obtavik.com.crowdradiocore.R;

/**
 * Host of the Shouts screens that run in their own activity (detail, create): shows the fragment
 * named in the intent's "fragment-class" extra through ShoutsActivityDelegate, under an action bar
 * with a back button. Results and permission results reach both the support library, which routes
 * the requests the fragment started, and the delegate, which hands the activity's own requests
 * (the camera) to the fragment.
 */
public class ShoutsDetailActivity extends AppCompatActivity implements ShoutsIntegration.ShoutsIntegrationActivity {

    private ShoutsActivityDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shouts_detail);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Built after setContentView, since it is handed this layout's container id, and started
        // at once with the saved state.
        delegate = new ShoutsActivityDelegate(this, R.id.shouts_detail_container);
        delegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        delegate.onStart();
    }

    @Override
    protected void onStop() {
        // The delegate stops before the activity does, the reverse of onStart, where it starts
        // after.
        delegate.onStop();
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up button takes the same path as the back key, so the delegate sees both.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The delegate is told before super.onBackPressed(), which pops the fragment back stack or
        // finishes the activity.
        delegate.onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super first, so the fragment's own requests are routed before the delegate sees the same
        // result.
        super.onActivityResult(requestCode, resultCode, data);
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void setActionBarTitle(@Nullable String title) {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }
}
