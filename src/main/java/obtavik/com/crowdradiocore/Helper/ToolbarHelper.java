/*
 * Brands the toolbar of a detail screen. It installs the toolbar as the activity's support action
 * bar, wires the custom back button to the activity's back handling, tints the status bar, and
 * colors the toolbar background and the back button. Colors come from the stored AppBranding
 * first. When a branding color is empty, the fallback depends on a boolean resource: either the
 * top-left pixel of the full-screen icon or the ColorMapper navigation-bar colors.
 */
package obtavik.com.crowdradiocore.Helper;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorConstants;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorMapper;
import obtavik.com.helper.helper.Check;
import obtavik.com.helper.helper.ColorHelper;
import obtavik.com.helper.helper.StatusbarHelper;
import obtavik.com.models.response.appstart.AppBranding;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;

public class ToolbarHelper {

    /**
     * Sets up the toolbar of a detail view with a back button and the branding colors
     */
    public static void brandDetailViewToolbar(final AppCompatActivity _activity, Toolbar _toolbar) {

        //<editor-fold desc="Setup">
        _activity.setSupportActionBar(_toolbar);

        // The toolbar layout must contain an ImageView with this id. The click delegates to
        // onBackPressed, so the button behaves exactly like the system back key.
        final ImageView toolbarUpButton = (ImageView) ButterKnife.findById(_toolbar, R.id.obtavik_custom_toolbar_backbutton);
        toolbarUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _activity.onBackPressed();
            }
        });

        // The status bar uses the navigation-bar tint color darkened by ColorHelper with a factor
        // of 0.8. It is set before any branding is read, so it never follows the branding colors.
        StatusbarHelper.setColor(_activity.getWindow(), ColorHelper.darken(ColorMapper.get(ColorConstants.mapNaviBarTintColor), 0.8f));
        // </editor-fold>

        AppBranding branding = ConfigSharedPreferenceManager.getBranding(_activity);
        // This resource switch picks which icon view is made visible and where the fallback colors
        // come from.
        if (_activity.getResources().getBoolean(R.bool.uses_full_screen_icon)) {
            ImageView fullscreenIcon = (ImageView) ButterKnife.findById(_toolbar, R.id.imageview_fullscreen_icon);
            fullscreenIcon.setVisibility(View.VISIBLE);

            // A branding hex string takes precedence. Color.parseColor throws
            // IllegalArgumentException if that string is not a valid color.
            if (Check.notEmpty(branding.getHeaderBackgroundColor())) {
                _toolbar.setBackgroundColor(Color.parseColor(branding.getHeaderBackgroundColor()));
            } else {
                // Sampling the icon's corner pixel makes the toolbar background continue the
                // icon's edge color.
                int color = ImageHelper.getColorFromPixel(fullscreenIcon, 0, 0);
                _toolbar.setBackgroundColor(color);
            }

            if (Check.notEmpty(branding.getHeaderButtonColor())) {
                toolbarUpButton.setColorFilter(Color.parseColor(branding.getHeaderButtonColor()), PorterDuff.Mode.MULTIPLY);
            } else {
                // Pick black or white depending on the brightness of the icon's corner pixel
                int color = ImageHelper.getColorFromPixel(fullscreenIcon, 0, 0);
                // The threshold sits at the middle of the 0 to 255 range. For example, a corner
                // brightness of 200 gives a black arrow and 50 gives a white one. With MULTIPLY,
                // white keeps the arrow's own colors while black darkens it fully.
                toolbarUpButton.setColorFilter(ColorHelper.getBrightness(color) > 127 ? Color.BLACK : Color.WHITE, PorterDuff.Mode.MULTIPLY);
            }

        } else {
            // Without the full-screen icon, both fallbacks come from the ColorMapper constants
            // instead of the icon.
            ImageView icon = (ImageView) ButterKnife.findById(_toolbar, R.id.imageview_icon);
            icon.setVisibility(View.VISIBLE);
            if (Check.notEmpty(branding.getHeaderBackgroundColor())) {
                _toolbar.setBackgroundColor(Color.parseColor(branding.getHeaderBackgroundColor()));
            } else {
                _toolbar.setBackgroundColor(ColorMapper.get(ColorConstants.mapNaviBarTintColor));
            }
            if (Check.notEmpty(branding.getHeaderButtonColor())) {
                toolbarUpButton.setColorFilter(Color.parseColor(branding.getHeaderButtonColor()), PorterDuff.Mode.MULTIPLY);
            } else {
                toolbarUpButton.setColorFilter(ColorMapper.get(ColorConstants.mapNaviBarDrawerColor), PorterDuff.Mode.MULTIPLY);
            }

        }

    }


    /**
     * The private constructor keeps this class static-only.
     */
    private ToolbarHelper() {
    }

}
