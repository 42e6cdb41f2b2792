/*
 * Subclass of MNGAFBaseSashimiView that passes its constructor arguments up unchanged, keeps the
 * context in m_context, and forwards provideAssets to the base implementation as is.
 */
package com.soltebex.sdk.appsfire;

import android.content.Context;
import android.graphics.Bitmap;

import com.soltebex.sdk.MNGAdResponse;
import com.soltebex.sdk.MNGBaseAdContainer;

public class MNGAFSashimiView extends MNGAFBaseSashimiView {


    Context m_context;

    public MNGAFSashimiView(Context context, MNGBaseAdContainer.ImpressionListener impressionListener, MNGAdResponse mngAdResponse) {
        super(context, impressionListener, mngAdResponse);
        m_context = context;
    }

    @Override
    public void provideAssets(Bitmap adIcon, Bitmap screenshot) {
        super.provideAssets(adIcon, screenshot);
    }
}
