/*
 * Shows an alert over a transparent window, with two optional titles and a camera button tinted in
 * the integration's colours. A long press on the camera button returns RESULT_OK and Back returns
 * RESULT_CANCELED, both with a fade. A tap on the outer layout finishes without setting a result.
 * The titles arrive as string resource ids in the KEY_TITLE_FIRST and KEY_TITLE_SECOND extras.
 * setup inflates and binds first, then fills the content, then applies the branding.
 */
package de.fenranex.obtavik.shoutsprojekt;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

public class CustomAlertShoutActivity extends AppCompatActivity {
    public static final int REQUEST_CUSTOM_ALERT = 1254;
    public static final String KEY_TITLE_FIRST = "KEY_TITLE_FIRST";
    public static final String KEY_TITLE_SECOND = "KEY_TITLE_SECOND";

    //=====================================================================
    // View
    //=====================================================================

    @BindView(R.id.textView_title_first)
    TextView textViewTitleFirst;

    @BindView(R.id.textView_title_second)
    TextView textViewTitleSecond;

    @BindView(R.id.camera_fab)
    FloatingActionButton cameraFab;

    //=====================================================================
    // Activity life cycle
    //=====================================================================

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast);
    }

    //=====================================================================
    // View actions
    //=====================================================================

    @OnClick(R.id.relativeLayout_outer)
    public void onClickRelativeLayoutOuter() {
        // No setResult here, so the caller receives the default RESULT_CANCELED, and no fade
        // transition is set either.
        finish();
    }

    @OnLongClick(R.id.camera_fab)
    public boolean onCameraFabLongClick() {
        // The result is set before finish so that it is delivered to the caller.
        setResult(Activity.RESULT_OK);
        finish();
        // Called right after finish, this replaces the default exit animation with fast fades.
        overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast);

        // Long click consumed
        return true;
    }

    //=====================================================================
    // Helper
    //=====================================================================

    private void setup() {
        setupView();
        setupContent();
        setupBranding();
    }

    private void setupView() {
        setContentView(R.layout.activity_custom_alert_shout);
        // The transparent background lets whatever lies behind the activity show around the
        // layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ButterKnife.bind(this);
    }

    private void setupContent() {
        // -1 marks a missing extra. In that case the matching setText is skipped and the text view
        // keeps whatever the layout gave it.
        final int titleFirstResource = getIntent().getIntExtra(KEY_TITLE_FIRST, -1);
        final int titleSecondResource = getIntent().getIntExtra(KEY_TITLE_SECOND, -1);

        if (titleFirstResource != -1) {
            textViewTitleFirst.setText(getString(titleFirstResource));
        }

        if (titleSecondResource != -1) {
            textViewTitleSecond.setText(getString(titleSecondResource));
        }
    }

    private void setupBranding() {
        // MULTIPLY blends the icon with the background colour.
        cameraFab.getDrawable().setColorFilter(ShoutsIntegration.getBackgroundColor(), PorterDuff.Mode.MULTIPLY);
        // A single-entry colour list, so the button's background tint is always the first font key
        // colour.
        cameraFab.setBackgroundTintList(new ColorStateList(new int[][]{{0}}, new int[]{ShoutsIntegration.getFontKeyColor1()}));
    }
}
