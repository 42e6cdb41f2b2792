/*
 * Sets the view fields of ShoutsDetailFragment from the views found by id in the inflated layout,
 * and clears them again on unbind. ShoutsDetailFragment.onCreateView creates it through
 * ButterKnife.bind. Each lookup names its field, so a missing view or a view of the wrong type can
 * be traced to that field.
 */
package de.fenranex.obtavik.shoutsprojekt;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dinuscxj.refresh.RecyclerRefreshLayout;

public final class ShoutsDetailFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind, which sets it to null and so marks the bindings as cleared.
   */
  private ShoutsDetailFragment target;

  @UiThread
  public ShoutsDetailFragment_ViewBinding(ShoutsDetailFragment target, View source) {
    this.target = target;

    target.mContentView = Utils.findRequiredView(source, android.R.id.content, "field 'mContentView'");
    target.imageViewLoading = Utils.findRequiredViewAsType(source, R.id.shouts_loading, "field 'imageViewLoading'", ImageView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.shouts_empty, "field 'mEmptyView'");
    target.mRecyclerRefreshLayout = Utils.findRequiredViewAsType(source, R.id.shouts_refreshlayout, "field 'mRecyclerRefreshLayout'", RecyclerRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.shouts_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mReplyButton = Utils.findRequiredViewAsType(source, android.R.id.button1, "field 'mReplyButton'", Button.class);
  }

  @Override
  public void unbind() {
    ShoutsDetailFragment target = this.target;
    // unbind works only once; a second call throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the fragment no longer points to views of the old layout.
    target.mContentView = null;
    target.imageViewLoading = null;
    target.mEmptyView = null;
    target.mRecyclerRefreshLayout = null;
    target.mRecyclerView = null;
    target.mReplyButton = null;
  }
}
