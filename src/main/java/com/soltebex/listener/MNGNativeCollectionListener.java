package com.soltebex.listener;

import com.soltebex.MNGNativeObject;

import java.util.ArrayList;

/**
 * Receives all native ads of one request together, or the failure.
 */
public interface MNGNativeCollectionListener {

    void nativeAdCollectionDidLoad(ArrayList<MNGNativeObject> nativeObjects);

    void nativeAdCollectionDidFail(Exception adsException);
}
