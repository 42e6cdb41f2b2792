package com.soltebex.sdk.nativead;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.soltebex.sdk.appsfire.MNGAFUtils;
import com.soltebex.sdk.util.MNGAdClickType;
import com.soltebex.sdk.util.MNGDebugLog;
import com.soltebex.sdk.util.MNGUtils;

/**
 * The AdChoices mark: its picture, downloaded, opening its page (when it has one) in the browser.
 */
public class MNGAdChoiceView extends ImageView {

    private static final int SIZE_DP = 20;

    public MNGAdChoiceView(Context context, String imageUrl, final String clickUrl) {
        super(context);
        int size = MNGAFUtils.convertDptoPx(SIZE_DP, context);
        setMinimumWidth(size);
        setMinimumHeight(size);
        // Height is held at 20 dp, and with adjusted bounds the width follows the picture's aspect
        // ratio. The minimums keep a 20 dp square before the image arrives, or if it never does.
        setAdjustViewBounds(true);
        setMaxHeight(size);
        MNGAFUtils.getInstance().downloadImageAsync(context, imageUrl, new MNGAFUtils.DownloadImageAsyncTaskListener() {
            @Override
            public void onSuccess(String localPath) {
                setImageBitmap(BitmapFactory.decodeFile(localPath));
            }

            @Override
            public void onFailure(Exception e) {
                MNGDebugLog.e(MNGAdChoiceView.class.getSimpleName(), "AdChoices image not loaded " + e.toString());
            }
        });
        // With no click URL, the mark is still shown but is not clickable.
        if (clickUrl != null && !clickUrl.isEmpty()) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MNGUtils.openUrl(clickUrl, MNGAdClickType.EXTERNAL, getContext());
                }
            });
        }
    }
}
