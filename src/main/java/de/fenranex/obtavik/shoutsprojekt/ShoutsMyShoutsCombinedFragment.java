/*
 * Shows the user's own combined shouts with advertising and combined tracking turned off, and can
 * jump straight to one shout's detail screen. openShoutId stores an id in a static field that all
 * instances share. goToShout consumes that id when the view is created and each time the fragment
 * becomes visible again, so the stored id opens once. handleMessage fetches the stream through
 * ShoutsIntegration.myshouts and feeds results back through mHandler.
 */
package de.fenranex.obtavik.shoutsprojekt;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import obtavik.com.tracking.controller.tracking.TrackingManager;

import de.fenranex.obtavik.shoutsprojekt.api.models.CombinedMyShouts;
import de.fenranex.obtavik.shoutsprojekt.api.models.Shout;

import hirondelle.date4j.DateTime;

import java.util.HashMap;

/**
 * Lists combined Shouts (see ShoutsBaseStreamCombinedFragment) of the user.
 * Used on the "My Shouts" screen.
 */
public class ShoutsMyShoutsCombinedFragment extends ShoutsBaseStreamCombinedFragment {

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater,
							 final @Nullable ViewGroup container,
							 final @Nullable Bundle savedInstanceState) {
		// Both flags are assigned before delegating to super.onCreateView.
		showAdvertising = false;
		trackCombined = false;
		trackView();
		goToShout();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Every message first stops the loading animation and re-enables pull-to-refresh, including
	 * messages forwarded to the base class.
	 */
	@Override
	public boolean handleMessage(final Message msg) {
		((Animatable) mShoutsLoading.getDrawable()).stop();
		mShoutsLoading.setVisibility(View.GONE);
		mRecyclerRefreshLayout.setEnabled(true);

		final boolean ret;
		// TYPE_FETCH_STREAM starts a reload; a non-null result is posted back as
		// TYPE_RECEIVED_STREAM after getDelayMillis(), and all other messages go to the base class.
		// A null result posts nothing.
		if (msg.what == TYPE_FETCH_STREAM) {
			//Reload
			ShoutsIntegration.myshouts(new StreamCallback<CombinedMyShouts>() {
				@Override
				public void onSuccess(final CombinedMyShouts obj) {
					super.onSuccess(obj);
					if (obj != null) {
						mHandler.sendMessageDelayed(Message.obtain(mHandler, TYPE_RECEIVED_STREAM, obj),
								getDelayMillis());
					}
				}
			});
			ret = true;
		} else {
			ret = super.handleMessage(msg);
		}
		return ret;
	}
	
	@Override
	protected int getActionBarTitle() {
		return R.string.shouts_title_my_shouts;
	}
	
	@Override
	public void onHiddenChanged(final boolean _isHidden) {
		super.onHiddenChanged(_isHidden);
		// Tracking and the pending jump run only when the fragment becomes visible, not when it is
		// hidden.
		if (!_isHidden) {
			trackView();
			goToShout();
		}
	}
	
	private void trackView() {
		final HashMap<String, String> values = new HashMap<>();
		values.put("Views", "vibes");
		values.put("3", "myPosts");
		TrackingManager.getInstance().trackViewEventWithValues(values);
	}

	/**
	 * Static, so an id set before any instance exists is still picked up by the next goToShout
	 * call.
	 */
	private static String shoutId = null;
	public static void openShoutId(final String _id) {
		shoutId = _id;
	}
	private void goToShout() {
		if (shoutId != null) {
			final Intent intent = new Intent(getActivity(), ShoutsIntegration.getActivityClass());
			intent.putExtra("fragment-class", ShoutsDetailFragment.class);
			// The Shout carries only the stored id; its other fields are empty strings, zeros,
			// nulls or fixed flags.
			intent.putExtra("fragment-parcelable", new Shout(shoutId, "", "", "", new DateTime("2000-01-01"), 0, 0, 0, 0, 0, 0, null, null, 0, null, true, false, null));
			startActivity(intent);
			// Cleared after starting the activity so a later show or view creation does not open
			// the same shout again.
			shoutId = null;
		}
	}
}
