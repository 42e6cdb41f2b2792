package com.soltebex.sdk.vpaid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soltebex.sdk.MNGAdResponse;

@SuppressLint("SetJavaScriptEnabled")
public class MNGVpaidWebView extends WebView {

    private MNGAdResponse mAdresponse;

    private String mUrl;

    MNGVPAIDListener mVpaidListener;


    @SuppressLint("SetJavaScriptEnabled")
    public MNGVpaidWebView(Context context, MNGAdResponse adresponse, MNGVPAIDListener vpaidListener) {
        super(context);
        mAdresponse = adresponse;

        // Kept in a field because onReceivedError compares failing request URLs against it.
        mUrl = mAdresponse.getVastConfiguration().getMediaFile().getMediaUrl();
        mVpaidListener = vpaidListener;
        // Clients and settings are installed before the page is loaded, so onPageFinished is
        // already hooked when the load completes.
        initialize();
        String html = "<html>" +
                "<head>" +
                "<script type=\"text/javascript\" src=\"" + escapeAttribute(mUrl) + "\">" +
                "</script>" +
                "</head>" +
                "<body></body>" +
                "</html>";
        // With a null base URL, the script tag must point at an absolute media URL for the
        // creative to load.
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /**
     * Ampersands are replaced first so the entities added after them are not escaped again. For
     * example, a"b&c becomes a&quot;b&amp;c. A null value becomes the text "null".
     */
    private static String escapeAttribute(String value) {
        return String.valueOf(value)
                .replace("&", "&amp;")
                .replace("\"", "&quot;")
                .replace("<", "&lt;")
                .replace(">", "&gt;");
    }

    private void initialize() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebChromeClient(new WebChromeClient());

        setWebViewClient(new WebViewClient() {
                             @Override
                             public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                                 // Only a failure to fetch the ad script itself counts as an ad
                                 // error; other failed resources are ignored. This request-based
                                 // overload is delivered only on API 23 and later.
                                 if (request.getUrl().toString().equals(mUrl)) {
                                     mVpaidListener.onAdError();
                                 }
                             }

                             @Override
                             public void onPageFinished(WebView view, String url) {
                                 super.onPageFinished(view, url);
                                 // Subscriptions are registered before initAd, so an AdLoaded
                                 // fired during initialisation already has a handler. startAd
                                 // follows initAd, as the VPAID call order requires.
                                 registerCallbacks();
                                 loadAd();
                                 playVideo();
                             }

                             // VPAID events come back as navigations to vpaid://<event>
                             @Override
                             public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                 boolean result = false;
                                 // Non-vpaid URLs return false and load normally. Every vpaid URL
                                 // is consumed, even when no branch matches, so the iframe never
                                 // really navigates.
                                 if(url.startsWith("vpaid://")) {
                                     // Matching is by substring and the first match wins. The
                                     // click branch forwards the text after the prefix as the
                                     // click URL.
                                     if (url.contains("AdLoaded")) {
                                         mVpaidListener.onAdLoaded();
                                     } else if (url.contains("AdVideoStart")) {
                                         mVpaidListener.onAdVideoStart();
                                     } else if (url.contains("AdVideoComplete")) {
                                         mVpaidListener.onAdVideoComplete();
                                     } else if (url.contains("AdSkipped")) {
                                         mVpaidListener.onAdSkipped();
                                     } else if (url.contains("AdClickThru")) {
                                         String clickUrl = url.replace("vpaid://AdClickThru", "");
                                         mVpaidListener.onAdClickThru(clickUrl);
                                     } else if (url.contains("AdStopped")) {
                                         mVpaidListener.onAdStopped();
                                     } else if (url.contains("AdImpression")) {
                                         mVpaidListener.onAdImpression();
                                     } else if (url.contains("AdPaused")) {
                                         mVpaidListener.onAdPaused();
                                     } else if (url.contains("AdPlaying")) {
                                         // The VPAID AdPlaying event is reported as a resume.
                                         mVpaidListener.onAdResumed();
                                     } else if (url.contains("AdVideoMidpoint")) {
                                         mVpaidListener.onAdVideoMidPoint();
                                     } else if (url.contains("AdVideoFirstQuartile")) {
                                         mVpaidListener.onAdVideoFirstQuartile();
                                     } else if (url.contains("AdVideoThirdQuartile")) {
                                         mVpaidListener.onAdVideoThirdQuartile();
                                     } else if (url.contains("AdUserClose")) {
                                         mVpaidListener.onAdUserClose();
                                     } else if (url.contains("AdStarted")) {
                                         mVpaidListener.onAdStarted();
                                     } else if (url.contains("AdError")) {
                                         mVpaidListener.onAdError();
                                     }

                                     result = true;
                                 }
                                 return result;
                             }


                         }
        );
    }

    private void loadAd() {
        // The VPAID initAd arguments are window size, 'normal' view mode, desired bitrate -1, and
        // empty AdParameters. The environment places the slot at the page body and adds a freshly
        // appended video element marked as able to autoplay.
        loadJavascript("window.getVPAIDAd().initAd(window.innerWidth,window.innerHeight,'normal',-1,{AdParameters:''},"
                + "{slot:document.body,videoSlot:document.body.appendChild(document.createElement('video')),videoSlotCanAutoPlay:true})");
    }

    private void playVideo() {
        loadJavascript("window.getVPAIDAd().startAd()");
    }

    /**
     * The list must cover every name shouldOverrideUrlLoading handles, because events without a
     * subscription never reach Java.
     */
    private void registerCallbacks() {
        registerCallback("AdLoaded");
        registerCallback("AdStarted");
        registerCallback("AdStopped");
        registerCallback("AdSkipped");
        registerCallback("AdImpression");
        registerCallback("AdClickThru");
        registerCallback("AdVideoStart");
        registerCallback("AdVideoFirstQuartile");
        registerCallback("AdVideoMidpoint");
        registerCallback("AdVideoThirdQuartile");
        registerCallback("AdVideoComplete");
        registerCallback("AdUserClose");
        registerCallback("AdError");
        registerCallback("AdPaused");
        registerCallback("AdPlaying");
    }

    private void registerCallback(String callback) {
        String customJS;
        if(callback.equals("AdClickThru")){
            customJS = "window.getVPAIDAd().subscribe(function(url){var f=document.createElement('iframe');f.style.display='none';f.src='vpaid://" + callback + "'+(url||'');document.body.appendChild(f);},'" + callback + "')";
        }
        else {
            // Each event appends a new hidden iframe whose src navigation carries the event name
            // to shouldOverrideUrlLoading.
            customJS = "window.getVPAIDAd().subscribe(function(){var f=document.createElement('iframe');f.style.display='none';f.src='vpaid://" + callback + "';document.body.appendChild(f);},'" + callback + "')";
        }
        loadJavascript(customJS);
    }


    public void loadJavascript(String javascript) {
        // evaluateJavascript exists from API 19. Older versions run the script as a javascript:
        // URL, and in both paths the script's result is discarded.
        if (Build.VERSION.SDK_INT >= 19) {
            evaluateJavascript(javascript, null);
        } else {
            loadUrl("javascript:" + javascript);
        }
    }
}
