package com.soltebex.listener;

/**
 * Told whether a refresh of the ad succeeded or failed.
 */
public interface MNGRefreshListener {

    void onRefreshSucceed();

    void onRefreshFailed(Exception adsException);
}
