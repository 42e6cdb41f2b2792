/*
 * Shows the configured radio streams as swipeable pages of a ViewPager, one child StreamFragment
 * per stream, with a dot indicator when more than one stream remains. onCreateView binds the views
 * and runs setup, which loads the stream config, drops the stream named by the menu item's URL,
 * attaches the adapter and registers this fragment as the page listener. currentStreamFragment
 * tracks the child that matches the selected page. Page changes hide the old child, show the new
 * one and store the index. A separate selection activity, started for a result, returns a position
 * that prepares the player and swipes to that page.
 */
package obtavik.com.crowdradiocore.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.viewpagerindicator.CirclePageIndicator;

import obtavik.com.crowdradiocore.Helper.ImageHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.audio.StreamPlayerService;
import obtavik.com.crowdradiocore.ui.activities.MainActivity;
import obtavik.com.crowdradiocore.ui.activities.StreamSelectionActivity;
import obtavik.com.crowdradiocore.ui.adapter.StreamAdapter;
import obtavik.com.crowdradiocore.ui.navigation.NavigationHelper;
import obtavik.com.crowdradiocore.ui.templating.TemplateViewProvider;
import obtavik.com.helper.helper.Check;
import obtavik.com.models.response.appstart.StreamConfig;
import obtavik.com.models.response.appstart.StreamDescription;
import obtavik.com.rms.controller.RMS;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;
import obtavik.com.sharedpreferences.StreamSelectionSharedPreferenceManager;

import java.util.List;

public class RadioFragment extends CAFragment implements ViewPager.OnPageChangeListener {

    @BindView(R.id.fragment_radio_viewpager)
    ViewPager viewPager;

    @BindView(R.id.fragment_radio_view_indicator)
    CirclePageIndicator indicator;

    /**
     * Set once the indicator has been styled and placed, so renderStreamDisplayDots does its work
     * only on its first effective call.
     */
    private boolean pagingDotsRendered = false;
    /**
     * True only when the filtered config has two or more streams. It gates the indicator styling,
     * the selection icon, its click callback and the automatic selection screen on first
     * visibility.
     */
    private boolean multipleStreamsAvailable;
    /**
     * Child page whose stream id matches the selected position. It stays null until a lookup finds
     * a match, and a failed lookup leaves the old value in place.
     */
    private StreamFragment currentStreamFragment;
    /**
     * Config after the filtering in setupStreams; positions given to setCurrentStreamFragment
     * index into its stream list.
     */
    private StreamConfig streamConfig;
    /**
     * The host activity cast to MainActivity in setupVariables, so this fragment must be hosted by
     * MainActivity.
     */
    private IStreamSelection iStreamSelection;


