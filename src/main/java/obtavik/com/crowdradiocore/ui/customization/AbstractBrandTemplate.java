/*
 * Provides overridable default branding behavior: coloring navigation drawer rows and header,
 * adding a cross-promotion footer to the drawer, and building the list of analytics trackers.
 * Colors come from ColorMapper, and images from smart-branding files with bundled drawables as
 * fallback. Cross promotion runs as a chain: retrieveCrosspromotion fetches items from the
 * promotion URL, prepareCrosspromotionItems drops items without a store URL, and
 * displayCrossPromotions builds one clickable row per item into a drawer footer. Tracking setup
 * reads the stored analytics configuration and creates one wrapper per non-empty key.
 */
package obtavik.com.crowdradiocore.ui.customization;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import obtavik.com.crowdradiocore.Helper.SmartBrandingBitmapLocations;
import obtavik.com.crowdradiocore.Helper.viewHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorConstants;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorMapper;
import obtavik.com.helper.helper.Check;
import obtavik.com.helper.helper.ColorHelper;
import obtavik.com.helper.helper.ResourceHelper;
import obtavik.com.models.contact.Configuration;
import obtavik.com.models.response.appstart.CrossPromotionItem;
import obtavik.com.models.response.appstart.Crosspromotion;
import obtavik.com.models.response.appstart.GoogleAnalyticsConfig;
import obtavik.com.network.Api;
import obtavik.com.network.IResponseCallback;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;
import obtavik.com.tracking.controller.tracking.TrackingInterface;
import obtavik.com.tracking.controller.wrapper.GoogleAnalyticsWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract byDefault configuration for an application it can be modified down the hierarchy
 */
public abstract class AbstractBrandTemplate {

    /*
    ============================================================================================
    public methods
    ============================================================================================
    */

    /**
     * <p/>
     * Method to brand the normal view for the drawer item
     *
     * @param _context    The current application context
     * @param _view       The view from the adapter, which has to be branded
     * @param _isSelected Is the item currently selected
     */
    public void brandDrawerItem(Context _context, View _view, boolean _isSelected, boolean _isSubitem) {
        RelativeLayout content = ButterKnife.findById(_view, R.id.relativelayout_content);
        View leftMargin = ButterKnife.findById(_view, R.id.listview_navigation_drawer_margin_left);
        TextView title = ButterKnife.findById(_view, R.id.listview_navigation_drawer_title);
        // Rows whose layout lacks the margin bar or the title are left unstyled.
        if (leftMargin != null && title != null) {
            // Selected rows use the highlight bullet, font and background colors; unselected rows
            // use the normal set.
            if (_isSelected) {
                leftMargin.setBackgroundColor(ColorMapper.get(ColorConstants.mapMenuItemHighlightBulletColor));
                title.setTextColor(ColorMapper.get(ColorConstants.mapMenuItemHighlightFontColor));
                content.setBackgroundColor(ColorMapper.get(ColorConstants.mapMenuItemHighlightBgColor));
            } else {
                leftMargin.setBackgroundColor(ColorMapper.get(ColorConstants.mapMenuItemBulletColor));
                title.setTextColor(ColorMapper.get(ColorConstants.mapMenuItemFontColor));
                if (_isSubitem) {
                    // Subitems are set apart from top-level items by a background 0.1 lighter than
                    // the normal menu background.
                    content.setBackgroundColor(ColorHelper.lighter(ColorMapper.get(ColorConstants.mapMenuItemBgColor), 0.1f));
                } else {
                    content.setBackgroundColor(ColorMapper.get(ColorConstants.mapMenuItemBgColor));
                }
            }
        }
    }

    /**
     * <p/>
     * Method to get the header view of the drawer menu
     */
    public View getCustomNavigationDrawerHeader(Context context) {
        // Inflated without a parent; the caller attaches the returned view.
        View headerView = LayoutInflater.from(context).inflate(R.layout.listview_drawer_header, null);
        headerView.setBackgroundColor(ColorMapper.get(ColorConstants.mapNaviBarTintColor));
        ImageView iconView = ButterKnife.findById(headerView, R.id.view_left_drawer_logo);
        // A non-empty path points to a branded menu logo file; otherwise the bundled menu_logo
        // drawable is shown, and it also serves as placeholder and error image while the file
        // loads.
        String filePath = new SmartBrandingBitmapLocations(context).getImage(SmartBrandingBitmapLocations.SmartBrandingImagePositions.menu_logo);
        if (TextUtils.isEmpty(filePath)) {
            Picasso.with(context)
                    .load(R.drawable.menu_logo)
                    .into(iconView);
        } else {
            Picasso.with(context)
                    .load(new File(filePath))
                    .placeholder(R.drawable.menu_logo).error(R.drawable.menu_logo)
                    .into(iconView);
        }
        return headerView;
    }

