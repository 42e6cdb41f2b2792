/*
 * Stream screen that shows the combined shout feed and can jump straight to one shout's detail
 * screen. A shout id left in the static field by openShoutId() is consumed by goToShout(), which
 * runs both when the view is created and whenever the fragment becomes visible again. goToShout()
 * launches the detail activity and then clears the id. Fetching uses the base class message
 * handler: a fetch request calls the combined endpoint, and the result comes back through the same
 * handler.
 */
package de.fenranex.obtavik.shoutsprojekt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.fenranex.obtavik.shoutsprojekt.api.models.CombinedFeed;
import de.fenranex.obtavik.shoutsprojekt.api.models.Shout;
import de.fenranex.obtavik.shoutsprojekt.api.models.ShoutsController;

import hirondelle.date4j.DateTime;

public class ShoutsStreamCombinedFragment extends ShoutsBaseStreamCombinedFragment {

    /**
     * Pending shout id, shared by all instances because it is static. Null means there is nothing
     * to open.
     */
    private static String shoutId = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Requires an arguments bundle. A missing "is_in_menu" key reads as false, which turns
        // advertising on.
        showAdvertising = !getArguments().getBoolean("is_in_menu");
        // Runs before the base view is built, so a pending shout opens even on first creation.
        goToShout();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public boolean handleMessage(Message msg) {

        boolean handled = true;

        // TYPE_FETCH_STREAM loads the combined feed in mode 1 when the initial shout should show,
        // and mode 0 otherwise. A non-null feed is posted back as TYPE_RECEIVED_STREAM after
        // getDelayMillis(). Every other code goes to the base class.
        if (msg.what == TYPE_FETCH_STREAM) {
            boolean showFront = ShoutsController.showInitialShout(getActivity());
            ShoutsIntegration.combined(new StreamCallback<CombinedFeed>() {
                @Override
                public void onSuccess(CombinedFeed feed) {
                    // Lets the base callback handle the feed first. Only a non-null feed is then
                    // queued for display.
                    super.onSuccess(feed);
                    if (feed != null) mHandler.sendMessageDelayed(Message.obtain(mHandler, TYPE_RECEIVED_STREAM, feed), getDelayMillis());
                }
            }, showFront ? 1 : 0);

        } else {
            // Any message code other than TYPE_FETCH_STREAM keeps the base behaviour, including
            // TYPE_RECEIVED_STREAM.
            handled = super.handleMessage(msg);
        }

        return handled;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Il fragment e' in primo piano
            goToShout();
        }
    }

    /**
     * Stores an id that is opened the next time any instance creates its view or is shown again.
     */
    public static void openShoutId(String id) {
        shoutId = id;
    }

    private void goToShout() {

        if (shoutId != null) {
            Intent intent = new Intent(getActivity(), ShoutsIntegration.getActivityClass());
            intent.putExtra("fragment-class", ShoutsDetailFragment.class);
            // The detail screen receives a Shout with only the id set. Its text fields are empty,
            // its counters are zero and its date is fixed.
            intent.putExtra("fragment-parcelable",
                    new Shout(shoutId, "", "", "", new DateTime("2000-01-01"), 0, 0, 0, 0, 0, 0, null, null, 0, null, true, false, null));
            startActivity(intent);
            // Cleared after launch so the same shout opens only once.
            shoutId = null;
        }
    }
}