    @Override
    public void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        // Keeps this instance and its fields across configuration changes of the activity, while
        // onCreateView still runs again for each new view.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater _inflater, @Nullable ViewGroup _container, @Nullable Bundle _savedInstanceState) {
        final View view = _inflater.inflate(R.layout.fragment_radio, _container, false);
        // Binding must come before setup, because setup already uses viewPager and indicator.
        ButterKnife.bind(this, view);
        setup(view);
        return view;
    }

    @Override
    public void onActivityResult(int _requestCode, int _resultCode, Intent _intent) {
        // Only the result of startStreamSelectionActivity counts; any other code or a cancelled
        // result is ignored.
        if (_requestCode == StreamSelectionActivity.ACTIVITY_RESULT_KEY && _resultCode == Activity.RESULT_OK) {
            // -1 is the default when the extra is absent, and the check below skips it.
            int position = _intent.getIntExtra("CHANNEL_PROMOTION_PLAYER_POSITION", -1);
            if (position >= 0) {
                try {

                    StreamDescription streamDescription = ConfigSharedPreferenceManager.getStreamConfig(getContext()).getStreams().get(position);
                    TemplateViewProvider templateViewProvider = new TemplateViewProvider(getContext(), streamDescription.getPlayerDesign());
                    // The stop image handed to RMS is decoded from the pause button resource of
                    // the stream's player design.
                    RMS.setStopImage(BitmapFactory.decodeResource(getResources(), templateViewProvider.getPauseButton()));

                    // Take screenshot of main activity and black out with transulaent overlay
                    Bitmap bmp = ((MainActivity)getActivity()).getScreenshot(true);
                    // Same blur and darken steps, with the same arguments, as
                    // startStreamSelectionActivity uses for its background.
                    bmp = ImageHelper.blur(getContext(), bmp, 20f, 25f);
                    bmp = ImageHelper.darken(getContext(), bmp, 15f);
                    RMS.setBackground(bmp);
                    // The player is prepared first, then the pager is moved so the visible page
                    // matches the chosen stream.
                    MainActivity.getmService().preparePlayer(getContext(), streamDescription);
                    swipeToPlayer(position);

                } catch (OutOfMemoryError _exception) {
                    _exception.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * May open the selection screen first. Then, if no child is current yet, it picks the stored
     * index and runs onVisible. When currentStreamFragment is already set, as with a retained
     * instance, only the first step happens.
     */
    @Override
    public void onVisibleInitDelayed() {
        startStreamSelectionOnFirstVisibility();

        if(currentStreamFragment == null) {
            setupCurrentStream();
            onVisible();
        }
    }

    @Override
    public void onVisible() {
        showStreamSelectionIcon(true);
        if(currentStreamFragment != null) {
            currentStreamFragment.onVisible();
        }
    }

    @Override
    public void onHidden() {
        showStreamSelectionIcon(false);
        if(currentStreamFragment != null && currentStreamFragment != null) {
            currentStreamFragment.onHidden();
        }
    }

    @Override
    public void onPageScrolled(int _position, float _positionOffset, int _positionOffsetPixels) {

    }

    /**
     * The order is hide old, look up new, show new. If no child matches, currentStreamFragment is
     * unchanged, so the same child gets onHidden and then onVisible. The stored index is what
     * setupCurrentStream reads later.
     */
    @Override
    public void onPageSelected(int _position) {
        if(currentStreamFragment != null) {
            currentStreamFragment.onHidden();
        }
        setCurrentStreamFragment(_position);
        if(currentStreamFragment != null) {
            currentStreamFragment.onVisible();
        }
        StreamSelectionSharedPreferenceManager.putIndexOfSelectedStream(getContext(), _position);
    }

    @Override
    public void onPageScrollStateChanged(int _state) {
    }

    /**
     * Negative positions are ignored. setCurrentStreamFragment is also called directly, so
     * currentStreamFragment updates even when the page does not change.
     */
    public void swipeToPlayer (int _position) {
        if (_position >= 0) {
            viewPager.setCurrentItem(_position);
            setCurrentStreamFragment(_position);
        }
    }

    /**
     * Puts the indicator's bottom 10dp above _xtop. Example: density 2, _xtop 800 and indicator
     * height 24 give a top margin of 800 - 24 - 20 = 756 px, and a dot radius of 8 px. The dots
     * are opaque white when filled and translucent white otherwise, with no stroke.
     */
    public void renderStreamDisplayDots(int _xtop){
        if(!pagingDotsRendered && multipleStreamsAvailable) {
            float density = getResources().getDisplayMetrics().density;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicator.getLayoutParams();
            params.setMargins(0, ((int) (_xtop - indicator.getHeight() - density * 10)), 0, 0);
            indicator.setLayoutParams(params);
            indicator.setRadius(density * 4);
            indicator.setFillColor(0xFFFFFFFF);
            indicator.setPageColor(0x33ffffff);
            indicator.setStrokeWidth(density * 0);
            pagingDotsRendered = true;
        }
    }

    /**
     * Forwards the status to every child, casting each to StreamFragment. Any exception, a failed
     * cast included, is printed and ends the loop for the children not yet reached.
     */
    public void updatePlayerStatusOfChildFragments(final StreamDescription _streamDescription, final StreamPlayerService.playerStatus _status) {
        try {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    ((StreamFragment)fragment).updatePlayerStatus(_streamDescription, _status);
                }
            }
        } catch (Exception _exception) {
            _exception.printStackTrace();
        }
    }

    /**
     * Order matters: setupVariables must precede setupStreamSelection, which uses
     * iStreamSelection. setupStreams must also precede it, since it sets multipleStreamsAvailable.
     */
    private void setup(final View _view) {
        setupBasic();
        setupView(_view);
        setupVariables();
        setupStreams();
        setupStreamSelection();
        setupVisibilityOnStart();
    }

    private void setupView(final View _view) {
        _view.setBackgroundColor(getResources().getColor(android.R.color.black));
    }

    private void setupVariables() {
        iStreamSelection = (MainActivity)getActivity();
    }

    private void setupStreams() {
        streamConfig = ConfigSharedPreferenceManager.getStreamConfig(getActivity());
        // A non-empty menu item URL is parsed as a stream id and that stream is removed. A
        // non-numeric URL makes Integer.valueOf throw NumberFormatException.
        if(Check.notEmpty(menuItem.getUrl())) {
            int streamId = Integer.valueOf(menuItem.getUrl());
            streamConfig = NavigationHelper.removeStreams(streamConfig, streamId);
        }

        // A missing config or list, or a list of zero or one stream, hides the indicator. For
        // example, one stream leaves multipleStreamsAvailable false.
        if(streamConfig == null || streamConfig.getStreams() == null || streamConfig.getStreams().size()<=1) {
            multipleStreamsAvailable = false;
            indicator.setVisibility(View.GONE);
        } else {
            multipleStreamsAvailable = true;
        }

        // The adapter and indicator are wired even when streamConfig is null.
        final StreamAdapter streamAdapter = new StreamAdapter(getChildFragmentManager(), streamConfig);
        viewPager.setAdapter(streamAdapter);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(this); // This will notify us when another stream has been selected
    }

    private void setupCurrentStream() {
        // Choose the selected stream
        int selectedStreamIndex = StreamSelectionSharedPreferenceManager.getIndexOfSelectedStream(getContext());
        // An index at or beyond the list size is ignored by setCurrentStreamFragment, while
        // setCurrentItem still receives it.
        setCurrentStreamFragment(selectedStreamIndex);
        viewPager.setCurrentItem(selectedStreamIndex);
    }

    private void setupStreamSelection() {
        if(multipleStreamsAvailable) {
            iStreamSelection.setOnClickCallback(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startStreamSelectionActivity();
                }
            });
        }
    }

    /**
     * Callers must pass a non-negative position, since only the upper bound is checked. The child
     * is matched by stream id rather than by its place in the child list, so the list's order does
     * not matter.
     */
    private void setCurrentStreamFragment(final int _position) {

        List<Fragment> fragments = getChildFragmentManager().getFragments();

        if ((fragments != null) && (streamConfig != null) && (streamConfig.getStreams() != null) && (_position < streamConfig.getStreams().size())) {
            int activeId = streamConfig.getStreams().get(_position).getId();

            for (Fragment fragment : fragments) {
                StreamFragment streamFragment = ((StreamFragment)fragment);
                if ((streamFragment.getStreamDescription() != null) && (streamFragment.getStreamDescription().getId() == activeId)) {
                    currentStreamFragment = streamFragment;
                    break;
                }
            }
        }
    }

    /**
     * Runs only if the user has never clicked a channel and several streams exist. It waits for
     * the next global layout pass of the activity's outer layout before taking the screenshot,
     * then removes the listener so it fires once.
     */
    private void startStreamSelectionOnFirstVisibility() {
        if(!StreamSelectionSharedPreferenceManager.getClickedOnChannel(getContext()) && multipleStreamsAvailable) {
            ((MainActivity)getActivity()).getLayoutOuter().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    startStreamSelectionActivity();
                    ((MainActivity)getActivity()).getLayoutOuter().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    private void startStreamSelectionActivity() {
        // Take screenshot of main activity and black out with transulaent overlay
        StreamSelectionActivity.bitmapBackground = ((MainActivity)getActivity()).getScreenshot(true);
        StreamSelectionActivity.bitmapBackground = ImageHelper.blur(getContext(), StreamSelectionActivity.bitmapBackground, 20f, 25f);
        StreamSelectionActivity.bitmapBackground = ImageHelper.darken(getContext(), StreamSelectionActivity.bitmapBackground, 15f);

        Intent intent = new Intent(getActivity(), StreamSelectionActivity.class);
        // The activity starts the request, and the result is handled under this code in
        // onActivityResult.
        getActivity().startActivityForResult(intent, StreamSelectionActivity.ACTIVITY_RESULT_KEY);
    }

    /**
     * With a single stream the icon is never touched, in either direction.
     */
    private void showStreamSelectionIcon(final boolean _state) {
        if(multipleStreamsAvailable) {
            iStreamSelection.showIcon(_state);
        }
    }

    /**
     * Implemented by the host activity. setOnClickCallback receives the handler that opens the
     * selection screen, and showIcon follows this fragment's visibility.
     */
    public interface IStreamSelection {
        public void setOnClickCallback(final View.OnClickListener _onClickListener);
        public void showIcon(final boolean _state);
    }

}
