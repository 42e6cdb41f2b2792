package com.soltebex.listener;

/**
 * Called each time the user clicks an ad.
 */
public interface MNGClickListener {

    void onAdClicked();
}
