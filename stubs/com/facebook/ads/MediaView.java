/*
 * Stand-in for Facebook Audience Network 4.x (the served 5.x lacks the native-ad members the
 * adapter calls): no ad server is reached, every load answers "no fill" through the listener,
 * with the members this project calls.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class MediaView extends RelativeLayout {
    public MediaView(Context context) {
        super(context);
    }

    public void setNativeAd(NativeAd nativeAd) {
    }
}
