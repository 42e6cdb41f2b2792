/*
 * Shows the logged-in user's replies as a stream, using the base stream fragment's handler
 * messages. When TYPE_FETCH_STREAM arrives, ShoutsIntegration.myanswers is called, and the result
 * is posted back as TYPE_RECEIVED_STREAM. Whenever the fragment is created or becomes visible
 * again, it sends a tracking event and opens a pending shout, if one was requested, in the detail
 * screen.
 */
package de.fenranex.obtavik.shoutsprojekt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;

import obtavik.com.tracking.controller.tracking.TrackingManager;

import de.fenranex.obtavik.shoutsprojekt.api.models.Shout;

import hirondelle.date4j.DateTime;

import java.util.HashMap;
import java.util.List;

/**
 * Shows all replies of the current user.
 */
public final class ShoutsMyAnswersFragment extends ShoutsBaseStreamFragment {

    /**
     * Shared by all instances. openShoutId sets it, and goToShout consumes it once and then clears
     * it.
     */
    private static String shoutId = null;

    public static void openShoutId(final String shoutId) {
        ShoutsMyAnswersFragment.shoutId = shoutId;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the message shown when the list is empty; the fetch itself starts through
        // TYPE_FETCH_STREAM in handleMessage.
        mEmptyCaveat.setText(R.string.shouts_empty_my_replies);
        mShoutsLoading.setVisibility(View.GONE);
        // Runs on creation and again in onHiddenChanged, so each time the fragment becomes visible
        // it is tracked.
        trackView();
        goToShout();
    }

    @Override public boolean handleMessage(final Message msg) {

        boolean result = false;
        switch (msg.what) {
            // TYPE_FETCH_STREAM loads the replies. On success the list is posted as
            // TYPE_RECEIVED_STREAM after getDelayMillis(), and that message falls through to the
            // base class. A null list posts nothing.
            case TYPE_FETCH_STREAM:
                ShoutsIntegration.myanswers(new StreamCallback<List<Shout>>() {

                    @Override
                    public void onSuccess( List<Shout> shouts) {
                        super.onSuccess(shouts);

                        if (shouts != null){
                            mHandler.sendMessageDelayed(Message.obtain(mHandler, TYPE_RECEIVED_STREAM, shouts), getDelayMillis());
                        }
                    }
                });
                result = true;
                break;
            default:
                // Every other message, including the delayed TYPE_RECEIVED_STREAM, is handled by
                // the base class.
                result = super.handleMessage(msg);
                break;
        }
        return result;
    }

    @Override protected int getActionBarTitle() {
        return R.string.shouts_title_my_replies;
    }

    @Override
    public void onHiddenChanged(final boolean _isHidden) {
        super.onHiddenChanged(_isHidden);
        // Only becoming visible matters; hiding the fragment triggers nothing beyond the base
        // class behaviour.
        if (!_isHidden) {
            trackView();
            goToShout();
        }
    }

    private void trackView() {
        final HashMap<String, String> values = new HashMap<>();
        values.put("Views", "vibes");
        // The key is the view constant turned into a string, which is "3" for
        // VIEW_SHOUTS_MY_ANSWERS.
        values.put(String.valueOf(ShoutsIntegration.VIEW_SHOUTS_MY_ANSWERS), "myAnswers");
        TrackingManager.getInstance().trackViewEventWithValues(values);
    }

    private void goToShout(){
        if (shoutId != null){
            // Opens the host's activity class with ShoutsDetailFragment as the fragment to show.
            final Intent intent = new Intent(getActivity(), ShoutsIntegration.getActivityClass());
            intent.putExtra(ShoutsIntegration.EXTRA_FRAGMENT_CLASS, ShoutsDetailFragment.class);
            // Only shoutId comes from the pending request; every other constructor argument is a
            // fixed literal.
            intent.putExtra(ShoutsIntegration.EXTRA_FRAGMENT_PARCELABLE, new Shout(shoutId, "", "", "", new DateTime("2000-01-01"), 0, 0, 0, 0, 0, 0, null, null, 0, null, true, false, null));

            startActivity(intent);
            // Cleared after the start, so a later onActivityCreated or onHiddenChanged does not
            // open the same shout again.
            shoutId = null;
        }
    }
}
