/*
 * Base for stream screens: shows shouts in a vertical RecyclerView through a lazily created
 * ShoutsStreamAdapter, with pull-to-refresh, an empty state and a loading image. Work is driven by
 * messages on mHandler. onStart queues TYPE_FETCH_STREAM; a pull queues TYPE_FETCH_STREAM_PTR,
 * which records the start time and is re-queued as TYPE_FETCH_STREAM; TYPE_RECEIVED_STREAM puts a
 * list into the adapter. StreamCallback handles API results and turns the pull start time into a
 * delay, and onStop drops all pending messages.
 */
package de.fenranex.obtavik.shoutsprojekt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dinuscxj.refresh.RecyclerRefreshLayout;

import de.fenranex.obtavik.shoutsprojekt.api.ShoutsApi;
import de.fenranex.obtavik.shoutsprojekt.api.models.Shout;
import de.fenranex.obtavik.shoutsprojekt.ui.fonts.TypefaceUtils;
import de.fenranex.obtavik.shoutsprojekt.ui.utils.DisplayUtils;
import de.fenranex.obtavik.shoutsprojekt.ui.utils.ViewUtils;
import de.fenranex.obtavik.shoutsprojekt.ui.views.ShoutsRefreshView;

import java.util.ArrayList;
import java.util.List;

abstract class ShoutsBaseStreamFragment extends ShoutsBaseVoteableFragment {

    /**
     * Message kinds for mHandler; subclasses handle some in their own handleMessage and pass the
     * rest to this one.
     */
    protected static final int TYPE_FETCH_STREAM = 0;
    protected static final int TYPE_FETCH_STREAM_PTR = 1;
    protected static final int TYPE_RECEIVED_STREAM = 2;
    protected static final int TYPE_SCROLL_TO_POSITION = 3;

    /**
     * Request code for the create screen, checked in onActivityResult.
     */
    protected static final int REQUEST_CREATE = 0;

    @BindView(android.R.id.content)
    protected View mContentView;
    @BindView(R.id.shouts_empty)
    protected View mEmptyView;
    @BindView(R.id.shouts_empty_state_head)
    protected ImageView mEmptyStateAnim;
    @BindView(R.id.shouts_empty_caveat)
    protected TextView mEmptyCaveat;
    @BindView(R.id.shouts_recyclerview)
    public RecyclerView mRecyclerView;
    @BindView(R.id.shouts_refreshlayout)
    protected RecyclerRefreshLayout mRecyclerRefreshLayout;
    @BindView(R.id.shouts_loading)
    protected ImageView mShoutsLoading;

