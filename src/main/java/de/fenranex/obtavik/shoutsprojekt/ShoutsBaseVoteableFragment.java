/*
 * Handles votes cast on shouts in a stream. After a login check it sends the vote, and on success
 * it updates the row's view holder, replaces the adapter item with an edited copy and reports a
 * tracking event. Subclasses supply the adapter and content view and implement the message
 * callback that the shared main-thread handler forwards to. Pending handler messages are dropped
 * when the fragment stops.
 */
package de.fenranex.obtavik.shoutsprojekt;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import obtavik.com.helper.helper.Check;
import obtavik.com.tracking.controller.tracking.TrackingManager;

import de.fenranex.obtavik.shoutsprojekt.api.ShoutsApi;
import de.fenranex.obtavik.shoutsprojekt.api.models.Shout;
import de.fenranex.obtavik.shoutsprojekt.api.models.Vote;
import de.fenranex.obtavik.shoutsprojekt.api.models.VotesController;
import de.fenranex.obtavik.shoutsprojekt.ui.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

abstract class ShoutsBaseVoteableFragment extends ShoutsBaseFragment implements Handler.Callback, ShoutsStreamAdapter.Listener {

	/**
	 * Delivers on the main thread and holds the fragment only weakly, so queued messages do not
	 * keep it alive.
	 */
	protected final Handler mHandler = new MyHandler(this);

	@Override
	public void onStop() {
		super.onStop();
		// Passing null removes every pending callback and message, so none reach the fragment
		// after it stops.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onVote(final ShoutsStreamAdapter.ViewHolder _vh, final Shout _shout, final Vote _vote) {
		if (ensureUserLoggedIn()) {
			// Up and Down votes always go through; a Top vote is sent only when the daily maximum
			// is not zero.
			if (_vote != Vote.Top || VotesController.getMaxVotesPerDay(getContext()) != 0) {
				ShoutsIntegration.vote(_shout, _vote, new ShoutsApi.Callback<Void>() {
					@Override
					public void onSuccess(final Void v) {
						final Shout shout;
						if (_vote == Vote.Top) {
							// The last argument of edit becomes the new state. Example: a top count
							// of 3 becomes 4.
							shout = _shout.edit(_shout.upvotes, _shout.downvotes, _shout.top + 1, Shout.STATE_VOTED_UP_AND_TOP);
							_vh.setTopVotes(shout.top, true);
							_vh.setState(shout.state, shout.image != null);
							final HashMap<String, String> map = new HashMap<String, String>();
							map.put("Category", "vibes");
							map.put("Action", "love");
							// The label is the description, or the image URL when the description
							// is empty.
							map.put("Label", Check.isEmpty(_shout.description) ? _shout.image.getUrl() : _shout.description);
							TrackingManager.getInstance().trackUserEventWithValues(map);
						} else {
							// Up and Down both refresh the counts through setVotes, while Top uses
							// setTopVotes.
							if (_vote == Vote.Up) {
								shout = _shout.edit(_shout.upvotes + 1, _shout.downvotes, _shout.top, Shout.STATE_VOTED_UP);
								final HashMap<String, String> map = new HashMap<String, String>();
								map.put("Category", "vibes");
								map.put("Action", "like");
								map.put("Label", Check.isEmpty(_shout.description) ? _shout.image.getUrl() : _shout.description);
								TrackingManager.getInstance().trackUserEventWithValues(map);
							} else {
								shout = _shout.edit(_shout.upvotes, _shout.downvotes + 1, _shout.top, Shout.STATE_VOTED_DOWN);
								final HashMap<String, String> map = new HashMap<String, String>();
								map.put("Category", "vibes");
								map.put("Action", "dislike");
								map.put("Label", Check.isEmpty(_shout.description) ? _shout.image.getUrl() : _shout.description);
								TrackingManager.getInstance().trackUserEventWithValues(map);
							}
							_vh.setVotes(shout, true);
							_vh.setState(shout.state, shout.image != null);
						}
						// The holder's current adapter position is used, so the edited copy
						// replaces the row the vote came from.
						getAdapter().replace(_vh.getAdapterPosition(), shout);
						// Only a successful Top vote decrements the remaining daily count. When it
						// reaches zero, a warning is shown and the whole list is redrawn rather
						// than a single row.
						if (_vote == Vote.Top && VotesController.decrementAndGetRemainingTopVotes(getContext()) == 0) {
							ViewUtils.toast(getContentView(), ViewUtils.Level.Warning, R.string.shouts_general_no_remaining_votes_left);
							getAdapter().notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(final int _code, final Throwable _error) {
						// A not-authorized code gets a normal-level hint about a blocked user;
						// every other failure shows a vote error.
						if (_code == ShoutsIntegration.HTTP_USER_NOT_AUTHORIZED) {
							ViewUtils.toast(getContentView(), ViewUtils.Level.Normal, R.string.shouts_hint_blocked_user);
						} else {
							ViewUtils.toast(getContentView(), ViewUtils.Level.Error, R.string.shouts_error_vote);
						}
					}
				});
			}
		}
	}

	protected abstract ShoutsStreamAdapter getAdapter();

	protected abstract View getContentView();

	/**
	 * When no user is logged in, this opens the login view and returns false, so onVote sends
	 * nothing.
	 */
	protected boolean ensureUserLoggedIn() {
		if (ShoutsIntegration.isUserLoggedIn()) {
			return true;
		} else {
			ShoutsIntegration.callLoginView(getActivity());
			return false;
		}
	}

	// Forwards messages to the fragment only while it and its activity are still alive.
	protected static final class MyHandler extends Handler {

		private final WeakReference<ShoutsBaseVoteableFragment> ref;

		MyHandler(final ShoutsBaseVoteableFragment _owner) {
			super(Looper.getMainLooper());
			ref = new WeakReference<ShoutsBaseVoteableFragment>(_owner);
		}

		@Override
		public void handleMessage(final Message _msg) {
			super.handleMessage(_msg);
			// The message is forwarded only while the fragment is still reachable and its activity
			// exists and is not finishing.
			final ShoutsBaseVoteableFragment owner = ref.get();
			if (owner != null) {
				final Activity activity = owner.getActivity();
				if (activity != null && !activity.isFinishing()) {
					owner.handleMessage(_msg);
				}
			}
		}
	}
}
