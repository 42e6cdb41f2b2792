/*
 * Shows a VAST companion ad in a web view and reports taps on it. The constructor stores the
 * configuration, installs a WebViewClient and then loads markup; only a static image resource
 * produces markup, so for other resource types the page never loads and isLoaded stays false. When
 * the page finishes, the loaded flag is set, and MNGVastView checks it before showing this view. A
 * navigation that follows a user click is stopped and reported to the listener with the configured
 * click-through URL, not the link's own target.
 */
package com.soltebex.sdk.vast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soltebex.sdk.MNGBaseWebView;
import com.soltebex.sdk.vast.util.MNGCompanionAdConfiguration;
import com.soltebex.sdk.vast.util.MNGResource;

@SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled" })
public class MNGVastWebView extends MNGBaseWebView {
    
    public interface WebViewListener {
        void onClick(String url);
    }

    private MNGResource mResource;
    private WebViewListener mWebViewListener;
    private boolean mIsLoaded;
    private MNGCompanionAdConfiguration mCompanionAdConfiguration;

    
    /**
     * Instantiates a new MNGVastWebView.
     *
     * @param context the current context
     * @param companionConfiguration the companion ad configuration
     * @param vastListener the listener notified of companion clicks
     */
    public MNGVastWebView(Context context, MNGCompanionAdConfiguration companionConfiguration, WebViewListener vastListener) {
        super(context, true);
        mWebViewListener = vastListener;
        mCompanionAdConfiguration = companionConfiguration;
        mResource = companionConfiguration.getResource();
        // The client must be installed before loadData so the page-finished callback is not
        // missed.
        initialize();
        loadData();
    }

    private void loadData() {
        if (mResource.getType() == MNGResource.Type.STATIC_RESOURCE
                && mResource.getCreativeType() == MNGResource.CreativeType.IMAGE) {
            // The image URL is HTML-encoded to keep it inside the src attribute; wrapping the
            // image in a link makes a tap trigger a navigation that the client intercepts.
            String data = "<html><head></head><body style=\"margin:0;padding:0\"> <a href=\"https://www.google.com/\"><img src=\"" 
                    + TextUtils.htmlEncode(mResource.getResource()) + "\" width=\"100%\" style=\"max-width:100%;max-height:100%;\" /></a></body></html>";
            loadDataWithBaseURL(null, data, "text/html", "utf-8",null);
        }
    }
    
    
    private void initialize() {
         setWebViewClient(new WebViewClient() {
             @Override
             public boolean shouldOverrideUrlLoading(WebView view, String url) {
                 // Returning true blocks the navigation after a click; when no click happened,
                 // returning false lets the web view continue loading.
                 if (wasClicked() && mWebViewListener  != null) {
                     mWebViewListener.onClick(mCompanionAdConfiguration.getClickThroughUrl());
                 }
                 return wasClicked();
             }

             @Override
             public void onPageFinished(WebView view, String url) {
                 mIsLoaded = true;
             }
         });
    }
    
    boolean isLoaded() {
        return mIsLoaded;
    }
}
