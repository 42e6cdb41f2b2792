/*
 * Looks up the fragment's views in the given root view, stores them in its fields and clears them
 * again on unbind. The constructor must run on the UI thread and fails if any required id is
 * absent from the source view. Unbind may be called only once per binding.
 */
package de.fenranex.obtavik.shoutsprojekt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dinuscxj.refresh.RecyclerRefreshLayout;

public class ShoutsBaseStreamFragment_ViewBinding implements Unbinder {
  private ShoutsBaseStreamFragment target;

  @UiThread
  public ShoutsBaseStreamFragment_ViewBinding(ShoutsBaseStreamFragment target, View source) {
    // Kept so that unbind knows which fragment's fields to clear.
    this.target = target;

    // The quoted field name only labels the error that is thrown when the id is missing from the
    // source view.
    target.mContentView = Utils.findRequiredView(source, android.R.id.content, "field 'mContentView'");
    target.mEmptyView = Utils.findRequiredView(source, R.id.shouts_empty, "field 'mEmptyView'");
    target.mEmptyStateAnim = Utils.findRequiredViewAsType(source, R.id.shouts_empty_state_head, "field 'mEmptyStateAnim'", ImageView.class);
    target.mShoutsLoading = Utils.findRequiredViewAsType(source, R.id.shouts_loading, "field 'mShoutsLoading'", ImageView.class);
    target.mEmptyCaveat = Utils.findRequiredViewAsType(source, R.id.shouts_empty_caveat, "field 'mEmptyCaveat'", TextView.class);
    target.mRecyclerRefreshLayout = Utils.findRequiredViewAsType(source, R.id.shouts_refreshlayout, "field 'mRecyclerRefreshLayout'", RecyclerRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.shouts_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoutsBaseStreamFragment target = this.target;
    // A second unbind throws instead of clearing an already cleared fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;
    target.mEmptyView = null;
    target.mEmptyStateAnim = null;
    target.mShoutsLoading = null;
    target.mEmptyCaveat = null;
    target.mRecyclerRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
