package com.soltebex.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Web view of the SDK's creatives. It remembers whether the user has touched it, so navigation
 * the creative starts by itself can be told from a click.
 */
public class MNGBaseWebView extends WebView {

    /**
     * Never reset once set, so wasClicked stays true for the view's life.
     */
    private boolean mClicked;

    @SuppressLint("SetJavaScriptEnabled")
    public MNGBaseWebView(Context context, boolean javaScriptEnabled) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(javaScriptEnabled);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(false);
        setBackgroundColor(Color.TRANSPARENT);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any lifted finger counts as a click; movement is not checked, so a drag that ends on the
        // view counts too.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mClicked = true;
        }
        // The event still reaches the web view, so the creative gets the tap.
        return super.onTouchEvent(event);
    }

    /**
     * True once the user has tapped the creative.
     */
    public boolean wasClicked() {
        return mClicked;
    }
}
