/*
 * Shows the web page named by the fragment's menu item in a WebView, and loads that URL again each
 * time the tab becomes visible or is tapped. A tinted overlay covers the page from page start to
 * page finish. Links are sorted by scheme: http and https pages stay in the WebView, while mail,
 * phone and other schemes are passed to other apps through intents. The back button first moves
 * back through the WebView history.
 */
package obtavik.com.crowdradiocore.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorConstants;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorMapper;
import obtavik.com.crowdradiocore.ui.custom.StreamBufferingLoadingView;

public class WebviewFragment extends CAFragment {

    @BindView(R.id.webview_status_overlay)
    View bufferingOverlay;
    @BindView(R.id.webview_status_buffering)
    StreamBufferingLoadingView bufferingView;
    @BindView(R.id.webview_status_text)
    TextView bufferingText;
    @BindView(R.id.webview)
    WebView webView;

    @Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) {
        View rootView = _inflater.inflate(R.layout.fragment_webview, _container, false);
        ButterKnife.bind(this, rootView);
        setup();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onPressedBack() {
        super.onPressedBack();
        if (this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onTabClicked() {
        super.onTabClicked();
        // Tapping the tab always goes back to the menu item's start URL, dropping any page the
        // user navigated to.
        loadWebsite();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        loadWebsite();
    }

    @Override
    public void onHidden() {
        super.onHidden();
        if (this.webView != null) {
            // Pauses WebView processing while the tab is hidden; loadWebsite resumes it. The null
            // check covers a hidden event arriving with no bound view.
            this.webView.onPause();
        }
    }

    private void setup() {
        setupBasic();
        setupTracking();
        setupVariables();
        setupBuffering();
        setupWebview();
        setupVisibilityOnStart();
    }

    private void setupVariables() {
        this.logTag = "fragment_webview";
    }

    private void setupTracking() {
        // The menu item's title and URL are stored under tracking keys "2" and "1".
        this.trackingValues.put("2", this.menuItem.getTitle());
        this.trackingValues.put("1", this.menuItem.getUrl());
    }

    private void setupBuffering() {
        this.bufferingView.setColor(ColorMapper.get(ColorConstants.mapWebviewLoadingIconColor));
        this.bufferingText.setTextColor(ColorMapper.get(ColorConstants.mapWebviewLoadingFontColor));
        this.bufferingOverlay.setBackgroundColor(ColorMapper.get(ColorConstants.mapWebviewLoadingBGColor));
    }

    private void setupWebview() {
        // Cookies are accepted, and pinch zoom works without on-screen zoom buttons. JavaScript
        // and DOM storage are turned on for the loaded pages.
        CookieManager.getInstance().setAcceptCookie(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.setWebChromeClient(new WebChromeClient() {
        });
        this.webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView _webview, String _url, Bitmap _favicon) {
                super.onPageStarted(_webview, _url, _favicon);
                // Overlay access is null-checked, since page callbacks can arrive after the views
                // are unbound.
                if (WebviewFragment.this.bufferingOverlay != null) {
                    WebviewFragment.this.bufferingOverlay.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView _webview, String _url) {
                super.onPageFinished(_webview, _url);
                if (WebviewFragment.this.bufferingOverlay != null) {
                    WebviewFragment.this.bufferingOverlay.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView _webview, String _url) {
                // Returning true stops the WebView from loading the URL itself. Only URLs starting
                // with "http", which also matches https, return false and load in place.
                boolean overrideUrl = true;
                if (_url.startsWith("mailto:")) {
                    // The scheme prefix is removed and the rest is passed as the address part of a
                    // new mailto URI, shown through a chooser.
                    _url = _url.replaceFirst("mailto:", "");
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", _url, null));
                    startActivity(Intent.createChooser(emailIntent, "Send Email"));
                } else if (_url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(_url));
                    try {
                        // A tel URL opens the dialer. If no activity can handle it, the exception
                        // is caught and logged.
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.e(WebviewFragment.this.logTag, String.format("no suitable activity found for url: %s", _url));
                    }

                } else if (_url.startsWith("http")) {
                    Log.d(WebviewFragment.this.logTag, String.format("loading url: %s", _url));
                    overrideUrl = false;
                } else {
                    // Any other scheme is sent as a dial intent. It is started only when an
                    // activity resolves it, so unknown schemes are just logged.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(_url));
                    if (getContext() != null && intent.resolveActivity(getContext().getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        Log.e(WebviewFragment.this.logTag, String.format("no suitable activity found for url: %s", _url));
                    }
                }
                return overrideUrl;
            }
        });
    }

    private void loadWebsite() {
        if (this.webView != null) {
            // Resumes the WebView paused by onHidden before loading the start URL again.
            this.webView.onResume();
            this.webView.loadUrl(this.menuItem.getUrl());
        }
    }
}
