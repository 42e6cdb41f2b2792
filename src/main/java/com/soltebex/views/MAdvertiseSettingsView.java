/*
 * Builds a full-screen debug panel that lists which ad-network libraries are present in the app
 * and whether the analytics service is declared in the manifest. The constructor builds the whole
 * view tree at once: a scroll view filling the parent, holding a white relative layout with the
 * inherited close button, a title pinned to the top and a centred status text. That text comes
 * from getAdNetworkStatus, which probes each network by class name and ends with a manifest check
 * done by isServiceAvailable. The status is computed only once, during construction, so it does
 * not change while the view is shown.
 */
package com.soltebex.views;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.device.ads.AdRegistration;
import com.ezeeworld.b4s.android.sdk.B4SSettings;
import com.flurry.android.FlurryAgent;
import com.soltebex.service.MNGAnalyticsService;
import com.soltebex.util.MNGUtils;
import com.raldevia.all.RaldeviaEngine;

import java.util.List;

public class MAdvertiseSettingsView extends MAdvertiseBaseDebugView {


    /**
     * Root of the scrolled content; it is the scroll view's only child, as a ScrollView accepts a
     * single direct child.
     */
    private RelativeLayout mContentLayout;
    private ScrollView mScrollView;
    private TextView mTitle;

    public MAdvertiseSettingsView(Context context) {
        super(context);
        // initView relies on mContext and mCloseButton, which this class does not declare, so it
        // runs after super(context).
        initView();
    }

    private void initView(){
        mScrollView = new ScrollView(mContext);
        mScrollView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Filling the viewport stretches the content layout to at least the visible height, so
        // CENTER_IN_PARENT on the status text centres it on screen when the text is short.
        mScrollView.setFillViewport(true);

        mContentLayout = new RelativeLayout(mContext);
        mContentLayout.setBackgroundColor(Color.WHITE);
        // The close button is added first, so any later child that overlaps it is drawn above it.
        mContentLayout.addView(mCloseButton);

        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mTitle = new TextView(mContext);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setText("MAdvertise Mediation Settings");
        mTitle.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams mTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Gives the title 30 dp of space above and below, converted to device pixels and truncated
        // to an int.
        mTitleParams.setMargins(0, (int)MNGUtils.convertDpToPixel(30 , mContext),
                0, (int)MNGUtils.convertDpToPixel(30 , mContext));
        mTitleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mTitle.setLayoutParams(mTitleParams);
        mContentLayout.addView(mTitle);

        TextView mMediationSettings = new TextView(mContext);
        mMediationSettings.setTextColor(Color.BLACK);
        mMediationSettings.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mMediationSettings.setGravity(Gravity.CENTER);
        // The status is read once here, so a library change would show only in a newly built view.
        mMediationSettings.setText(getAdNetworkStatus());
        RelativeLayout.LayoutParams mediationParamsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mediationParamsParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mMediationSettings.setLayoutParams(mediationParamsParams);
        mContentLayout.addView(mMediationSettings);
        mContentLayout.setLayoutParams(mParams);

        mScrollView.addView(mContentLayout);

        // The scroll view is the only child this view adds itself; everything else hangs below it.
        addView(mScrollView);
    }

    /**
     * Each network is detected by whether one of its classes can be found. Direct calls into a
     * library only happen inside its own check, so an absent library gives a "missing library"
     * line instead of a class-loading error. Smartadserver, Facebook and Telbevio versions are
     * fixed strings here; Amazon, Flurry, B4S and Raldevia report their own version at run time.
     */
    public String getAdNetworkStatus(){
        // One line is appended per network in a fixed order, each ending in a newline, after a
        // header separated by blank lines.
        String adNetworkStatus = "";
        adNetworkStatus += "MAdvertise Sdk Version : 2.7.3\n\n\n";

        if (MNGUtils.isClass("com.smartadserver.android.library.SASBannerView")) {
            adNetworkStatus += "Smartadserver : Ok - version : 6.7.1\n";
        }
        else{
            adNetworkStatus += "Smartadserver : missing library" + "\n";
        }

        if (MNGUtils.isClass("com.google.android.gms.ads.doubleclick.PublisherAdView")) {
            adNetworkStatus += "DFP : Ok\n";
        }
        else{
            adNetworkStatus += "DFP : missing library\n";
        }

        if (MNGUtils.isClass("com.facebook.ads.AdView")) {
            adNetworkStatus += "Facebook : Ok -version : 4.25.0\n" ;
        }
        else{
            adNetworkStatus += "Facebook : missing library\n";
        }

        if (MNGUtils.isClass("com.telbevio.sdk.android.banner.AdView")) {
            adNetworkStatus += "Telbevio : Ok - version 6.1.0\n";
        }
        else{
            adNetworkStatus += "Telbevio : missing library\n";
        }

        if (MNGUtils.isClass("com.amazon.device.ads.AdLayout")) {
            adNetworkStatus += "Amazon : Ok -version : " + AdRegistration.getVersion() + "\n";
        }
        else{
            adNetworkStatus += "Amazon : missing library\n";
        }

        if (MNGUtils.isClass("com.flurry.android.ads.FlurryAdBanner")) {
            adNetworkStatus += "Flurry : Ok - version : " + FlurryAgent.getReleaseVersion() + "\n";
        }
        else{
            adNetworkStatus += "Flurry : missing library\n";
        }

        // This network and DFP report presence only, with no version.
        if (MNGUtils.isClass("io.presage.Presage")) {
            adNetworkStatus += "Presage : Ok\n";
        }
        else{
            adNetworkStatus += "Presage : missing library\n";
        }

        if (MNGUtils.isClass("com.ezeeworld.b4s.android.sdk.B4SSettings")) {
            adNetworkStatus += "B4S : Ok -version : " + B4SSettings.getSdkVersionName() + "\n";
        }
        else{
            adNetworkStatus += "B4S : missing library\n";
        }

        if (MNGUtils.isClass("com.raldevia.all.RaldeviaEngine")) {
            adNetworkStatus += "Raldevia : Ok -version : " + RaldeviaEngine.getVersion() + "\n";
        }
        else{
            adNetworkStatus += "Raldevia : missing library\n";
        }

        // Unlike the network checks, this adds a line only on failure; a declared service produces
        // no line at all.
        if (!isServiceAvailable()) {
            adNetworkStatus += "MNGAnalyticsService : missing manifest declaration\n";
        }

        return adNetworkStatus;
    }

    /**
     * Asks the package manager which services resolve an explicit intent for MNGAnalyticsService
     * in this app; an empty list means no matching manifest declaration was found.
     */
    public boolean isServiceAvailable() {
        PackageManager packageManager = mContext.getPackageManager();
        Intent intent = new Intent(mContext, MNGAnalyticsService.class);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentServices(intent, 131072);
        return resolveInfo.size() > 0;
    }
}
