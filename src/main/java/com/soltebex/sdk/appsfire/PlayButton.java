/*
 * Image view that shows the bundled play-button bitmap, loaded through MNGAFUtils.loadStaticBitmap
 * in its only constructor and set as its image.
 */
package com.soltebex.sdk.appsfire;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Class that display Play button
 */
public class PlayButton extends ImageView {

    public PlayButton(final Context context) {
        super(context);

        final BitmapDrawable mPlayBitmap = MNGAFUtils.getInstance().loadStaticBitmap(context, "btn_play.png");

        setImageBitmap(mPlayBitmap.getBitmap());
    }
}
