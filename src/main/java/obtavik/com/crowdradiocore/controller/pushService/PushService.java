/*
 * Singleton facade that forwards push operations to the backend supplied by PushServiceFactory.
 * Every call except deleteObserver runs setup() lazily first. Setup marks the facade initialized
 * even when no backend was found, so without a provider each call quietly does nothing and setup
 * is not retried.
 */
package obtavik.com.crowdradiocore.controller.pushService;

import android.content.Context;
import android.support.annotation.Nullable;

import obtavik.com.crowdradiocore.ObtaVikApplication;
import obtavik.com.helper.helper.Check;
import obtavik.com.network.IResponseCallback;
import obtavik.com.sharedpreferences.PushServiceSharedPreferenceManager;

import java.util.HashMap;
import java.util.Observer;

public class PushService {

    private static PushService instance;

    /**
     * Null when the factory could not create a backend.
     */
    private IPushService pushService;

    private boolean isInitialized = false;

    public static PushService getInstance() {
        if (PushService.instance == null) {
            PushService.instance = new PushService();
        }
        return instance;
    }

    private PushService() {}

    /**
     * Each call asks the factory for a new backend, so calling setup() again replaces the instance
     * and observers added to the previous one no longer receive events through this field.
     */
    public void setup() {
        this.pushService = PushServiceFactory.getPushService();
        if (this.pushService != null) {
            Context context = ObtaVikApplication.getContext();
            this.pushService.setup(context);
        }
        this.isInitialized = true;
    }

    public void getTags(IResponseCallback callback) {
        if (!this.isInitialized) {
            this.setup();
        }
        if (this.pushService != null) {
            this.pushService.getTags(callback);
        }
    }

    public void sendTags(HashMap<String, String> tags) {
        if (!this.isInitialized) {
            this.setup();
        }
        if (this.pushService != null) {
            this.pushService.sendTags(tags);
        }
    }

    public void setSubscription(boolean isSubscribed) {
        if (!this.isInitialized) {
            this.setup();
        }
        if (this.pushService != null) {
            this.pushService.setSubscription(isSubscribed);

            // Saved only when a backend exists to accept the change.
            PushServiceSharedPreferenceManager.setSubscription(ObtaVikApplication.getContext(), isSubscribed);
        }
    }

    public void sendEmail(@Nullable String email) {
        // The empty check comes first, so a null or empty email neither triggers setup nor reaches
        // the backend.
        if (!Check.isEmpty(email)) {
            if (!this.isInitialized) {
                this.setup();
            }
            if (this.pushService != null) {
                this.pushService.sendEmail(email);
            }
        }
    }

    public void addObserver(Observer observer) {
        if (!this.isInitialized) {
            this.setup();
        }
        if (this.pushService != null) {
            this.pushService.addObservers(observer);
        }
    }

    /**
     * No lazy setup here: before setup there is no backend and nothing to remove.
     */
    public void deleteObserver(Observer observer) {
        if (this.pushService != null) {
            this.pushService.deleteObservers(observer);
        }
    }
}
