/*
 * Builds small pieces of timeline cell UI and their text: an icon view for image posts, an ad
 * label placed into a cell's duration area, and a relative time string from an API timestamp.
 * Colors come from ColorMapper and the ad label's font size from the stored branding config, so
 * these calls reflect whichever branding is loaded when they run.
 */
package obtavik.com.crowdradiocore.Helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorConstants;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorMapper;
import obtavik.com.helper.helper.FormatHelper;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ContainerHelper {

    public static ImageView getInstagramIcon(Context _context) {
        // The view fills the parent's height and has a 3 dp top margin, converted to pixels for
        // the current screen density.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(
                0,
                viewHelper.convertDensityPixelToPixel(3, _context),
                0,
                0
        );
        ImageView imageView = new ImageView(_context);
        imageView.setImageDrawable(ContextCompat.getDrawable(_context, R.drawable.ic_instagram_timeline));
        // MULTIPLY tints the drawable with the subtitle font color, and the background uses the
        // subtitle background color.
        imageView.setColorFilter(ColorMapper.get(ColorConstants.mapCellSubtitleFontColor), PorterDuff.Mode.MULTIPLY);
        imageView.setPadding(
                viewHelper.convertDensityPixelToPixel(6, _context),
                0,
                0,
                0
        );
        imageView.setBackgroundColor(ColorMapper.get(ColorConstants.mapCellSubtitleBgColor));
        imageView.setLayoutParams(lp);
        return imageView;
    }

    /**
     * Reuses the cell's duration icon, text and container to show an ad marker instead; _rootView
     * must contain all three ids, because the lookups are used without null checks.
     */
    public static void setAdReference(Context _context, View _rootView) {
        ImageView adIcon = (ImageView) ButterKnife.findById(_rootView, R.id.imageview_duration);
        TextView adReference = (TextView) ButterKnife.findById(_rootView, R.id.textview_duration);
        View outerView = _rootView.findViewById(R.id.linearlayout_duration);
        adIcon.setImageResource(R.drawable.ad_icon);
        adIcon.setColorFilter(ColorMapper.get(ColorConstants.mapCellMetaboxIconColor), PorterDuff.Mode.MULTIPLY);
        adReference.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConfigSharedPreferenceManager.getBranding(_context).getCellDateAndTimeLabelFontSize());
        adReference.setTextColor(ColorMapper.get(ColorConstants.mapCellMetaboxFontColor));
        adReference.setText(_context.getString(R.string.ad_identification));
        outerView.setBackgroundColor(ColorMapper.get(ColorConstants.mapCellMetaboxBgColor));
    }

    public static String getDate(Context _context, String _apiTimeStamp, boolean _withSuffix) {
        Resources resources = _context.getResources();

        // read values
        Date containerDate = FormatHelper.getDate(_apiTimeStamp);
        Date currentDate = new Date();

        // define suffix variable
        String suffix = "";

        if (_withSuffix) {
            SimpleDateFormat format = new SimpleDateFormat(resources.getString(R.string.time_display_time));
            // The clock suffix is built up front but is only appended to the "yesterday" and
            // full-date results, never to the hour or minute results.
            suffix = ", " + format.format(containerDate) + " " + resources.getString(R.string.time_display_time_suffix);
        }

        // calculate values in seconds, minutes, hours and days
        long durationInSecond = (currentDate.getTime() - containerDate.getTime()) / 1000;
        long durationInMinutes = durationInSecond / 60;
        long durationInHours = durationInMinutes / 60;
        long durationInDays = durationInHours / 24;

        // days
        if (durationInDays >= 1 && durationInDays < 2) {
            return resources.getString(R.string.time_display_yesterday) + suffix;
        } else if (durationInDays >= 2) {
            SimpleDateFormat format = new SimpleDateFormat(resources.getString(R.string.time_display_date));
            return format.format(containerDate) + suffix;
        }

        // hours
        if (durationInHours >= 1 && durationInHours < 2) {
            return resources.getString(R.string.time_display_an_hour_ago);
        } else if (durationInHours >= 2) {
            return String.format(
                    resources.getString(R.string.time_display_x_hours_ago),
                    durationInHours
            );
        }

        // minutes
        if (durationInMinutes >= 1 && durationInMinutes < 2) {
            return resources.getString(R.string.time_display_a_minute_ago);
        } else if (durationInMinutes >= 2) {
            return String.format(
                    resources.getString(R.string.time_display_x_minutes_ago),
                    durationInMinutes
            );
        } else {
            // Also reached for timestamps in the future, since every duration is then zero or
            // negative.
            return resources.getString(R.string.time_display_less_than_a_minute_ago);
        }
    }

    private ContainerHelper() {}
}
