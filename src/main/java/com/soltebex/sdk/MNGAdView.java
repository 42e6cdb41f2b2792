/*
 * Shows one ad in a web view that fills this layout. The constructor stores the response and
 * listener, adds the web view, and loads the ad at once. Load success is reported as soon as the
 * load call returns without throwing, not when the page finishes loading. Clicks from the web view
 * have their URL macros filled in from the response, are opened according to the response's click
 * type, and are then reported. destroy releases the web view and removes this view from its
 * parent.
 */
package com.soltebex.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.soltebex.sdk.util.MNGAdFormat;
import com.soltebex.sdk.util.MNGDebugLog;
import com.soltebex.sdk.util.MNGUtils;

@SuppressLint("SetJavaScriptEnabled")
public class MNGAdView extends FrameLayout implements MNGWebView.WebViewListener {
  
  private final static String TAG = MNGAdView.class.getSimpleName();

 
  /**
   * Set to null by destroy.
   */
  private MNGWebView mWebView;
  private AdListener mAdListener;
  private MNGAdResponse mAdResponse;
  
  public static interface AdListener {
    void onLoaded();
    void onFailedToLoad(String error);
    void onAdClicked();
  }
  
  public MNGAdView(Context context, MNGAdResponse ad, AdListener listener) {
    super(context);
    mAdListener = listener;
    mAdResponse = ad;
    initialize();
  }

  private void initialize() {
    mWebView = new MNGWebView(getContext(), this);
    addView(mWebView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    showContent();
  }
  
  private void notifyAdClicked() {
    if(mAdListener != null) {
      MNGDebugLog.d(TAG,"notify ad clicked");
      mAdListener.onAdClicked();
    }
  }
  
  private void notifyAdLoadded() {
    if(mAdListener != null) {
      MNGDebugLog.d(TAG,"notify load succeeded");
      mAdListener.onLoaded();
    }
  }
  
  private void notifyAdFailed(String error) {
    if(mAdListener != null) {
      MNGDebugLog.d(TAG,"notify ad Failed");
      mAdListener.onFailedToLoad(error);
    }
  }

  private void showContent() {
    try {

      // Inline HTML is used for the IMAGE format or when there is no content URL, so an IMAGE ad
      // loads its content even if a URL is also set.
      if (mAdResponse.getFormat() == MNGAdFormat.IMAGE ||
          (mAdResponse.getContentUrl() == null || "".equals(mAdResponse.getContentUrl()))) {

        String content = mAdResponse.getContent();
        mWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        MNGDebugLog.d(TAG,"load content");

      } else {
        mWebView.loadUrl(mAdResponse.getContentUrl());
        MNGDebugLog.d(TAG,"load url ");

      }
      
      // This runs inside the constructor, so onLoaded fires before the caller has received this
      // view.
      notifyAdLoadded();

    } catch (Throwable t) {
      MNGDebugLog.e(TAG, "Exception in show content", t);
      notifyAdFailed("Exception in show content");
    }
  }

  @Override
  public void onClick(String clickthroughUrl) {
    // The clickthrough URL gets the same macro expansion as the response's own URLs, using its ad
    // id, click URL, request builder and publisher id.
    MNGUtils.openUrl(MNGUtils.applayMacro(clickthroughUrl, mAdResponse.getAdId(), mAdResponse.getUrlClick()
        , mAdResponse.getRequestBuilder(), mAdResponse.getPublisherId())
        , mAdResponse.getClicktype()
        , getContext());
    notifyAdClicked();
  }
  
  /**
   * A second call finds the web view already null and only checks the parent again.
   */
  public void destroy(){
      if(mWebView!=null){
        mWebView.destroy();
        mWebView = null;
      }
      if (getParent() != null && getParent() instanceof ViewGroup) {
          ((ViewGroup) getParent()).removeView(this);
      }
  }
}