    /**
     * Created on the first getAdapter call and may still be null before onActivityCreated, hence
     * the null check in onHiddenChanged.
     */
    protected ShoutsStreamAdapter mStreamAdapter;
    /**
     * Time a pull-to-refresh began, or zero if none since onStart; read by StreamCallback.
     */
    private long mPullToRefreshStart;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stream, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mStreamAdapter != null) {
            mStreamAdapter.refreshAdvertising();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final ShoutsStreamAdapter adapter = this.getAdapter();
        // Switches between list and empty state from the adapter's change notifications: an
        // insertion that leaves items shows the list, and a removal that empties it shows the
        // empty state.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                if (!adapter.isEmpty()) {
                    mShoutsLoading.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                if (adapter.isEmpty()) {
                    mShoutsLoading.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            }
        });
        adapter.setListener(this);

        mEmptyCaveat.setText(R.string.shouts_empty_stream);
        TypefaceUtils.apply(mEmptyCaveat, "SourceSansPro-Regular.ttf");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(this.getAdapter());
        // Keeps up to 20 off-screen item views and declares a fixed size, so adapter content
        // changes do not re-measure the RecyclerView itself.
        mRecyclerView.setItemViewCacheSize(20);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mRecyclerView.setHasFixedSize(true);

        mRecyclerRefreshLayout.setAnimateToStartDuration(150);
        // The refresh header height is 120 passed through DisplayUtils.px.
        mRecyclerRefreshLayout.setRefreshView(new ShoutsRefreshView(getActivity()), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.px(getActivity(), 120)));
        mRecyclerRefreshLayout.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull only queues a message; the fetch itself is started from handleMessage.
                ShoutsBaseStreamFragment.this.mHandler.sendEmptyMessage(TYPE_FETCH_STREAM_PTR);
            }
        });

        mContentView.setBackgroundColor(ShoutsIntegration.getBackgroundColor());
        mEmptyCaveat.setTextColor(ShoutsIntegration.getFontKeyColor1());
        mEmptyStateAnim.setColorFilter(ShoutsIntegration.getFontKeyColor1(), PorterDuff.Mode.MULTIPLY);
        ((Animatable) mEmptyStateAnim.getDrawable()).start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start clears any earlier pull time and queues a fresh fetch.
        mPullToRefreshStart = 0;

        mHandler.sendEmptyMessage(TYPE_FETCH_STREAM);
    }

    @Override
    public void onStop() {
        super.onStop();
        // A null token removes every pending callback and message, including a delayed scroll, so
        // none of them runs while the fragment is stopped.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful create that returns data counts; the new shout goes to the top, and
        // after 250 ms a queued message scrolls the list to position 0.
        if (requestCode == REQUEST_CREATE && resultCode == Activity.RESULT_OK && data != null) {
            Shout shout = data.getParcelableExtra("fragment-parcelable");
            if (shout != null) {
                getAdapter().insert(0, shout);
                mHandler.sendMessageDelayed(Message.obtain(mHandler, TYPE_SCROLL_TO_POSITION, 0), 250);
            }
        }
    }

    @Override
    protected ShoutsStreamAdapter getAdapter() {
        if (mStreamAdapter == null) {
            mStreamAdapter = new ShoutsStreamAdapter(getActivity(), false);
        }
        return mStreamAdapter;
    }

    @Override
    protected View getContentView() {
        return mContentView;
    }

    /**
     * Callback for API results used by subclasses: success hides the loading image and computes a
     * delay; failure resets the refresh UI, shows a toast only for error code 0 and empties the
     * adapter.
     */
    protected class StreamCallback<T> implements ShoutsApi.Callback<T> {

        private long delayMillis;

        @Override
        public void onSuccess(T response) {
            delayMillis = 0;
            if (mPullToRefreshStart > 0) {
                // After a pull, the delay is the time since the pull began but never below 1000
                // ms: a pull begun 300 ms ago gives 1000 and one begun 1500 ms ago gives 1500;
                // without a pull it stays 0.
                delayMillis = Math.max(System.currentTimeMillis() - mPullToRefreshStart, 1000);
            }
            mShoutsLoading.setVisibility(View.GONE);
        }

        @Override
        public void onFailure(int errorCode, Throwable error) {
            mRecyclerRefreshLayout.setEnabled(true);
            mRecyclerRefreshLayout.setRefreshing(false);
            mShoutsLoading.setVisibility(View.GONE);
            if (errorCode == 0) {
                ViewUtils.toast(mContentView, ViewUtils.Level.Error, R.string.shouts_error_fetch_stream);
            }
            // An empty list replaces whatever shouts were shown before.
            getAdapter().set(new ArrayList<Shout>(0));
        }

        long getDelayMillis() {
            return delayMillis;
        }
    }

    @Override
    public void onItemClick(ShoutsStreamAdapter.ViewHolder vh, Shout shout) {
        final Intent intent = new Intent(getActivity(), ShoutsIntegration.getActivityClass());
        intent.putExtra("fragment-class", ShoutsDetailFragment.class);
        intent.putExtra("fragment-parcelable", shout);
        startActivity(intent);
    }

    /**
     * Reports and removals do nothing here; subclasses can override them.
     */
    @Override
    public void onReport(ShoutsStreamAdapter.ViewHolder vh, Shout shout) {
    }

    @Override
    public void onShoutRemoved(Shout shout) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message hides the loading image first, and the method always returns true, so each
        // message counts as handled.
        mShoutsLoading.setVisibility(View.GONE);

        switch (msg.what) {
            case TYPE_FETCH_STREAM_PTR:
                mPullToRefreshStart = System.currentTimeMillis();
                // Forwards the same obj in a TYPE_FETCH_STREAM message, so a pull runs the normal
                // fetch.
                mHandler.sendMessage(Message.obtain(mHandler, TYPE_FETCH_STREAM, msg.obj));
                break;
            case TYPE_RECEIVED_STREAM:
                mRecyclerRefreshLayout.setRefreshing(false);
                // The obj must be a List of Shout; the combined subclass handles this kind itself
                // because its obj is a feed object.
                getAdapter().set((List<Shout>) msg.obj);
                break;
            case TYPE_SCROLL_TO_POSITION:
                // The obj is the boxed position, as sent from onActivityResult.
                mRecyclerView.scrollToPosition((Integer) msg.obj);
                break;
            default:
                break;
        }
        return true;
    }
}
