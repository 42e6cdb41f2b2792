/*
 * Shows a full-screen advertisement: it binds the layout's views, applies the images and colors
 * from Customization, loads the companion image from the parsed ad in Wrapper.result and fills in
 * the ad duration. References to the running activity and its views are published in static
 * fields, and isActive is raised once binding ends, so they are only usable between onCreate and
 * onDestroy. Tapping the image opens the companion click URL, close finishes the activity, and
 * stop notifies the registered callback before stopping the advertisement.
 */
package obtavik.com.rms.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.squareup.picasso.Picasso;

import obtavik.com.rms.R;
import obtavik.com.rms.controller.Advertise;
import obtavik.com.rms.controller.callback.AsyncCallbackHandler;
import obtavik.com.rms.controller.network.APICall;
import obtavik.com.rms.model.Customization;
import obtavik.com.rms.model.Wrapper;
import obtavik.com.rms.model.helper.CreativeHelper;

/**
 * Views are held in static fields so they can be reached without an instance; onDestroy clears
 * activity, isActive and the static view references.
 */
public class AdvertiseActivity extends AppCompatActivity {

    /**
     * Raised at the end of bindView and lowered in onDestroy, so it reflects whether an instance
     * has been set up and not yet destroyed.
     */
    public static boolean isActive = false;

    public static RoundCornerProgressBar progressbar;
    public static TextView textViewRemainingTime;
    public TextView textViewDuration;
    public static FrameLayout frameLayoutClose;
    public static Activity activity;
    public static TextView closeButtonCountdown;
    public static RelativeLayout layoutOuter;
    public static RelativeLayout layoutCountdown;
    public static CircularProgressBar circularProgressBar;

    @Override
    protected void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        setup();
    }

    @Override
    protected void onDestroy() {
        // The static references are cleared so they no longer keep this destroyed activity and its
        // views reachable.
        isActive = false;
        activity = null;
        progressbar = null;
        textViewRemainingTime = null;
        frameLayoutClose = null;
        closeButtonCountdown = null;
        layoutOuter = null;
        layoutCountdown = null;
        circularProgressBar = null;
        super.onDestroy();
    }

    /**
     * The order matters because bindView fills layoutOuter, progressbar and the text views that
     * setCustomization and setTimes dereference, so it must run first.
     */
    private void setup() {
        bindView();
        setCustomization();
        setImage();
        setTimes();
    }

    private void bindView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_advertise);
        ButterKnife.bind(this);
        layoutOuter = ButterKnife.findById(this, R.id.layout_outer);
        textViewDuration = ButterKnife.findById(this, R.id.textview_duration);
        textViewRemainingTime = ButterKnife.findById(this, R.id.textview_remaining_time);
        frameLayoutClose = ButterKnife.findById(this, R.id.framelayout_close);
        progressbar = ButterKnife.findById(this, R.id.progressBar);
        layoutCountdown = ButterKnife.findById(this, R.id.relativelayout_countdown);
        circularProgressBar = ButterKnife.findById(this, R.id.circular_progressBar);
        closeButtonCountdown = ButterKnife.findById(this, R.id.textview_close_button_countdown);
        // The close-button countdown text starts at the configured number of seconds, while the
        // ring animates from 100 to 0 over a fixed 5000 ms, whatever that resource value is.
        closeButtonCountdown.setText("" + getResources().getInteger(R.integer.DISPLAY_CLOSE_BUTTON_IN_SECONDS));
        circularProgressBar.setProgress(100);
        circularProgressBar.setProgressWithAnimation(0, 5000);
        activity = this;
        isActive = true;
    }

    private void setCustomization() {
        if (Customization.stopImage != null) {
            ImageView stopButton = ButterKnife.findById(this, R.id.button_stop);
            stopButton.setBackground(new BitmapDrawable(getResources(), Customization.stopImage));
        }
        // A background image takes precedence over a background color, and with neither set the
        // layout keeps its own background; Color.parseColor throws IllegalArgumentException for
        // strings it cannot parse.
        if (Customization.backgroundImage != null) {
            layoutOuter.setBackground(new BitmapDrawable(Customization.backgroundImage));
        } else if (Customization.backgroundColor != null) {
            layoutOuter.setBackgroundColor(Color.parseColor(Customization.backgroundColor));
        }
        progressbar.setProgressColor(Customization.progressBarColor);
        progressbar.setProgressBackgroundColor(Customization.progressBarBackgroundColor);
    }

    private void setImage() {
        // The companion lives in the second creative (index 1); its first tracking entry's URL and
        // type are reported before Picasso starts loading the image asynchronously.
        if (CreativeHelper.containsImage()) {
            // call tracking event
            APICall.callGetTrackingEvent(
                    Wrapper.result.vast.ad.get(0).inline.creatives.creative.get(1).companionAds.companion.trackingEvents.trackings.get(0).url,
                    Wrapper.result.vast.ad.get(0).inline.creatives.creative.get(1).companionAds.companion.trackingEvents.trackings.get(0).type);

            String url = Wrapper.result.vast.ad.get(0).inline.creatives.creative.get(1).companionAds.companion.staticResource.url;
            ImageView imageView = ButterKnife.findById(this, R.id.image_advertise);
            Picasso.with(this).load(url).into(imageView);
        }


    }

    private void setTimes() {
        // The first creative's linear duration string is shown unchanged in both views, so the
        // remaining time starts equal to the total duration.
        textViewDuration.setText(Wrapper.result.vast.ad.get(0).inline.creatives.creative.get(0).linear.duration);
        textViewRemainingTime.setText(Wrapper.result.vast.ad.get(0).inline.creatives.creative.get(0).linear.duration);
    }

    public void imageViewOnClick(View _view) {

        if (CreativeHelper.containsImage()) {
            String clickUrl = Wrapper.result.vast.ad.get(0).inline.creatives.creative.get(1).companionAds.companion.companionClickUrl;
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)));
        }
    }

    public void closeViewOnClick(View _view) {
        finish();
    }

    public void stopAdvertiseOnClick(View _view) {
        // The registered callback hears onStop before the advertisement is stopped; callOnStop
        // returns false without effect if no listener is registered.
        AsyncCallbackHandler.getInstance().callOnStop();
        Advertise.getInstance().stopAdvertise();
    }


}
