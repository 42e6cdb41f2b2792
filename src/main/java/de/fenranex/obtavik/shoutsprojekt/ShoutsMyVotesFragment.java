/*
 * Lists the shouts the user has voted on. A TYPE_FETCH_STREAM message fetches them through
 * ShoutsIntegration.myvotes, and other messages go to the base stream fragment. Once the activity
 * is created it sets the empty-list text, hides the loading indicator and logs a view event, and
 * it logs again each time the fragment is shown.
 */
package de.fenranex.obtavik.shoutsprojekt;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;

import obtavik.com.tracking.controller.tracking.TrackingManager;

import de.fenranex.obtavik.shoutsprojekt.api.models.Shout;

import java.util.HashMap;
import java.util.List;

/**
 * Lists shouts the user has voted on.
 * Used on the "My Votes" screen.
 */
public final class ShoutsMyVotesFragment extends ShoutsBaseStreamFragment {

	@Override
	public void onActivityCreated(final @Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mEmptyCaveat.setText(R.string.shouts_empty_my_scorings);
		// The loading indicator is hidden here once, and handleMessage never touches it.
		mShoutsLoading.setVisibility(View.GONE);
		trackView();
	}

	@Override
	public boolean handleMessage(final Message msg) {
		final boolean ret;
		// TYPE_FETCH_STREAM starts a reload; a non-null result is posted back as
		// TYPE_RECEIVED_STREAM after getDelayMillis(). A null result posts nothing.
		if (msg.what == TYPE_FETCH_STREAM) {
			//Reload
			ShoutsIntegration.myvotes(new StreamCallback<List<Shout>>() {
				@Override
				public void onSuccess(final List<Shout> obj) {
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
	public void onHiddenChanged(final boolean _isHidden) {
		super.onHiddenChanged(_isHidden);
		// A view event is logged only on becoming visible, not on hiding.
		if (!_isHidden) {
			trackView();
		}
	}
	
	@Override
	protected int getActionBarTitle() {
		return R.string.shouts_title_my_scorings;
	}

	private void trackView() {
		final HashMap<String, String> values = new HashMap<>();
		values.put("Views", "vibes");
		// Key "3" carries "myReviews", which tells this screen apart from the "myPosts" value that
		// the My Shouts screen sends.
		values.put("3", "myReviews");
		TrackingManager.getInstance().trackViewEventWithValues(values);
	}
}
