/*
 * Shows one of three shout rankings (recent, hyped, most commented), chosen from a spinner, on top
 * of the base stream fragment's list, handler and refresh handling. A TYPE_RECEIVED_STREAM message
 * carries either a CombinedFeed or a CombinedMyShouts. handleMessage copies its three lists into
 * the fields kept here, splicing in advertising placeholders when showAdvertising is set, and
 * switchToView hands the selected list to the shared adapter. mType remembers the current ranking,
 * so a new feed and tracking reuse it. The floating button opens the create screen, and the base
 * class inserts the returned shout at the top.
 */
package de.fenranex.obtavik.shoutsprojekt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import obtavik.com.helper.helper.Check;
import obtavik.com.tracking.controller.tracking.TrackingManager;

import de.fenranex.obtavik.shoutsprojekt.api.models.CombinedFeed;
import de.fenranex.obtavik.shoutsprojekt.api.models.CombinedMyShouts;
import de.fenranex.obtavik.shoutsprojekt.api.models.Shout;
import de.fenranex.obtavik.shoutsprojekt.ui.fonts.TypefaceUtils;
import de.fenranex.obtavik.shoutsprojekt.ui.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

abstract class ShoutsBaseStreamCombinedFragment extends ShoutsBaseStreamFragment {

    /**
     * Filled by ShoutsBaseStreamCombinedFragment_ViewBinding when ButterKnife.bind runs in
     * onCreateView, and set back to null by its unbind.
     */
    @BindView(R.id.shouts_spinner)
    Spinner mSpinnerView;
    @BindView(R.id.fab)
    FloatingActionButton mFabView;

    /**
     * When false, feed lists are used as received, with a null list turned into an empty one and
     * no advertising placeholders added; subclasses can switch it off.
     */
    protected boolean showAdvertising = true;
    /**
     * When false, trackView sends no tracking event.
     */
    protected boolean trackCombined = true;
    private static final String LOG_TAG = "fragment_shouts_base_stream_combined";

    /**
     * Backing lists for the three rankings; all three are cleared and refilled on each received
     * feed, and the selected one is passed to the adapter.
     */
    private final List<Shout> mShoutsRecent = new ArrayList<>();
    private final List<Shout> mShoutsHyped = new ArrayList<>();
    private final List<Shout> mShoutsMostCommented = new ArrayList<>();

    /**
     * These values double as spinner positions, because the selected position is passed straight
     * to switchToView, so the order of R.array.shouts_dropdown_order has to follow them.
     */
    private static final int VIEW_RECENT = 0;
    private static final int VIEW_HYPED = 1;
    private static final int VIEW_MOST_COMMENTED = 2;

    /**
     * Ranking currently shown; it starts at recent and only switchToView changes it.
     */
    private int mType = VIEW_RECENT;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses its own layout and does not call super.onCreateView; the generated binding chains
        // to the parent binding, so the base class's fields are looked up in this layout too.
        View view = inflater.inflate(R.layout.fragment_stream_combined, container, false);
        ButterKnife.bind(this, view);
        // Replaces the static observer in ShoutsIntegration, so an update notification refreshes
        // advertising on this fragment's adapter; the most recently created fragment's observer is
        // the one kept.
        ShoutsIntegration.observer = new Observer() {
            public void update(Observable obs, Object arg) {
                mStreamAdapter.refreshAdvertising();
            }
        };
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pull-to-refresh stays off and the loading animation runs until the first feed arrives;
        // handleMessage and switchToView turn refresh back on.
        mRecyclerRefreshLayout.setEnabled(false);

        ((Animatable) mShoutsLoading.getDrawable()).start();

