/*
 * A web view that passes a navigated URL to its WebViewListener when wasClicked() reports true and
 * otherwise lets the view load it, and that skips drawing while it has no size.
 */
package com.soltebex.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MNGWebView extends MNGBaseWebView {

    public interface WebViewListener {
        void onClick(String uri);
    }

    private WebViewListener mWebViewListener;


    @SuppressLint("SetJavaScriptEnabled")
    public MNGWebView(Context context, WebViewListener clickListener) {
        super(context, true);
        this.mWebViewListener = clickListener;
        initialize();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initialize() {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String uri) {
                if (wasClicked()) {
                    if (mWebViewListener != null) {
                        mWebViewListener.onClick(uri);
                    }
                }
                // True stops the WebView from loading the URL; false lets it navigate as usual.
                return wasClicked();
            }
        });
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing is skipped while either dimension is zero, for example before the first layout
        // pass.
        if (getWidth() > 0 && getHeight() > 0) {
            super.draw(canvas);
        }
    }

}
