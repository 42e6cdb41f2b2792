package com.telbevio.sdk.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telbevio.sdk.android.mraid.HttpClientFactory;

import org.apache.http.client.methods.HttpGet;

/**
 * Shows an ad's markup. The first navigation after the user touched it is the click: the ad's
 * target opens in the browser, its click callback is called and the listener told.
 */
@SuppressLint({"SetJavaScriptEnabled", "ViewConstructor"})
public class AdWebView extends WebView {

    // Set on the first touch-up and never reset, so every navigation after it counts as a click.
    private boolean mTouched;

    public AdWebView(Context context, final AdResponse ad, final AdListener listener) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Before any touch, navigations such as the markup's own redirects stay in the
                // view.
                if (!mTouched) {
                    return false;
                }
                String target = ad.getClickUrl() != null && !ad.getClickUrl().isEmpty() ? ad.getClickUrl() : url;
                // NEW_TASK lets a context that is not an Activity start the browser.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    Log.e("Cannot open " + target, e);
                }
                callUrl(ad.getClickCallbackUrl());
                if (listener != null) {
                    listener.adClicked();
                }
                // True keeps the web view on the ad instead of loading the target.
                return true;
            }
        });
        // With a null base URL, relative links in the markup do not resolve.
        loadDataWithBaseURL(null, ad.getText(), "text/html", "UTF-8", null);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP counts; a touch that is cancelled does not mark the view as touched.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mTouched = true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Calls a callback URL in the background; null is ignored.
     */
    public static void callUrl(final String url) {
        // An empty URL is ignored too.
        if (url == null || url.isEmpty()) {
            return;
        }
        // One thread per call. Its outcome is only logged, and only on failure.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpClientFactory.create().execute(new HttpGet(url));
                } catch (Exception e) {
                    Log.e("Callback failed " + url, e);
                }
            }
        }).start();
    }
}
