/*
 * Shows the radio's content feed as a list: stored active containers, plus system rows from
 * SystemContainerHelper, plus ad rows spaced by the saved advertising config. While the tab is
 * visible, a handler runnable asks the server for container changes at once and then every
 * interval; each reply is written to ContainerDataSource and the list is rebuilt from it. The
 * fragment also observes Advertising. Ad state changes either pin the scroll position or trigger
 * the same rebuild. onVisible and onHidden start and stop the polling, the ad observer and the ad
 * request cycle together. Tapping a row opens a detail activity, the push prompt or the shouts
 * tab, depending on the row type.
 */
package obtavik.com.crowdradiocore.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.example.database.ContainerDataSource;
import com.google.gson.Gson;

import obtavik.com.advertisingutils.IAdvertisingCallback;
import obtavik.com.advertisingutils.model.AdvertisingResponse;
import obtavik.com.advertisingutils.model.EAdvertisingType;
import obtavik.com.advertisingutils.model.EState;
import obtavik.com.crowdradiocore.ObtaVikApplication;
import obtavik.com.crowdradiocore.Helper.AdvertisingHelper;
import obtavik.com.crowdradiocore.Helper.BrandHelper;
import obtavik.com.crowdradiocore.Helper.EnvironmentHelper;
import obtavik.com.crowdradiocore.Helper.ImageHelper;
import obtavik.com.crowdradiocore.Helper.PushNotificationHelper;
import obtavik.com.crowdradiocore.Helper.SystemContainerHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.controller.advertising.Advertising;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorConstants;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorMapper;
import obtavik.com.crowdradiocore.ui.activities.ContainerActivity;
import obtavik.com.crowdradiocore.ui.adapter.TimelineListAdapter;
import obtavik.com.crowdradiocore.ui.custom.CANotification;
import obtavik.com.crowdradiocore.ui.view.VotingView;
import obtavik.com.helper.helper.Check;
import obtavik.com.helper.helper.RandomHelper;
import obtavik.com.models.request.ContainerListRequest;
import obtavik.com.models.request.RangeRequest;
import obtavik.com.models.response.appstart.AdvertisingConfig;
import obtavik.com.models.response.containerList.Container;
import obtavik.com.models.response.containerList.ContainerListResponse;
import obtavik.com.models.response.shouts.Shout;
import obtavik.com.network.Api;
import obtavik.com.network.IResponseCallback;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;
import obtavik.com.sharedpreferences.ContainerListSharedPreferenceManager;
import obtavik.com.sharedpreferences.PushServiceSharedPreferenceManager;
import obtavik.com.tracking.controller.tracking.TrackingManager;

