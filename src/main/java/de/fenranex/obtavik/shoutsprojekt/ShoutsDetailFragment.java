/*
 * Shows one shout with its answers in a pull-to-refresh list, with a reply button and popups to
 * delete your own shouts or report other users' shouts. onActivityCreated reads the shout from the
 * arguments, inserts it as row 0 and wires up the list, the refresh gesture and the reply button.
 * onStart then asks for answers if only that row is present. Fetching, showing results and
 * scrolling all run as mHandler messages handled in handleMessage. mObj is the shared state: it is
 * passed to each fetch and to the reply screen, and a successful fetch replaces it.
 */
package de.fenranex.obtavik.shoutsprojekt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dinuscxj.refresh.RecyclerRefreshLayout;

import obtavik.com.helper.helper.Check;
import obtavik.com.helper.helper.ColorHelper;
import obtavik.com.tracking.controller.tracking.TrackingManager;

import de.fenranex.obtavik.shoutsprojekt.api.ShoutsApi;
import de.fenranex.obtavik.shoutsprojekt.api.models.Shout;
import de.fenranex.obtavik.shoutsprojekt.ui.fonts.TypefaceUtils;
import de.fenranex.obtavik.shoutsprojekt.ui.utils.DisplayUtils;
import de.fenranex.obtavik.shoutsprojekt.ui.utils.ViewUtils;
import de.fenranex.obtavik.shoutsprojekt.ui.views.ShoutsRefreshView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ShoutsDetailFragment extends ShoutsBaseVoteableFragment {

    /**
     * Message codes for handleMessage: the PTR code records when the pull started and then sends
     * the plain fetch code; a fetch that succeeds sends RECEIVED_ANSWERS; SCROLL carries an
     * adapter position.
     */
    private static final int TYPE_FETCH_ANSWERS = 0;
    private static final int TYPE_FETCH_ANSWERS_PTR = 1;
    private static final int TYPE_RECEIVED_ANSWERS = 2;
    private static final int TYPE_SCROLL_TO_POSITION = 3;

    /**
     * These views are assigned by ButterKnife.bind in onCreateView, so they are null before that
     * call.
     */
    @BindView(android.R.id.content)
    View mContentView;
    @BindView(R.id.shouts_loading)
    ImageView imageViewLoading;
    @BindView(R.id.shouts_empty)
    View mEmptyView;
    @BindView(R.id.shouts_refreshlayout)
    RecyclerRefreshLayout mRecyclerRefreshLayout;
    @BindView(R.id.shouts_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(android.R.id.button1)
    Button mReplyButton;
    /**
     * Request code for the reply screen; onActivityResult only handles results that carry this
     * code.
     */
    private final static int REQUEST_CREATE = 0;
    private MyShoutsStreamAdapter mStreamAdapter;
    /**
     * Time in milliseconds when the current pull-to-refresh began, or 0 when no pull is running; a
     * fetch uses it to hold back its results.
     */
    private long mPullToRefreshStart;
    /**
     * The shout on display: read from the arguments first, then replaced by the version returned
     * from each successful fetch.
     */
    private Shout mObj;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail, container, false);
        // Fills the @BindView fields through ShoutsDetailFragment_ViewBinding; onActivityCreated
        // relies on them being set.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fails at once when the arguments or the parcelable are missing, because every later step
        // needs mObj.
        Bundle args = getArguments();
        if (args == null) {
            throw new RuntimeException("getArguments() is null");
        }

        mObj = args.getParcelable("fragment-parcelable");
        if (mObj == null) {
            throw new RuntimeException("getParcelable() is null");
        }

        imageViewLoading.setVisibility(View.GONE);

        // Tracks the view only when the shout has an image URL or a description; value "2" is the
        // description when it is set, otherwise the image URL. Example: an empty description with
        // an image URL reports the URL.
        if( (mObj.image != null && Check.notEmpty(mObj.image.getUrl())  )  || Check.notEmpty(mObj.description)  ){
            HashMap<String, String> values = new HashMap<>();
            values.put("Views", "vibes");
            values.put("3", "detailview");
            values.put("2",  Check.isEmpty(mObj.description) ? mObj.image.getUrl() : mObj.description);
            TrackingManager.getInstance().trackViewEventWithValues(values);
        }

        mStreamAdapter = new MyShoutsStreamAdapter(getActivity());
        // Switches between the empty view and the list: any insert shows the list, and a removal
        // shows the empty view only once the item count reaches 0.
        mStreamAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                mEmptyView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                if (mStreamAdapter.getItemCount() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            }
        });
        // Registers this fragment as the adapter's listener, so overrides such as onItemClick and
        // onReport below can be called from the rows.
        mStreamAdapter.setListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mStreamAdapter);

        mRecyclerRefreshLayout.setAnimateToStartDuration(150);
        // The refresh header fills the width and is 120 converted by DisplayUtils.px in height; it
        // returns to the start position within 150 ms.
        mRecyclerRefreshLayout.setRefreshView(new ShoutsRefreshView(getActivity()), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.px(getActivity(), 120)));
        mRecyclerRefreshLayout.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull sends the PTR message with the current mObj, so the refresh uses the
                // latest fetched shout.
                mHandler.sendMessage(Message.obtain(mHandler, TYPE_FETCH_ANSWERS_PTR, mObj));
            }
        });


        mReplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Replies need a logged-in user. mObj is handed to the create screen, and its
                // result comes back to onActivityResult under REQUEST_CREATE.
                if (ensureUserLoggedIn()) {
                Intent intent = new Intent(getActivity(), ShoutsIntegration.getActivityClass());
                intent.putExtra("fragment-class", ShoutsCreateFragment.class);
                intent.putExtra("fragment-parcelable", mObj);
                    startActivityForResult(intent, REQUEST_CREATE);
                    view.clearAnimation();
                }
            }
        });

        // Inserts the parent shout as position 0 before any fetch; the adapter's isEmpty treats
        // this single row as empty.
        mStreamAdapter.insert(mObj);

        mContentView.setBackgroundColor(ShoutsIntegration.getBackgroundColor());
        mReplyButton.setBackgroundColor(ShoutsIntegration.getKeyColor1());
        mReplyButton.setTextColor(ShoutsIntegration.getColorForCellHeadline());
        TypefaceUtils.apply(mReplyButton, "SourceSansPro-Bold.otf");

        // The advertising callback is optional and is only told about the start when one is set.
        if (ShoutsIntegration.sAdvertisingCallback != null) {
            ShoutsIntegration.sAdvertisingCallback.onDetailShoutStarted();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Fetches only when the list holds nothing but the parent shout, so a restart after
        // answers have loaded does not fetch again.
        if (mStreamAdapter.isEmpty()) {
            mHandler.sendMessage(Message.obtain(mHandler, TYPE_FETCH_ANSWERS, mObj));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A reply from the create screen is inserted at once. The scroll to the position returned
        // by insert is delayed by 250 ms.
        if (requestCode == REQUEST_CREATE && resultCode == Activity.RESULT_OK && data != null) {
            Shout shout = data.getParcelableExtra("fragment-parcelable");
            if (shout != null) {
                int pos = mStreamAdapter.insert(shout);
                mHandler.sendMessageDelayed(Message.obtain(mHandler, TYPE_SCROLL_TO_POSITION, pos), 250L);
            }
        }
    }

    @Override
    protected ShoutsStreamAdapter getAdapter() {
        return mStreamAdapter;
    }

    @Override
    protected View getContentView() {
        return mContentView;
    }

    /**
     * Tapping a row does nothing here; the adapter also reports every row as disabled.
     */
    @Override
    public void onItemClick(ShoutsStreamAdapter.ViewHolder holder, Shout shout) {
    }

    @Override
    public void onReport(ShoutsStreamAdapter.ViewHolder holder, final Shout shout) {
        // Compares the current user with the shout's author to choose between the delete popup and
        // the report popup.
        boolean isMyShout = ShoutsIntegration.getUser().equals(shout.user);

        if (isMyShout) {
            // Own shouts can only be deleted
            View view = LayoutInflater.from(getContext()).inflate(R.layout
                    .item_dropdown, null);


            ((TextView)view).setText(Check.isEmpty(shout.parent) ? R.string.shouts_report_delete : R.string.shouts_report_answer_delete);
            ((TextView)view).setTextColor(
                    ShoutsIntegration.getFontKeyColor1()
            );
            ((TextView)view).setBackgroundColor(
                    ShoutsIntegration.getBackgroundColor()
            );

            ((TextView)view).setGravity(Gravity.LEFT);
            TypefaceUtils.apply(((TextView)view), "SourceSansPro-Regular.ttf");

            // The popup is anchored under the row's more view; being focusable and touchable
            // outside lets a tap elsewhere close it.
            final PopupWindow popup = new PopupWindow(view);
            popup.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.shouts_popup_shadow));
            popup.setOutsideTouchable(true);
            popup.setFocusable(true);


            popup.showAsDropDown(holder.more);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                        // The popup is dismissed before the login check, so it closes even when
                        // the delete does not go ahead.
                        popup.dismiss();


                    if (ensureUserLoggedIn()) {
                        // A successful delete goes through onShoutRemoved, which removes an answer
                        // or closes the screen; a failure only shows an error toast.
                        ShoutsIntegration.delete(shout, new ShoutsApi.Callback<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                onShoutRemoved(shout);
                            }

                            @Override
                            public void onFailure(int errorCode, Throwable t) {
                                ViewUtils.toast(mContentView, ViewUtils.Level.Error, R.string.general_could_not_send_request);
                            }
                        });
                    }
                }
            });


        } else {

            // Shouts of other users can be reported with one of the listed reasons
            String[] myResArray = getResources().getStringArray(R.array.shouts_report_options);
            // Each reason's index in this list is stored as the row's tag and later sent to report
            // as the reason.
            List<String> reportReasonsList = Arrays.asList(myResArray);


            // Stacks the reasons vertically inside a ScrollView so that a long list can scroll
            // inside the popup.
            LinearLayout linearLayout = new LinearLayout(getActivity());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            ScrollView scrollView = new ScrollView(getActivity());
            scrollView.addView(linearLayout);

            final PopupWindow popup = new PopupWindow(scrollView);
            popup.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.shouts_popup_shadow));
            popup.setOutsideTouchable(true);
            popup.setFocusable(true);
            popup.showAsDropDown(holder.more);

            for (int indexOfReportReasons = 0; indexOfReportReasons < reportReasonsList.size(); indexOfReportReasons++) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout
                        .item_dropdown, null);
                ((TextView)view).setText(reportReasonsList.get(indexOfReportReasons));
                ((TextView)view).setTextColor(
                        ShoutsIntegration.getFontKeyColor1()
                );
                ((TextView)view).setTag(indexOfReportReasons);

                ((TextView)view).setGravity(Gravity.LEFT);
                ((TextView)view).setBackgroundColor(
                        ShoutsIntegration.getBackgroundColor()
                );
                TypefaceUtils.apply(((TextView)view), "SourceSansPro-Regular.ttf");

                ((TextView)view).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popup.dismiss();

                        // The tag holds the Integer index set on this row, unboxed here; for
                        // example the third reason sends 2.
                        ShoutsIntegration.report(shout, (int) v.getTag(), new ShoutsApi.Callback<Void>() {
                            @Override
                            public void onSuccess(Void t) {
                                // A reported answer only leaves the list; a reported parent shout
                                // finishes the activity, since this screen exists only to show it.
                                if (Check.notEmpty(shout.parent)) {
                                    mStreamAdapter.remove(shout);
                                } else {
                                    getActivity().finish();
                                }

                                ViewUtils.toast(getContentView(), ViewUtils.Level.Normal, Check.isEmpty(shout.parent) ? R.string.shouts_successful_report_shout : R.string.shouts_successful_report_answer);
                            }

                            @Override
                            public void onFailure(int errorCode, Throwable t) {
                                ViewUtils.toast(mContentView, ViewUtils.Level.Error, R.string.general_could_not_send_request);
                            }
                        });
                    }
                });



                ((TextView)view).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {


                        // -1 is only a starting value; it is replaced before setBackgroundColor
                        // uses it.
                        int backgroundColor = -1;
                        Log.d(this.getClass().toString(), event.getAction()+ "");

                        // Press feedback: on DOWN or MOVE the background is darkened by 10% when
                        // its brightness is above 127, otherwise lightened by 0.1. Every other
                        // action restores the plain color. Returning false lets the click listener
                        // still fire.
                        if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (ColorHelper.getBrightness(ShoutsIntegration.getBackgroundColor()) > 127)
                                backgroundColor = ColorHelper.darken(ShoutsIntegration.getBackgroundColor(), 0.9f);
                            else
                                backgroundColor = ColorHelper.lighter(ShoutsIntegration.getBackgroundColor(), 0.1f);
                            ((TextView) view).setBackgroundColor(backgroundColor); return false;
                        }

                        ((TextView)view).setBackgroundColor(
                                ShoutsIntegration.getBackgroundColor()
                        );
                        return false;
                    }
                });

                // Rows are added after the popup is shown; the ScrollView inside the popup holds
                // them.
                linearLayout.addView(view);
            }

        }


    }

    @Override
    public void onShoutRemoved(Shout shout) {
        // A shout with a parent is an answer and is removed from the list; removing the parent
        // shout closes the screen. The same check picks the toast text.
        if (Check.notEmpty(shout.parent)) {
            mStreamAdapter.remove(shout);
        } else {
            getActivity().finish();
        }

        ViewUtils.toast(getContentView(), ViewUtils.Level.Normal, Check.isEmpty(shout.parent) ? R.string.shouts_hint_delete : R.string.shouts_hint_delete_answer);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Fetches the shout again with its answers. The rows become the parent followed by
        // answersObj, and TYPE_RECEIVED_ANSWERS replaces the adapter's contents with them.
        if (msg.what == TYPE_FETCH_ANSWERS) {
            ShoutsIntegration.answers((Shout) msg.obj, new ShoutsApi.Callback<Shout>() {
                @Override
                public void onSuccess(Shout obj) {
                    mRecyclerRefreshLayout.setRefreshing(false);

                    // dt is 0 for fetches not started by a pull. For a pull it is the elapsed
                    // time, but never less than 1000 ms: 300 ms elapsed gives 1000, 2500 ms gives
                    // 2500.
                    long dt = 0;
                    if (mPullToRefreshStart > 0L) {
                        dt = Math.max(System.currentTimeMillis() - mPullToRefreshStart, 1000L);
                        mPullToRefreshStart = 0L;
                    }

                    List<Shout> list = new ArrayList<>();
                    // When the server returns null, no message is posted and the list keeps its
                    // current rows.
                    if (obj != null) {
                        mObj = obj;
                        list.add(obj);
                        if (obj.answersObj != null) {
                            list.addAll(obj.answersObj);
                        }

                        mHandler.sendMessageDelayed(Message.obtain(mHandler, TYPE_RECEIVED_ANSWERS, list), dt);

                    }
                }

                @Override
                public void onFailure(int errorCode, Throwable t) {
                    // Resets the pull start time so that a later fetch without a pull is not
                    // delayed.
                    mPullToRefreshStart = 0L;
                    mRecyclerRefreshLayout.setRefreshing(false);
                    ViewUtils.toast(mContentView, ViewUtils.Level.Error, R.string.shouts_error_fetch_stream);
                }
            });

        } else if (msg.what == TYPE_FETCH_ANSWERS_PTR) {
            // Records when the pull started, then reuses the plain fetch path with the same shout.
            mPullToRefreshStart = System.currentTimeMillis();
            mHandler.sendMessage(Message.obtain(mHandler, TYPE_FETCH_ANSWERS, msg.obj));

        } else if (msg.what == TYPE_RECEIVED_ANSWERS) {
            mPullToRefreshStart = 0L;
            mRecyclerRefreshLayout.setRefreshing(false);
            // set replaces all rows, parent included; msg.obj is the list built in the fetch
            // callback.
            mStreamAdapter.set((List) msg.obj);

        } else if (msg.what == TYPE_SCROLL_TO_POSITION) {
            // The position is the Integer that insert returned in onActivityResult.
            mRecyclerView.smoothScrollToPosition((int) msg.obj);
        }

        // Returns true for every message, including codes this fragment does not know.
        return true;
    }

    /**
     * Removes every advertising shout in place and returns the same list, so the list passed in
     * must support Iterator.remove.
     */
    private List<Shout> removeAdvertisement(List<Shout> shouts) {
        Iterator<Shout> iterator = shouts.iterator();

        while (iterator.hasNext()) {
            Shout next = iterator.next();
            if (next.isAdvertising) {

                iterator.remove();
            }
        }

        return shouts;
    }

    /**
     * Position 0 is the parent, with view type TYPE_SHOUT and a spacer. Answers use TYPE_ANSWER
     * with randomized alpha, and no row is enabled.
     */
    private final class MyShoutsStreamAdapter extends ShoutsStreamAdapter {

        private MyShoutsStreamAdapter(Context ctx) {
            super(ctx, true);
        }

        /**
         * Row 0 is always the parent shout; every later row is drawn as an answer.
         */
        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_SHOUT : TYPE_ANSWER;
        }

        // Only the parent shout is present, no answers loaded yet
        @Override
        public boolean isEmpty() {
            return getItemCount() == 1;
        }

        /**
         * Only the parent row gets a spacer.
         */
        @Override
        boolean shouldDrawSpacer(int position) {
            return position == 0;
        }

        @Override
        boolean shouldRandomizeAlpha(int position) {
            // Only answers, at position 1 and after, get randomized alpha.
            return position > 0;
        }

        @Override
        boolean isEnabled(int position) {
            // No row is enabled.
            return false;
        }

    }

}
