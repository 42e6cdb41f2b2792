/*
 * Stand-in for Facebook Audience Network 4.x (the served 5.x lacks the native-ad members the
 * adapter calls): no ad server is reached, every load answers "no fill" through the listener,
 * with the members this project calls.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdChoicesView extends RelativeLayout {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