import de.fenranex.obtavik.shoutsprojekt.ShoutsFragment;
import de.fenranex.obtavik.shoutsprojekt.ShoutsSharedPreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class TimelineFragment extends CAFragment implements Observer {

    /**
     * Public static flag, set true in onVisible and false in onHidden. The ad rows read it: while
     * the timeline is hidden they leave the one ad view to the shouts stream.
     */
    public static boolean updateTimeline = true;
    /**
     * Range length asked for when the user has scrolled to the end or when nothing is stored yet.
     */
    private static final int NUMBER_OF_NEW_CONTAINERS = 10;
    /**
     * Polling period: 10 s in development builds, 60 s otherwise.
     */
    private static final int CONTAINER_UPDATE_INTERVAL_IN_MILLISECONDS = EnvironmentHelper.isDevelopment() ? 10000 : 60000;

    @BindView(R.id.timeline_listview)
    ListView listview;
    @BindView(R.id.linearlayout_notification_outer)
    CANotification notification;

    private IResponseCallback iResponseCallback;
    private TimelineListAdapter timelineListAdapter;
    /**
     * The list handed to the adapter in setupContainers; after that it is only cleared and
     * refilled in place, never reassigned.
     */
    List<Container> containers;
    /**
     * Adapter index of the second visible row, recorded on a PRE_REQUEST ad state so the same row
     * can be put back after the list changes.
     */
    private int position;
    /**
     * Top in pixels of the second visible child, recorded together with position.
     */
    private int offset;
    /**
     * Only when the top visible row was an ad is the saved position restored.
     */
    private boolean isFirstVisibleItemAdvertising;
    private Handler containerUpdateHandler = new Handler();

    /**
     * Set when the user reaches the last row; the next fetch then asks for
     * NUMBER_OF_NEW_CONTAINERS more items and clears it when building the request.
     */
    private boolean isLoadingContainers = false;

    /**
     * Fetches first and then reposts itself, so one posting keeps polling until
     * resetContainerUpdateHandler removes it.
     */
    private Runnable containerUpdateRunnable = new Runnable() {
        public void run() {
            getContainerObjects();
            containerUpdateHandler.postDelayed(this, CONTAINER_UPDATE_INTERVAL_IN_MILLISECONDS);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance and its fields survive configuration changes; onCreateView still
        // runs again and setup rebuilds the views and the adapter.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) {
        View rootView = _inflater.inflate(R.layout.fragment_timeline, _container, false);
        ButterKnife.bind(this, rootView);
        setup();
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code used in onTimeLineClick when opening ContainerActivity.
        if (requestCode == ContainerActivity.KEY_RETURN_FROM_DETAIL_VIEW) {
            // The ad controller is resumed when coming back from the detail view; if the return ad
            // moves to REQUEST, it is paused again.
            Advertising.getInstance().onResume(getActivity());
            AdvertisingHelper.showAdvertisingOnDetailviewReturn(getContext(), new IAdvertisingCallback() {
                @Override
                public void onResponse(AdvertisingResponse _response) {
                    if (_response.getState() == EState.REQUEST) {
                        Advertising.getInstance().onPaused(getActivity());
                    }
                }

                @Override
                public void onFailure(String _message) {

                }
            });

            // The push alert is offered only if all four hold: the brand uses push, an app id is
            // stored, the system allows notifications, and the alert has not been shown before.
            if (BrandHelper.usesPushService() && PushServiceSharedPreferenceManager.getAppId(getContext()) != null && PushNotificationHelper.isPushAllowedBySystem(getActivity()) && !PushServiceSharedPreferenceManager.isAlertShown(getContext())) {
                PushNotificationHelper.showPushNotificationAlert(getActivity(), null);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onTabClicked() {
        super.onTabClicked();
        // A second tap on an already selected tab scrolls the feed back to the first row.
        scrollToTop();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Registering as observer before the request cycle starts means this fragment receives the
        // first ad response; setupContainerUpdateHandler triggers an immediate fetch.
        Advertising.getInstance().addObserver(this);
        updateTimeline(true);
        setupContainerUpdateHandler();
        setupSystemContainers();
        Advertising.getInstance().onResume(getActivity());
        Advertising.getInstance().startRequestCycle();

    }

    @Override
    public void onHidden() {
        super.onHidden();
        // Exact reverse of onVisible, so polling and ad requests stop while another tab is shown.
        Advertising.getInstance().deleteObserver(this);
        updateTimeline(false);
        resetContainerUpdateHandler();
        Advertising.getInstance().onPaused(getActivity());
        Advertising.getInstance().pauseRequestCycle();
    }

    @Override
    public void update(Observable _observable, Object _object) {
        // The observable is always passed an AdvertisingResponse or null; any other object would
        // fail this cast.
        AdvertisingResponse response = (AdvertisingResponse) _object;

        // Scroll pinning needs at least two rows on screen. Null responses, other states, or fewer
        // than two children fall through to the full rebuild below.
        if ((response != null && listview.getChildAt(1) != null) && (response.getState() != null && (response.getState() == EState.PRE_REQUEST || response.getState() == EState.REQUEST))) {
            if (response.getState() == EState.PRE_REQUEST) {
                // Example: first visible row 4 with its next child at top 120 stores position 5
                // and offset 120, and setSelectionFromTop(5, 120) later puts that row back at 120
                // px.
                position = listview.getFirstVisiblePosition() + 1;
                offset = listview.getChildAt(1).getTop();
                isFirstVisibleItemAdvertising = timelineListAdapter.getItem(listview.getFirstVisiblePosition()).getType().equals("advertisement");
            }

            if (isFirstVisibleItemAdvertising) {
                listview.setSelectionFromTop(position, offset);
            }
        } else {
            Log.d(logTag, "advertising arrived");

            // The rebuild reads the active list again instead of reusing the current rows. An
            // empty or null result leaves the list untouched.
            List<Container> newContainers = ContainerDataSource.getActiveList(getContext());

            if (Check.notEmpty(newContainers)) {
                // The shared list is emptied and refilled here, and the adapter is notified once
                // at the end.
                timelineListAdapter.setNotifyOnChange(false);
                containers.clear();
                containers.addAll(newContainers);

                // System rows go in before ad rows, so ad positions are counted over content and
                // system rows together.
                SystemContainerHelper.addSystemContainersToList(getContext(), containers);

                if (response != null) {

                    if (response.getType() == EAdvertisingType.NATIVE_AD) {
                        // Native ads have their image fetched into Picasso's cache ahead of time,
                        // so the ad row can show it without waiting.
                        ImageHelper.getUnsafePicasso(getContext()).load(response.getImageUrl()).fetch();
                    }

                    // Ad rows are inserted only when the ad controller holds a response. A null
                    // response here still rebuilds the list, but without ads.
                    if (Advertising.getInstance().getResponse() != null) {
                        addAdContainersToList();
                    }
                }

                timelineListAdapter.notifyDataSetChanged();

                // Restores the row saved at PRE_REQUEST so the inserted ad does not shift what the
                // user was reading.
                if (isFirstVisibleItemAdvertising) {
                    listview.setSelectionFromTop(position, offset);
                }
            }
        }
    }

    @OnItemClick(R.id.timeline_listview)
    public void onTimeLineClick(AdapterView<?> _parent, View _view, int position, long _id) {
        Container container = (Container) _parent.getItemAtPosition(position);

        // Container type chooses the action: ad rows ignore taps; "push" and "vibe" are system
        // rows; every other type opens the detail view.
        switch (container.getType()) {
            case "advertisement":
                break;
            case "push":
                HashMap<String, String> values = new HashMap<>();
                values.put("Category", "interaction");
                values.put("Action", "clickSystemContent");
                values.put("Label", container.getDescription());
                TrackingManager.getInstance().trackUserEventWithValues(values);

                // The push system row is removed and the system rows are prepared again, so the
                // tapped prompt no longer appears after the rebuild below.
                SystemContainerHelper.deleteSystemContainer(getContext(), "push");
                SystemContainerHelper.prepare(getContext());
                // iResponseCallback refreshes the adapter once the alert reports back.
                PushNotificationHelper.showPushNotificationAlert(getActivity(), iResponseCallback);
                containers.clear();
                List<Container> activeContainers = ContainerDataSource.getActiveList(getContext());
                if (activeContainers != null) {
                    containers.addAll(activeContainers);
                }
                SystemContainerHelper.addSystemContainersToList(getContext(), containers);
                // Unlike update and the polling callback, this rebuild adds ad rows without first
                // checking for an ad response; the config alone decides.
                addAdContainersToList();
                timelineListAdapter.notifyDataSetChanged();
                break;
            case "vibe":
                List<Fragment> fragments = getFragmentManager().getFragments();
                // Runs only if a shouts tab index is known. The break below stops at the first
                // PagerFragment found.
                if (!Check.isEmpty(fragments) && PagerFragment.indexOfShoutsTab >= 0) {
                    for (Fragment fragment : fragments) {
                        if (fragment != null && fragment instanceof PagerFragment) {
                            HashMap<String, String> values1 = new HashMap<>();
                            values1.put("Category", "interaction");
                            values1.put("Action", "clickSystemContent");
                            values1.put("Label", container.getDescription());
                            TrackingManager.getInstance().trackUserEventWithValues(values1);

                            String shoutsJson = ShoutsSharedPreferenceManager.getFeaturedShout(getContext());
                            // The featured shout is stored as JSON in preferences and parsed here
                            // for its id before switching tabs.
                            Shout shout = new Gson().fromJson(shoutsJson, Shout.class);
                            ShoutsFragment.openShoutId(shout.getId());
                            ((PagerFragment) fragment).swipeToPosition(PagerFragment.indexOfShoutsTab);
                            break;
                        }
                    }
                }
                break;
            default:
                // Prepared votings are cleared before the detail activity opens. The container
                // travels to it as JSON under CONTENT_CONTAINER_ID_KEY.
                VotingView.resetPreparedVotings();
                Intent intent = new Intent(getActivity(), ContainerActivity.class);
                intent.putExtra("CONTENT_CONTAINER_ID_KEY", new Gson().toJson(container));
                // This request code is matched in onActivityResult.
                getActivity().startActivityForResult(intent, ContainerActivity.KEY_RETURN_FROM_DETAIL_VIEW);
                getActivity().overridePendingTransition(R.anim.pull_left_from_right, R.anim.fade_out_slow);
                break;
        }
    }

    private void setup() {
        // Order matters: setupVariables must run before setupContainers, because the adapter is
        // built with iResponseCallback and would otherwise receive null. System rows are prepared
        // before the first list is built.
        setupBasic();
        setupVariables();
        setupBackgroundColor();
        setupListview();
        setupSystemContainers();
        setupContainers();
        setupVisibilityOnStart();
    }

    private void setupVariables() {
        this.logTag = "fragment_timeline";
        // Shared callback for the adapter and the push alert; any response just redraws the list
        // and failures are ignored.
        this.iResponseCallback = new IResponseCallback() {
            @Override
            public void onResponse(Object _object) {
                timelineListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String _errorMessage) {
            }
        };
    }

    private void setupBackgroundColor() {
        listview.setBackgroundColor(ColorMapper.get(ColorConstants.mapCellBgColor));
    }

    private void setupListview() {
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Fires on any scroll state change while the last row is visible. The flag keeps
                // repeated events from restarting the fetch until that fetch's request has been
                // built.
                if (listview.getLastVisiblePosition() >= listview.getCount() - 1 && !isLoadingContainers) {
                    isLoadingContainers = true;
                    HashMap<String, String> values = new HashMap<>();
                    values.put("Category", "multimediaFeed");
                    values.put("Action", "scrolling");
                    TrackingManager.getInstance().trackUserEventWithValues(values);

                    // Removing and reposting the runnable runs a fetch at once, with
                    // isLoadingContainers set so it asks for more items; the normal interval then
                    // starts from this point.
                    resetContainerUpdateHandler();
                    setupContainerUpdateHandler();
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    VotingView.resetPreparedVotings();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        });
    }

    private void setupSystemContainers() {
        SystemContainerHelper.prepare(getContext());
    }

    private void setupContainers() {
        // Starts with the active list from storage. A null result becomes an empty list so the
        // adapter always has a list to hold.
        containers = ContainerDataSource.getActiveList(getContext());

        if (containers == null) {
            containers = new ArrayList<>();
        }

        timelineListAdapter = new TimelineListAdapter(getActivity(), containers, iResponseCallback, notification);
        listview.setAdapter(timelineListAdapter);
    }

    private void updateTimeline(boolean _state) {
        Log.d(logTag, String.format("updating %s", _state));
        // Writes the static flag that the ad rows read; the instance method and the static field
        // share a name.
        updateTimeline = _state;
    }

    private void getContainerObjects() {
        // Applies the server's changes in the order delete, update, create, stores the reply date
        // as the next "since" value, then rebuilds the shown list the same way update does.
        IResponseCallback callback = new IResponseCallback() {

            @Override
            public void onResponse(Object _object) {
                Log.d(logTag, "container received");
                ContainerListResponse response = (ContainerListResponse) _object;
                if (response != null) {
                    ContainerListSharedPreferenceManager.setSince(getContext(), response.getDate());
                    ContainerDataSource.delete(getContext(), response.getDeleted());
                    ContainerDataSource.update(getContext(), response.getUpdated());
                    ContainerDataSource.save(getContext(), response.getCreated());

                    List<Container> activeContainers = ContainerDataSource.getActiveList(getContext());

                    // A null active list keeps the current rows on screen.
                    if (activeContainers != null) {

                        timelineListAdapter.setNotifyOnChange(false);
                        containers.clear();
                        containers.addAll(activeContainers);

                        SystemContainerHelper.addSystemContainersToList(getContext(), containers);

                        if (Advertising.getInstance().getResponse() != null) {
                            addAdContainersToList();
                        }

                        timelineListAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(String _errorMessage) {

            }
        };

        // This local list shadows the field: it is every stored container, not only the active
        // ones shown. Its ids tell the server what the client already has.
        List<Container> containers = ContainerDataSource.getList(ObtaVikApplication.getContext());

        if (containers == null) {
            containers = new ArrayList<>();
        }

        List<Integer> currentIds = new ArrayList<>();

        for (Container container : containers) {
            currentIds.add(container.getId());
        }

        RangeRequest timelineRange = new RangeRequest();
        timelineRange.setCurrentIds(currentIds);

        // A length of 0 asks only for changes since the stored date. NUMBER_OF_NEW_CONTAINERS is
        // requested when paging or when storage is empty.
        if (isLoadingContainers || containers.size() == 0) {
            timelineRange.setLength(NUMBER_OF_NEW_CONTAINERS);
            isLoadingContainers = false;
        } else {
            timelineRange.setLength(0);
        }

        ContainerListRequest containerListRequest = new ContainerListRequest();
        containerListRequest.setApiKey(ConfigSharedPreferenceManager.getApiKey(getContext()));
        containerListRequest.setSince(ContainerListSharedPreferenceManager.getSince(getContext()));
        containerListRequest.setRange(timelineRange);

        Api.postContainerList(containerListRequest, callback);
    }

    private void scrollToTop() {
        listview.smoothScrollToPosition(0);
    }

    private void setupContainerUpdateHandler() {
        // A delay of 0 runs the first fetch on the next loop of the handler's thread.
        containerUpdateHandler.postDelayed(containerUpdateRunnable, 0);
    }

    private void resetContainerUpdateHandler() {
        // Removes any pending run, so the polling chain stops until it is posted again.
        containerUpdateHandler.removeCallbacks(containerUpdateRunnable);
    }

    private void addAdContainersToList() {
        AdvertisingConfig advertisingConfig = ConfigSharedPreferenceManager.getAdvertisingConfig(getContext());

        if (advertisingConfig != null && advertisingConfig.isActive()) {
            // The config position is 1-based and the interval counts content rows between ads.
            // Example: initialPosition 3 and repeatInterval 4 give index 2 and step 5.
            int initialPosition = advertisingConfig.getInitialPosition() - 1;
            int interval = advertisingConfig.getRepeatInterval() + 1;

            // repeatInterval 0 means a single ad. An index past the end of the list inserts no ad.
            if (advertisingConfig.getRepeatInterval() == 0) {
                Container adContainer = new Container();
                adContainer.setType("advertisement");
                // Each ad row gets a random numeric id built from a six-digit hash.
                adContainer.setId(Integer.parseInt(RandomHelper.getRandomNumberHash(6)));
                if (initialPosition <= containers.size()) {
                    containers.add(initialPosition, adContainer);
                }
            } else {
                // The loop bound reads the growing size on each pass. With 10 rows and index 2 and
                // step 5, ads land at 2 and 7 and the list ends with 12 rows, four content rows
                // between the two ads.
                for (int counter = 0; counter < containers.size(); counter++) {
                    if (counter == initialPosition || (counter >= initialPosition && (counter - initialPosition) % interval == 0)) {
                        Container adContainer = new Container();
                        adContainer.setType("advertisement");
                        adContainer.setId(Integer.parseInt(RandomHelper.getRandomNumberHash(6)));
                        containers.add(counter, adContainer);
                    }
                }
            }
        }
    }
}
