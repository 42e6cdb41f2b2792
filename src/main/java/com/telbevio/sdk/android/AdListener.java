/*
 * Ad lifecycle callbacks: loaded, no ad found, shown, closed and clicked.
 */
package com.telbevio.sdk.android;

public interface AdListener {

    public abstract void adLoadSucceeded(final Ad ad);

    public abstract void noAdFound();

    public abstract void adShown(final Ad ad, final boolean fullScreenAdShown);

    public abstract void adClosed(final Ad ad, final boolean adWillLeaveApplication);

    public abstract void adClicked();
}
