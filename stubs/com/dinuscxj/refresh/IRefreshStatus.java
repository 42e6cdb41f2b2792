/*
 * Stand-in for RecyclerRefreshLayout's IRefreshStatus (not served by Maven Central): what the
 * refresh view is told as the user pulls, releases and the refresh runs and ends.
 */
package com.dinuscxj.refresh;

public interface IRefreshStatus {
    /** Back at rest: no pull, no refresh. */
    void reset();

    void refreshing();

    /** Pulled, but not yet far enough to refresh on release. */
    void pullToRefresh();

    /** Pulled far enough: releasing now starts a refresh. */
    void releaseToRefresh();

    /** pullProgress is the pulled distance over the refresh view's height (1 = enough to refresh). */
    void pullProgress(float pullDistance, float pullProgress);
}
