/*
 * Adapts the OneSignal SDK to IPushService and also serves as its notification-opened and
 * notification-received handler. It extends Observable so that notifications arriving while the
 * app is in the foreground reach observers with the payload's push_type value. Opened
 * notifications instead write push_type and vibeID into static MainActivity fields.
 * PushServiceFactory creates it by reflection through its implicit no-argument constructor.
 */
package obtavik.com.crowdradiocore.controller.pushService;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import obtavik.com.crowdradiocore.ObtaVikApplication;
import obtavik.com.crowdradiocore.ui.activities.MainActivity;
import obtavik.com.crowdradiocore.ui.custom.CAToast;
import obtavik.com.helper.helper.Check;
import obtavik.com.network.IResponseCallback;
import obtavik.com.sharedpreferences.PushServiceSharedPreferenceManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

class OneSignalPushService extends Observable implements IPushService, OneSignal.NotificationOpenedHandler, OneSignal.NotificationReceivedHandler {

    @Override
    public void setup(@Nullable Context context) {
        if (context != null) {
            // Registers this object as both the opened and the received handler; the app id comes
            // from the push preferences.
            OneSignal.init(context, "null", PushServiceSharedPreferenceManager.getAppId(context), this, this);
            // Suppresses the SDK's own in-focus display; notificationReceived shows a toast
            // instead.
            OneSignal.setInFocusDisplaying(OneSignal.OSInFocusDisplayOption.None);
            Timber.d("initialized");
        }
    }

    @Override
    public void getTags(@Nullable final IResponseCallback callback) {
        if (callback != null) {
            final HashMap<String, String> tags = new HashMap<>();
            // The handler runs later; the callback fires once with every readable tag, and never
            // fires if the response is null.
            OneSignal.getTags(new OneSignal.GetTagsHandler() {
                @Override
                public void tagsAvailable(JSONObject response) {
                    if (response != null) {
                        Timber.d(String.format("get tags: %s", response.toString()));
                        Iterator<String> iterator = response.keys();
                        while (iterator.hasNext()) {
                            // A key whose value cannot be read as a string is skipped and the
                            // remaining keys are still collected.
                            try {
                                String key = iterator.next();
                                String value = response.getString(key);
                                tags.put(key, value);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                        callback.onResponse(tags);
                    }
                }
            });
        }
    }

    @Override
    public void sendTags(@Nullable HashMap<String, String> tagMap) {
        if (tagMap != null) {
            // All entries are gathered into one JSONObject and sent in a single call after each
            // key is deleted.
            JSONObject pushTags = new JSONObject();
            for (Map.Entry<String, String> entry : tagMap.entrySet()) {
                try {
                    pushTags.put(entry.getKey(), entry.getValue());
                    OneSignal.deleteTag(entry.getKey());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            OneSignal.sendTags(pushTags);
            Timber.d(String.format("send tags: %s", tagMap.toString()));
        }
    }

    @Override
    public void setSubscription(boolean isSubscribed) {
        // Only tells the SDK; PushService stores the choice in preferences.
        OneSignal.setSubscription(isSubscribed);
        Timber.d(String.format("setSubscription to %s", isSubscribed));
    }

    @Override
    public void sendEmail(@Nullable String email) {
        if (!Check.isEmpty(email)) {
            OneSignal.syncHashedEmail(email);
            Timber.d(String.format("sendEmail with %s", email));
        }
    }

    @Override
    public void addObservers(Observer observer) {
        this.addObserver(observer);
    }

    @Override
    public void deleteObservers(Observer observer) {
        this.deleteObserver(observer);
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        // Set before parsing, so it stays true even when the payload lacks data.
        MainActivity.openedByPush = true;

        // Any read failure resets both fields to null. For example, with push_type present but
        // vibeID missing, pushType is assigned first and then cleared in the catch block.
        try {
            MainActivity.pushType = result.notification.payload.additionalData.getString("push_type");
            MainActivity.vibeId = result.notification.payload.additionalData.getString("vibeID");
        } catch (Exception exception) {
            MainActivity.pushType = null;
            MainActivity.vibeId = null;
            exception.printStackTrace();
        }
        Timber.d("notification opened");
    }

    @Override
    public void notificationReceived(final OSNotification notification) {
        // Notifications arriving in the background are only logged here.
        if (notification.isAppInFocus) {
            // Posting to the main looper runs the toast and the observers on the main thread.
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    CAToast.show(ObtaVikApplication.getContext(), notification.payload.title);
                    String pushType = null;
                    try {
                        pushType = notification.payload.additionalData.getString("push_type");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    // java.util.Observable ignores notifyObservers unless setChanged was called
                    // first. Observers receive the push_type string, or null if it could not be
                    // read.
                    setChanged();
                    notifyObservers(pushType);
                }
            });
        }
        Timber.d("notification received");
    }
}