    /**
     * Feedback formular API location
     *
     * @return url or null
     */
    public String getFeedbackFormularApiLocation() {
        // The default returns null, meaning no feedback form location; subclasses can override it
        // to supply one.
        return null;
    }

    /*
    ============================================================================================
    Cross promotion section
    ============================================================================================
    */

    public Configuration getContactConfiguration(Context context) {
        // The default returns null, meaning no contact configuration.
        return null;
    }

    public void retrieveCrosspromotion(final Activity activity, final Crosspromotion crosspromotion, final ListView listviewDrawer) {
        // Nothing is added to the drawer until the server responds, and a failure is ignored, so
        // the drawer simply stays without a footer.
        IResponseCallback callback = new IResponseCallback() {
            @Override
            public void onResponse(Object _object) {
                // The response object is cast unchecked to a list of items; a null list, or one
                // that prepareCrosspromotionItems turns into null, skips the display step.
                List<CrossPromotionItem> crossPromotionItemList = (List<CrossPromotionItem>) _object;
                if (crossPromotionItemList != null) {
                    crossPromotionItemList = prepareCrosspromotionItems(crossPromotionItemList);
                    if (crossPromotionItemList != null) {
                        displayCrossPromotions(activity, crosspromotion, crossPromotionItemList, listviewDrawer);
                    }
                }
            }

            @Override
            public void onFailure(String _errorMessage) {
            }
        };
        // retrieve the crosspromotion items from the server
        Api.getCrosspromotion(crosspromotion.getUrl(), callback);
    }

    @Nullable
    public List<CrossPromotionItem> prepareCrosspromotionItems(@Nullable List<CrossPromotionItem> _crosspromotionsItems) {
        // A list that Check.isEmpty reports as empty yields null, which the caller treats as
        // nothing to show.
        if (Check.isEmpty(_crosspromotionsItems)) {
            // no cross promotion items - return null
            _crosspromotionsItems = null;
        } else {
            // filter the list from all items which doesn't have a playstore url
            for (Iterator<CrossPromotionItem> iterator = _crosspromotionsItems.iterator(); iterator.hasNext(); ) {
                CrossPromotionItem crossPromotion = iterator.next();
                if (TextUtils.isEmpty(crossPromotion.getPlaystore_url())) {
                    iterator.remove();
                }
            }
        }
        return _crosspromotionsItems;
    }

