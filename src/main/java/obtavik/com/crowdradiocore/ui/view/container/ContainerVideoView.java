/*
 * Builds the detail view for a video container and styles the small duration overlay that other
 * callers can reuse through a static method. getDetailView inflates the detail layout and lets the
 * base class fill in the common container info. It then tints and shows the play/pause icon and
 * hands the length box to updateVideoOverlay. That method writes the formatted duration with an
 * hour or minute suffix and applies the mapped icon, text and background colours.
 */
package obtavik.com.crowdradiocore.ui.view.container;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.widget.NestedScrollView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorConstants;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorMapper;
import obtavik.com.helper.helper.FormatHelper;
import obtavik.com.models.response.containerList.Container;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;

public class ContainerVideoView extends BaseContainerView {

    public ContainerVideoView(Container _container, Context _context) {
        super(_container, _context);
    }

    public View getDetailView(NestedScrollView.OnScrollChangeListener _listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_container_detail_video, null);
        setupView(view);
        initializeAndDisplayContainerInfoOnView(view, false, _listener);
        ImageView playPauseIcon = (ImageView) view.findViewById(R.id.listview_container_play_pause);
        // The cast needs the icon's background in the layout to be a shape drawable; any other
        // drawable type throws ClassCastException here.
        GradientDrawable bgShapeDrawableYoutubeIcon = (GradientDrawable) playPauseIcon.getBackground();
        bgShapeDrawableYoutubeIcon.setColor(ColorMapper.get(ColorConstants.mapDetailPlayerButtonBgColor));
        playPauseIcon.setColorFilter(ColorMapper.get(ColorConstants.mapDetailPlayerButtonIconColor), PorterDuff.Mode.MULTIPLY);
        playPauseIcon.setVisibility(View.VISIBLE);
        View containerInfo = view.findViewById(R.id.listview_container_length_box);
        // The length box itself is passed as the root, so the lookups below search inside it and
        // the background colour lands on the box, not on the whole detail view.
        updateVideoOverlay(context, containerInfo, container.getVideoObject().getDuration(), false);
        return view;
    }

    public static void updateVideoOverlay(Context context, View _videoRootview, long _duration, boolean _isListView) {
        ImageView containerTypeIcon = ButterKnife.findById(_videoRootview, R.id.listview_container_icon);
        TextView containerLength = ButterKnife.findById(_videoRootview, R.id.listview_container_length);

        // findById also matches the root view's own ID, so when the root is the length box this
        // returns that same box.
        View containerLengthBox = ButterKnife.findById(_videoRootview, R.id.listview_container_length_box);
        containerLengthBox.setVisibility(View.VISIBLE);

        containerLength.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConfigSharedPreferenceManager.getBranding(context).getCellDateAndTimeLabelFontSize());
        String durationResult = FormatHelper.getDuration(_duration);
        // The suffix choice counts colon-separated parts: a result such as "1:02:03" splits into
        // three and gets the hour suffix, while "12:34" splits into two and gets the minute
        // suffix.
        containerLength.setText(String.format("%s %s", durationResult, durationResult.split(":").length > 2 ?
                context.getString(R.string.timeformat_suffix_hour) : context.getString(R.string.timeformat_suffix_min)));
        containerTypeIcon.setImageResource(R.drawable.ic_video);
        containerTypeIcon.setColorFilter(ColorMapper.get(ColorConstants.mapDetailMetaboxIconColor), PorterDuff.Mode.MULTIPLY);
        containerLength.setTextColor(ColorMapper.get(ColorConstants.mapDetailMetaboxFontColor));
        _videoRootview.setBackgroundColor(ColorMapper.get(ColorConstants.mapDetailMetaboxBgColor));
    }
}
