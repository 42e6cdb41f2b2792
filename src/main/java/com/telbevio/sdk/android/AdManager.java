package com.telbevio.sdk.android;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Interstitial of a placement: requestAd asks the ad server for one, showAd shows it full screen
 * until the user closes it.
 */
public class AdManager {

    /**
     * Base of every request URL; all parameters go on as query parameters.
     */
    static final String AD_SERVER_URL = "https://telbevio.adserver.example/";

    /**
     * Answer of a load on the main thread: the ad, or null for none.
     */
    public interface LoadCallback {
        void onLoaded(AdResponse ad);
    }

    private final Context mContext;
    private final String mPlacementId;
    private AdListener mListener;
    /**
     * -1 means no age; requestUrl leaves out any age below 0.
     */
    private int mUserAge = -1;
    private List<String> mKeywords;
    private AdResponse mAd;
    private Dialog mDialog;

    public AdManager(Context context, String placementId) {
        mContext = context;
        mPlacementId = placementId;
    }

    public void setListener(AdListener listener) {
        mListener = listener;
    }

    public void setUserAge(int userAge) {
        mUserAge = userAge;
    }

    public void setKeywords(List<String> keywords) {
        mKeywords = keywords;
    }

    /**
     * The request URL of an ad of that type and size (px); an age below 0 and no keywords are
     * left out.
     */
    public static String requestUrl(String placementId, String type, int width, int height, int age, List<String> keywords) {
        // Uri.Builder percent-encodes each value, so the commas joining keywords are sent encoded.
        // A keyword holding a comma looks the same as two keywords.
        Uri.Builder uri = Uri.parse(AD_SERVER_URL).buildUpon()
                .appendQueryParameter("placementId", placementId)
                .appendQueryParameter("type", type)
                .appendQueryParameter("w", String.valueOf(width))
                .appendQueryParameter("h", String.valueOf(height));
        if (age >= 0) {
            uri.appendQueryParameter("age", String.valueOf(age));
        }
        if (keywords != null && !keywords.isEmpty()) {
            StringBuilder joined = new StringBuilder();
            for (String keyword : keywords) {
                // ["a","b"] gives "a,b". An empty first keyword leaves the buffer empty, so
                // ["","b"] gives "b".
                joined.append(joined.length() == 0 ? "" : ",").append(keyword);
            }
            uri.appendQueryParameter("keywords", joined.toString());
        }
        return uri.build().toString();
    }

    /**
     * Requests in the background; a failure or "no ad" answers null.
     */
    public static void load(final String url, final String type, final LoadCallback callback) {
        // Bound to the main looper, so the callback runs on the main thread whichever thread calls
        // load.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdResponse ad = null;
                try {
                    ad = new RequestGeneralAd().sendRequest(url, type);
                } catch (RequestException e) {
                    // A RequestException answers null, the same as no ad.
                    Log.e("Ad request failed", e);
                }
                // Type 2 (no ad) is passed on as null, so the listener hears noAdFound.
                final AdResponse result = ad != null && ad.getType() != 2 ? ad : null;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(result);
                    }
                });
            }
        }).start();
    }

    public void requestAd() {
        // isAdLoaded is false until this request answers. With requests overlapping, the last
        // answer wins.
        mAd = null;
        // Both width and height are in px.
        load(requestUrl(mPlacementId, RequestAd.TYPE_INTERSTITIAL, Util.getScreenWidth(),
                mContext.getResources().getDisplayMetrics().heightPixels, mUserAge, mKeywords), RequestAd.TYPE_INTERSTITIAL,
                new LoadCallback() {
                    @Override
                    public void onLoaded(AdResponse ad) {
                        // Stored before the listener is told, so the listener can call showAd
                        // right away.
                        mAd = ad;
                        if (mListener == null) {
                            return;
                        }
                        if (ad == null) {
                            mListener.noAdFound();
                        } else {
                            mListener.adLoadSucceeded(ad);
                        }
                    }
                });
    }

    public boolean isAdLoaded() {
        return mAd != null;
    }

    /**
     * Shows the loaded ad full screen with a close button; it is used up by showing.
     */
    public void showAd() {
        // Does nothing without a loaded ad or while one is showing.
        if (mAd == null || mDialog != null) {
            return;
        }
        final AdResponse ad = mAd;
        // Cleared before showing, so one ad is never shown twice and isAdLoaded is false
        // meanwhile.
        mAd = null;
        FrameLayout content = new FrameLayout(mContext);
        content.setBackgroundColor(Color.BLACK);
        content.addView(new AdWebView(mContext, ad, mListener), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(mContext);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.argb(150, 0, 0, 0));
        close.setPadding(20, 10, 20, 10);
        content.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        mDialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mDialog.setContentView(content);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Cleared first, so the listener's adClosed can show the next ad.
                mDialog = null;
                if (mListener != null) {
                    // Runs for every dismiss: the close button, back, or release.
                    mListener.adClosed(ad, false);
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        mDialog.show();
        // The display callback is called once for each showing, after the dialog is up.
        AdWebView.callUrl(ad.getDisplayCallbackUrl());
        if (mListener != null) {
            mListener.adShown(ad, true);
        }
    }

    public void release() {
        // The listener is cleared before the dismiss, so closing through release tells no one.
        mListener = null;
        mAd = null;
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