        mSpinnerView.setAdapter(new MyArrayAdapter(getActivity()));
        mSpinnerView.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Comparing with mType skips reselecting the ranking already shown, including the
                // spinner's report of its initial selection, so no duplicate switch or tracking
                // event happens.
                if (position != mType) {
                    switchToView(position);
                    trackView(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mRecyclerView.addOnScrollListener( new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView,
                                   int dx, int dy) {
                // A positive dy means the user is scrolling down, so the button hides; scrolling
                // back up shows it again.
                if (dy > 0) {
                    if (mFabView.isShown()) {
                        mFabView.hide();
                    }
                } else if (dy < 0) {
                    if (!mFabView.isShown()) {
                        mFabView.show();
                    }
                }
            }
        });
        mFabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ensureUserLoggedIn()) {
                    return;
                }
                // The host activity loads the fragment class named in the extra; the
                // REQUEST_CREATE result is handled in the base onActivityResult, which inserts the
                // new shout at the top.
                final Intent intent = new Intent(getActivity(), ShoutsIntegration.getActivityClass());
                intent.putExtra("fragment-class", ShoutsCreateFragment.class);
                startActivityForResult(intent, REQUEST_CREATE);
                v.clearAnimation();
            }
        });
        mFabView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!ensureUserLoggedIn()) {
                    // Returning false leaves the long press unconsumed when the user is not logged
                    // in.
                    return false;
                }
                final Intent intent = new Intent(getActivity(), ShoutsIntegration.getActivityClass());
                intent.putExtra("fragment-class", ShoutsCreateFragment.class);
                // Same as a tap, but the extra also asks the create screen to start the camera.
                intent.putExtra("START_CAMERA_EXTRA", true);
                startActivityForResult(intent, REQUEST_CREATE);
                v.clearAnimation();
                return true;
            }
        });
        ViewUtils.tapAnimation(mFabView, R.anim.shout_scale_up, R.anim.shout_scale_down);

        mContentView.setBackgroundColor(ShoutsIntegration.getBackgroundColor());
        mSpinnerView.getBackground().setColorFilter(ShoutsIntegration.getFontKeyColor1(), PorterDuff.Mode.SRC_ATOP);
        mFabView.getDrawable().setColorFilter(ShoutsIntegration.getBackgroundColor(), PorterDuff.Mode.MULTIPLY);
        mFabView.setBackgroundTintList(new ColorStateList(new int[][]{new int[]{0}}, new int[]{ShoutsIntegration.getFontKeyColor1()}));

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible it reports the current ranking to tracking.
        if (!hidden) {
            trackView(mType);
            // Shown only while the stored flag is unset and the user is logged in; the flag is
            // written before launching, so the alert appears at most once while that preference is
            // kept.
            if (!ShoutsSharedPreferenceManager.isAlertLongPressFabShown(getContext()) && ShoutsIntegration.isUserLoggedIn()) {
                ShoutsSharedPreferenceManager.setIsAlertLongPressFabShown(getContext(), true);
                getActivity().startActivityForResult(new Intent(getActivity(), CustomAlertShoutActivity.class), CustomAlertShoutActivity.REQUEST_CUSTOM_ALERT);
                getActivity().overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An accepted alert acts like a long press on the button, opening the create screen with
        // the camera.
        if (requestCode == CustomAlertShoutActivity.REQUEST_CUSTOM_ALERT && resultCode == Activity.RESULT_OK) {
            mFabView.performLongClick();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        ((Animatable) mShoutsLoading.getDrawable()).stop();
        mShoutsLoading.setVisibility(View.GONE);
        mRecyclerRefreshLayout.setEnabled(true);
        // Every message ends the initial loading state; a TYPE_FETCH_STREAM_PTR message leaves the
        // refresh indicator spinning because it starts a new fetch through the base class, while
        // any other message stops it.
        if (msg.what != TYPE_FETCH_STREAM_PTR) mRecyclerRefreshLayout.setRefreshing(false);

        boolean handled = true;
        switch (msg.what) {
            case TYPE_RECEIVED_STREAM:
                mShoutsRecent.clear();
                mShoutsHyped.clear();
                mShoutsMostCommented.clear();

                // Any object that is not a CombinedFeed is cast to CombinedMyShouts, whose recent
                // list is named mostrecent.
                if (msg.obj instanceof CombinedFeed) {
                    CombinedFeed feed = (CombinedFeed) msg.obj;
                    // With advertising on, addAdvertising inserts placeholders into the feed's own
                    // list and returns it, or returns an empty list for null; with it off, a null
                    // list becomes empty so addAll never gets null.
                    mShoutsRecent.addAll(showAdvertising ? this.addAdvertising(feed.recent) : feed.recent == null ? new ArrayList<Shout>() : feed.recent);
                    mShoutsHyped.addAll(showAdvertising ? this.addAdvertising(feed.hyped) : feed.hyped == null ? new ArrayList<Shout>() : feed.hyped);
                    mShoutsMostCommented.addAll(showAdvertising ? this.addAdvertising(feed.mostcommented) : feed.mostcommented == null ? new ArrayList<Shout>() : feed.mostcommented);
                } else {
                    CombinedMyShouts feed = (CombinedMyShouts) msg.obj;
                    mShoutsRecent.addAll(showAdvertising ? this.addAdvertising(feed.mostrecent) : feed.mostrecent == null ? new ArrayList<Shout>() : feed.mostrecent);
                    mShoutsHyped.addAll(showAdvertising ? this.addAdvertising(feed.hyped) : feed.hyped == null ? new ArrayList<Shout>() : feed.hyped);
                    mShoutsMostCommented.addAll(showAdvertising ? this.addAdvertising(feed.mostcommented) : feed.mostcommented == null ? new ArrayList<Shout>() : feed.mostcommented);
                }
                // Re-applies the ranking the user had selected, so a refresh does not jump back to
                // recent.
                switchToView(mType);
                break;
            default:
                // Other kinds, including TYPE_FETCH_STREAM_PTR, go to the base class and its
                // result is returned.
                handled = super.handleMessage(msg);
                break;
        }

        return handled;
    }

    /**
     * Adds advertising to the shout list based on the
     * ShoutsIntegration variables
     */
    private List<Shout> addAdvertising(List<Shout> _shouts) {

        if (ShoutsIntegration.advertisingIsActive && Check.notEmpty(_shouts)) {
            // advertisingInitialPosition counts from one and becomes a zero-based index; the step
            // counts the ad itself, so advertisingInterval shouts sit between two ads.
            int position = ShoutsIntegration.advertisingInitialPosition - 1;
            int interval = ShoutsIntegration.advertisingInterval + 1;

            // An interval of zero means a single placeholder at the initial position, added only
            // if that index is at most the list size, where equal to size appends at the end.
            if (ShoutsIntegration.advertisingInterval == 0) {
                if (position <= _shouts.size()) {
                    _shouts.add(position, new Shout("", "", "", "", null, 0, 0, 0, 0, 0, 0, null, null, 0, null, true, false, null));
                }
            } else {
                // The loop bound grows as placeholders go in. With initial position 3 and interval
                // 2, position is 2 and the step is 3; for shouts a to e, ads go in at index 2 and
                // then 5, giving a, b, ad, c, d, ad, e, and at index 6 the remainder (6-2)%3 is
                // not zero, so the loop ends at size 7.
                for (int i = 0; i < _shouts.size(); i++) {
                    if (i == position || (i >= position && (i - position) % interval == 0)) {
                        _shouts.add(i, new Shout("", "", "", "", null, 0, 0, 0, 0, 0, 0, null, null, 0, null, true, false, null));
                    }
                }
            }
        }
        // A null list yields a new empty list, so callers can pass the result straight to addAll.
        return _shouts != null ? _shouts : new ArrayList<Shout>();
    }

    /**
     * Hands the chosen backing list to the adapter; an index outside the three values leaves the
     * adapter unchanged but is still stored in mType. It also ends the loading state, because the
     * first feed is shown through here.
     */
    private void switchToView(int which) {

        if (which == VIEW_RECENT) {
            getAdapter().set(mShoutsRecent);
        } else if (which == VIEW_HYPED) {
            getAdapter().set(mShoutsHyped);
        } else if (which == VIEW_MOST_COMMENTED) {
            getAdapter().set(mShoutsMostCommented);
        }
        mType = which;
        ((Animatable) mShoutsLoading.getDrawable()).stop();
        mShoutsLoading.setVisibility(View.GONE);
        mRecyclerRefreshLayout.setEnabled(true);
    }

    /**
     * Sends a view event with a fixed Views entry and, under key 3, the ranking's name; an unknown
     * index sends the event with only the Views entry.
     */
    private void trackView(int index) {
        if (this.trackCombined) {
            HashMap<String, String> values = new HashMap<>();
            values.put("Views", "vibes");

            switch (index) {
                case VIEW_RECENT:
                    values.put("3", "newest");
                    break;
                case VIEW_HYPED:
                    values.put("3", "mostPopular");
                    break;
                case VIEW_MOST_COMMENTED:
                    values.put("3", "mostlyCommented");
                    break;
                default:
                    break;
            }

            TrackingManager.getInstance().trackViewEventWithValues(values);
        }
    }

    /**
     * Spinner entries come from the R.array.shouts_dropdown_order text array, and the closed
     * spinner and its dropdown rows get the same font and theme colors; the casts require both
     * item layouts to have a TextView as root.
     */
    private final class MyArrayAdapter extends ArrayAdapter<CharSequence> {

        private MyArrayAdapter(final Context ctx) {
            super(ctx, R.layout.item_spinner, ctx.getResources().getTextArray(R.array.shouts_dropdown_order));
            setDropDownViewResource(R.layout.item_dropdown);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            final TextView view = (TextView) super.getView(position, convertView, parent);
            TypefaceUtils.apply(view, "SourceSansPro-Regular.ttf");
            view.setBackgroundColor(ShoutsIntegration.getBackgroundColor());
            view.setTextColor(ShoutsIntegration.getFontKeyColor1());
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
            final TextView view = (TextView) super.getDropDownView(position, convertView, parent);
            TypefaceUtils.apply(view, "SourceSansPro-Regular.ttf");
            view.setBackgroundColor(ShoutsIntegration.getBackgroundColor());
            view.setTextColor(ShoutsIntegration.getFontKeyColor1());
            return view;
        }
    }
}
