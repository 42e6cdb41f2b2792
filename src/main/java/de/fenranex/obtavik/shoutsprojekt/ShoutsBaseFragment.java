/*
 * Base for fragments that set the host's action bar title and can ask a listener to switch views.
 * Title changes go through a main-looper Handler as TYPE_SET_TITLE messages carrying a visibility
 * flag. These are sent 250 ms after the activity is created and whenever the fragment is hidden or
 * shown. The handler then sets the title from getActionBarTitle() or clears it. onStop drops
 * pending messages, and a title is applied only when the host is a
 * ShoutsIntegration.ShoutsIntegrationActivity.
 */
package de.fenranex.obtavik.shoutsprojekt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

abstract class ShoutsBaseFragment extends Fragment {
    interface OnSwitchToViewListener {
        void onSwitchToView(int viewPos, Parcelable param);
    }

    private static final String LOG_TAG = "fragment_shouts_base";

    /**
     * The only message type the handler acts on; its payload is the visibility flag.
     */
    private static final int TYPE_SET_TITLE = 0;

    @Nullable private OnSwitchToViewListener mOnSwitchToViewListener;

    private final Handler mHandler = new MyHandler(this);

    public void setOnSwitchToViewListener(final OnSwitchToViewListener l) {
        mOnSwitchToViewListener = l;
    }

    /**
     * Does nothing when no listener has been set.
     */
    public void switchToView(final int viewPos, final Parcelable param) {
        if (mOnSwitchToViewListener != null)
            mOnSwitchToViewListener.onSwitchToView(viewPos, param);
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Delayed by 250 ms, and always with the flag true.
        mHandler.sendMessageDelayed(Message.obtain(mHandler, TYPE_SET_TITLE, true), 250);
    }

    @Override
    public void onStop() {
        super.onStop();

        // A null token removes every pending message and callback, so no title update runs after
        // the fragment has stopped.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hiding clears the title immediately while showing waits 75 ms. When one fragment is
        // hidden and another shown together, the clear therefore runs first and the new title is
        // not overwritten.
        final android.os.Message msg = android.os.Message.obtain(mHandler, TYPE_SET_TITLE, !hidden);
        if (!hidden)
            mHandler.sendMessageDelayed(msg, 75);
        else
            mHandler.sendMessage(msg);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @StringRes
    protected int getActionBarTitle() {
        // 0 means no title; subclasses return a positive string resource id to get one.
        return 0;
    }

    private void setActionBarTitle(final boolean isVisibleToUser) {
        final Activity activity = getActivity();
        if (ShoutsIntegration.ShoutsIntegrationActivity.class.isInstance(activity)) {
            final ShoutsIntegration.ShoutsIntegrationActivity ab = (ShoutsIntegration.ShoutsIntegrationActivity) activity;

            // The title is set only when the fragment is visible and the id is positive; otherwise
            // it is cleared to null.
            if (isVisibleToUser && getActionBarTitle() > 0)
                ab.setActionBarTitle(getString(getActionBarTitle()));
            else
                ab.setActionBarTitle(null);
        }
    }

    private static final class MyHandler extends Handler {
        /**
         * The weak reference keeps pending delayed messages from holding the fragment in memory.
         */
        private final WeakReference<ShoutsBaseFragment> ref;

        private MyHandler(final ShoutsBaseFragment fragment) {
            super(Looper.getMainLooper());
            ref = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(final android.os.Message msg) {
            super.handleMessage(msg);

            final ShoutsBaseFragment fragment = ref.get();
            if (fragment != null) {
                final Activity activity = fragment.getActivity();
                // Updates are skipped once the fragment is detached or its activity is finishing.
                if (activity != null && !activity.isFinishing()) {
                    if (msg.what == TYPE_SET_TITLE)
                        fragment.setActionBarTitle((boolean) msg.obj);
                }
            }
        }
    }
}
