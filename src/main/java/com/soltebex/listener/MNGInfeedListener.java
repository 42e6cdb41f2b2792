package com.soltebex.listener;

import android.view.View;

/**
 * Receives either the loaded infeed view or the reason it failed.
 */
public interface MNGInfeedListener {

    void infeedDidLoad(View infeedView);

    void infeedDidFail(Exception adsException);
}
