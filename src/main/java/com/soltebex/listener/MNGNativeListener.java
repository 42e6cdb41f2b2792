package com.soltebex.listener;

import com.soltebex.MNGNativeObject;

/**
 * Receives one loaded native ad, or the reason none came.
 */
public interface MNGNativeListener {

    void nativeObjectDidLoad(MNGNativeObject nativeObject);

    void nativeObjectDidFail(Exception adsException);
}