    /**
     * @param crosspromotion  The cross promotions from the base menu, which is valid
     * @param crossPromotions The crosspromotionitems from the server
     */
    public void displayCrossPromotions(final Activity activity, Crosspromotion crosspromotion, List<CrossPromotionItem> crossPromotions, ListView mDrawerMenuList) {
        LayoutInflater li = LayoutInflater.from(activity);
        LinearLayout footerView = (LinearLayout) li.inflate(R.layout.view_left_drawer_footer, null);
        // One branding color is shared by the footer title, every app name and every separator.
        int brandingTextColor = ColorMapper.get(ColorConstants.mapMenuCrossFontColor);
        TextView title = ButterKnife.findById(footerView, R.id.left_drawer_footer_title);
        title.setText(crosspromotion.getTitle());
        title.setTextColor(brandingTextColor);
        // create for a single system cross promotion link a new layout
        for (final CrossPromotionItem crossPromotion : crossPromotions) {
            View singleLine = li.inflate(R.layout.partial_view_srf3_crosspromotion, null);
            View separator = ButterKnife.findById(singleLine, R.id.crosspromotion_separator);
            final ImageView appLogo = ButterKnife.findById(singleLine, R.id.partial_view_srf3_crosspromotion_logo);
            TextView appName = ButterKnife.findById(singleLine, R.id.partial_view_srf3_crosspromotion_app_name);
            appName.setText(crossPromotion.getName());
            appName.setTextColor(brandingTextColor);
            separator.setBackgroundColor(brandingTextColor);
            // Separators use the text color at 20% opacity.
            separator.setAlpha(0.2f);

            // The icon load is posted to the UI thread, so it runs there whichever thread calls
            // this method.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Picasso.with(activity)
                            .load(crossPromotion.getRetina_icon_url())
                            .fit()
                            .into(appLogo);
                }
            });

            singleLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // try to launch the application, if it is not installed catch the error
                    try {
                        Intent LaunchIntent = activity.getPackageManager().getLaunchIntentForPackage(crossPromotion.getPlaystore_url().replace("market://details?id=", ""));
                        activity.startActivity(LaunchIntent);
                    } catch (NullPointerException npe) {
                        // information dialog
                        viewHelper.showDialog(activity,
                                activity.getString(R.string.navigation_drawer_menu_install_app_title),
                                activity.getString(R.string.navigation_drawer_menu_install_app_message),
                                activity.getString(R.string.general_no),
                                null,
                                activity.getString(R.string.general_yes),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        try {
                                            // Choosing yes opens the store URL with ACTION_VIEW;
                                            // if that throws, for example because no activity can
                                            // handle it, a short notification is shown instead.
                                            Uri uri = Uri.parse(crossPromotion.getPlaystore_url());
                                            Intent i = new Intent(Intent.ACTION_VIEW);
                                            i.setData(uri);
                                            activity.startActivity(i);
                                        } catch (Exception e) {
                                            viewHelper.showNotificationShort(activity, activity.getString(R.string.navigation_drawer_menu_install_app_error));
                                        }
                                    }
                                }, null, true);
                    }
                }
            });

            footerView.addView(singleLine);
        }

        // The footer is added as not selectable and with no data object, so it does not act as a
        // list item.
        mDrawerMenuList.addFooterView(footerView, null, false);
    }

    /*
    ============================================================================================
    Tracking
    ============================================================================================
    */

    public List<TrackingInterface> getTrackingInterfaces(Context context) {

        // Always returns a list, which is empty when there is no stored configuration or it is
        // inactive.
        List<TrackingInterface> trackingInterfaces = new ArrayList<TrackingInterface>();

        // build default crowd radio setup
        int defaultRawXmlResource = R.raw.obtavik_google_analytics_config_main;

        // retrieve the flavor related google analytics config info
        int flavourRawXmlResource = ResourceHelper.getResource(context, "obtavik_google_analytics_config", "raw");

        // A lookup result of 0 means the flavor has no config resource of its own, so the brand
        // trackers fall back to the main config resource.
        if (flavourRawXmlResource == 0) {
            flavourRawXmlResource = defaultRawXmlResource;
        }

        GoogleAnalyticsConfig googleAnalysticsConfig = ConfigSharedPreferenceManager.getGoogleAnalyticsConfiguration(context);

        // Creates up to four trackers and skips each empty key: the two main-account keys always
        // use the main config resource, while the two brand-account keys use the flavor config.
        if (googleAnalysticsConfig != null && googleAnalysticsConfig.getIsActive()) {
            // get CR ios/ android

            if (!TextUtils.isEmpty(googleAnalysticsConfig.getGoogleAnalyticsAccountObtaVik().getGaKeyAndroidIos())) {
                trackingInterfaces.add(new GoogleAnalyticsWrapper(context,
                        googleAnalysticsConfig.getGoogleAnalyticsAccountObtaVik().getGaKeyAndroidIos(),
                        defaultRawXmlResource,
                        context.getString(R.string.app_name),
                        "3.14.2"));
            }
            if (!TextUtils.isEmpty(googleAnalysticsConfig.getGoogleAnalyticsAccountObtaVik().getGaKeyAndroid())) {
                trackingInterfaces.add(new GoogleAnalyticsWrapper(context,
                        googleAnalysticsConfig.getGoogleAnalyticsAccountObtaVik().getGaKeyAndroid(),
                        defaultRawXmlResource,
                        context.getString(R.string.app_name),
                        "3.14.2"));
            }

            // get brand ios / android

            if (!TextUtils.isEmpty(googleAnalysticsConfig.getGoogleAnalyticsAccountBrand().getGaKeyAndroidIos())) {
                // Only brand-account trackers pick up the flavor-specific config resource.
                trackingInterfaces.add(new GoogleAnalyticsWrapper(context,
                        googleAnalysticsConfig.getGoogleAnalyticsAccountBrand().getGaKeyAndroidIos(),
                        flavourRawXmlResource,
                        context.getString(R.string.app_name),
                        "3.14.2"));
            }
            if (!TextUtils.isEmpty(googleAnalysticsConfig.getGoogleAnalyticsAccountBrand().getGaKeyAndroid())) {
                trackingInterfaces.add(new GoogleAnalyticsWrapper(context,
                        googleAnalysticsConfig.getGoogleAnalyticsAccountBrand().getGaKeyAndroid(),
                        flavourRawXmlResource,
                        context.getString(R.string.app_name),
                        "3.14.2"));
            }
        }

        return trackingInterfaces;
    }



}
