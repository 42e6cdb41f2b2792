package com.soltebex.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soltebex.sdk.util.MNGDebugLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Responsible for showing ads or landing pages inside the app instead of an external web browser (Mostly DeepLinks)
 * By Default, it will show a progress bar at the Web View Title bar until it reaches 100%
 */
public class MNGInAppWebView extends Activity {

    private static final String TAG = MNGInAppWebView.class.getSimpleName();
    public static final String URL_EXTRA = "extra_url";
    private static final String FALLBACK_URL_KEY = "S.browser_fallback_url";

    // Fail safe if WebViewClient doesn't help here (Strict DeepLinks)
    private String mExceptionUrl;
    private String mLastUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);

        Bundle bundle = getIntent().getExtras();

        if (bundle == null) {
            finish();
        } else {
            String url = bundle.getString(URL_EXTRA);
            initializeInAppWebView(url);
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initializeInAppWebView(String url) {
        WebView webView = new WebView(this);
        setContentView(webView);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true tells the WebView not to load the URL itself, so http(s) pages
                // are loaded explicitly below. A null URL returns false and is left to the
                // WebView.
                boolean overridden = true;
                if (url == null) {
                    overridden = false;
                } else {
                    Uri uri = Uri.parse(url);
                    String host = uri.getHost();
                    // Every navigation is recorded, so the delayed check below can tell whether
                    // anything loaded after a failed URL.
                    mLastUrl = url;
                    // Only http(s) pages that are not store hosts or .apk files stay in the
                    // WebView. Other schemes, store links and APKs go to an external activity.
                    if ((url.startsWith("http:") || url
                            .startsWith("https:"))
                            && !"play.google.com".equals(host)
                            && !"market.android.com".equals(host)
                            && !url.endsWith(".apk")) {
                        view.loadUrl(url);
                    } else {
                        // Try to start Activity to handle urls
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException exception) {
                            MNGDebugLog.w(TAG, "Unable to start activity for " + url + ". Ensure that your phone can handle this intent");

                            // try to load the fall back url if possible
                            if (loadFallBackUrl(url, view) == false) {
                                MNGDebugLog.w(TAG, "No fall back url was provided");
                                // something went wrong so this will stop the part where the
                                // redirection is loaded in the webview
                                mExceptionUrl = url;
                            } else MNGDebugLog.d(TAG, "Loading fallback url");
                        }

                        // Fall back
                        Handler handler = new Handler();
                        // After 5000 ms the activity closes only if the last URL is still the one
                        // that had neither a handler nor a fallback.
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (mExceptionUrl != null && mLastUrl != null && mLastUrl.equals(mExceptionUrl)) {
                                    finish();
                                }

                            }
                        }, 5000);// After 5 seconds

                    }

                }
                return overridden;
            }
        }


        );//End of setWebViewClient



        webView.setWebChromeClient(new WebChromeClient() {

                public void onProgressChanged(WebView view, int progress) {
                    // Activities and WebViews measure progress with different scales.
                    // The progress meter will automatically disappear when we reach 100%
                    Activity activity = (Activity) view.getContext();
                    activity.setTitle("Loading...");
                    // WebView progress runs 0 to 100 and Activity progress 0 to 10000, so 50
                    // becomes 5000.
                    activity.setProgress(progress * 100);
                    if (progress == 100) {
                        activity.setTitle(view.getUrl());
                    }
                }
            }

        );//End of setWebChromeClient

        webView.loadUrl(url);
    }

    /**
     * Looks for the mandatory fall back url and opens it in a webview
     *
     * @param url WebView url link
     * @param webView the WebView in which the fall back url is loaded
     * @return true if able to find the fall back url and attempted to open it, false if did not find the fall back url
     */
    private boolean loadFallBackUrl(String url, WebView webView) {

        boolean isFallBackUrlLoaded = true;
        // The key must occur exactly once. The value starts one character after the key (skipping
        // the separator) and ends before ";end". For example,
        // "...S.browser_fallback_url=a%2Fb;end" gives "a%2Fb", which decodes to "a/b".
        if (url.isEmpty() || !url.contains(FALLBACK_URL_KEY)) {
            isFallBackUrlLoaded = false;
        } else {
            String string[] = url.split(FALLBACK_URL_KEY);
            if (string != null && string.length == 2) {
                if (string[1] != null && !string[1].isEmpty()) {
                    String fallBackUrl = string[1].substring(1, string[1].indexOf(";end"));//get the url link which is stored between the separator after the key & ;end
                    try {
                        String decodeUrl = URLDecoder.decode(fallBackUrl, "UTF-8");
                        webView.loadUrl(decodeUrl);
                    } catch (UnsupportedEncodingException e) {
                        // Without UTF-8 decoding the raw, still-encoded value is loaded.
                        webView.loadUrl(fallBackUrl);
                    }
                } else {
                    isFallBackUrlLoaded = false;
                }
            } else {
                isFallBackUrlLoaded = false;
            }
        }
        return isFallBackUrlLoaded;
    }
}
