/*
 * Callback that tells the host the VPAID ad should be closed.
 */
package com.soltebex.sdk.vpaid;

public interface MNGVpaidCloseListener {
    void onClose();
}
