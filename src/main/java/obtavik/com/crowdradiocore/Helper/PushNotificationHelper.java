/*
 * Handles push-notification opt-in for this app. It keeps only tags that have a matching string
 * resource, checks the system notification setting, and builds string maps from tag names to
 * "true" or "false". The opt-in and permission-denied dialogs record the user's choice through
 * PushService and PushServiceSharedPreferenceManager. The optional IResponseCallback is called
 * only when a button is pressed, after the showing method has already returned.
 */
package obtavik.com.crowdradiocore.Helper;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.controller.pushService.PushService;
import obtavik.com.helper.helper.Check;
import obtavik.com.helper.helper.ResourceHelper;
import obtavik.com.network.IResponseCallback;
import obtavik.com.sharedpreferences.PushServiceSharedPreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PushNotificationHelper {

    //region Public Methods

    @Nullable
    public static List<String> filterApiTags(@Nullable Context _context, @Nullable List<String> _tags)
    {
        if(_context == null || Check.isEmpty(_tags))
        {
            // This returns null when there is no context or no tags; when tags are given but none
            // passes the resource check, the result is an empty list instead.
            return null;
        }

        List<String> newTagList = new ArrayList<String>();

        //filter tags
        for(String tag : _tags)
        {
            // A tag is kept only if the resource key built from this prefix, used exactly as
            // written, plus the tag resolves to non-empty text.
            String resourceTag = ResourceHelper.getString(_context, String.format("settings_notificatoins_tags__%s", tag));

            if(Check.notEmpty(resourceTag))
            {
                newTagList.add(tag);
            }
        }

        //return
        return newTagList;
    }

    public static void showPushNotificationAlert(final Context _context, @Nullable final IResponseCallback _iResponseCallback)
    {
        // show() returns at once, so the subscription is changed only later, inside whichever
        // button listener runs.
        new AlertDialog.Builder(_context).setTitle(_context.getResources().getString(R.string.notifications_permission_alert_title)).setMessage(_context.getResources().getString(R.string.notifications_permission_alert_message)).setPositiveButton(_context.getResources().getString(R.string.notifications_permission_alert_button_allow), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                PushService.getInstance().setSubscription(true);
                if(_iResponseCallback != null)
                {
                    _iResponseCallback.onResponse(true);
                }


            }
        }).setNegativeButton(_context.getResources().getString(R.string.notifications_permission_alert_button_forbid), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {


                PushService.getInstance().setSubscription(false);
                // Forbidding also stores the deactivated flag. SystemContainerHelper.prepare reads
                // this flag to decide whether the "push" container is kept.
                PushServiceSharedPreferenceManager.saveUserDeaktivatedOptions(_context, true);
                if(_iResponseCallback != null)
                {
                    _iResponseCallback.onResponse(false);
                }

            }
        }).setIcon(R.drawable.ic_launcher).show();

        // The dialog is marked as shown as soon as show() returns, whether or not either button
        // has been pressed yet.
        PushServiceSharedPreferenceManager.setIsAlertShown(_context, true);
    }

    public static boolean isPushAllowedBySystem(Context _context)
    {

        // NotificationManager.areNotificationsEnabled exists from API level 24; on older systems
        // this method reports notifications as allowed.
        if(Build.VERSION.SDK_INT >= 24) {
            final NotificationManager manager = (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);
            return manager.areNotificationsEnabled();
        }else
        {
            return true;
        }
    }

    public static void showPermissionDeniedAlert(final Context _context, @Nullable final IResponseCallback _defaultResponseCallback)
    {
        String resourceMessage = _context.getResources().getString(R.string.settings_notifications_permission_denied_alert_message);
        // The denied-message resource is a format string, and its placeholder receives the app
        // name.
        String alertMessage = String.format(resourceMessage, _context.getResources().getString(R.string.app_name));

        new android.app.AlertDialog.Builder(_context).setTitle(_context.getResources().getString(R.string.settings_notifications_permission_denied_alert_title)).setMessage(alertMessage).setPositiveButton(_context.getResources().getString(R.string.settings_notifications_permission_denied_activate_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // show app settings to allow permission
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", _context.getPackageName(), null));
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when _context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _context.startActivity(intent);
            }
        }).setNegativeButton(_context.getResources().getString(R.string.settings_notifications_permission_denied_cancel_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                if(_defaultResponseCallback != null)
                {
                    _defaultResponseCallback.onResponse(false);
                }

                // Cancelling unsubscribes, but unlike the forbid button of the opt-in dialog it
                // does not store the deactivated flag.
                PushService.getInstance().setSubscription(false);
            }
        }).show();
    }

    /**
     * Every tag maps to "true"; duplicate tags collapse into a single key.
     */
    public static HashMap<String, String> fromApiToOneSignalTags(List<String> _apiTagList)
    {
        HashMap<String, String> newHasMap = new HashMap<String, String>();

        for(int i = 0; i < _apiTagList.size(); i++)
        {
            newHasMap.put(_apiTagList.get(i), "true");
        }

        return newHasMap;
    }

    @Nullable
    public static HashMap<String, String> compareTags(@Nullable List<String> _apiTags, @Nullable HashMap<String, String> _oneSignalTags)
    {
        // With no API tags the result is null. A missing or empty OneSignal map is treated as
        // empty, so every API tag then defaults to "true".
        if(Check.isEmpty(_apiTags))
        {
            return null;
        }

        if(Check.isEmpty(_oneSignalTags))
        {
            _oneSignalTags = new HashMap<String, String>();
        }

        HashMap<String, String> newHashMap = new HashMap<String, String>();

        //compare


        for(String apiTag : _apiTags)
        {
            if(_oneSignalTags.containsKey(apiTag))
            {
                // Stored values are normalised: only an exact "true" stays "true", and any other
                // value, such as "1", becomes "false". Tags found only in the OneSignal map are
                // dropped, because the loop runs over the API tags.
                newHashMap.put(apiTag, String.valueOf(_oneSignalTags.get(apiTag).equals("true")));
            }
            else
            {
                newHashMap.put(apiTag, "true");
            }

        }

        return newHashMap;
    }
    //endregion
}
