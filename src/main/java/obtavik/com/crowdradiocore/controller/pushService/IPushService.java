/*
 * Contract for a push provider backend: setup with a context, reading and writing tags,
 * subscription and email sync, and registering observers for push events.
 */
package obtavik.com.crowdradiocore.controller.pushService;

import android.content.Context;

import obtavik.com.network.IResponseCallback;

import java.util.HashMap;
import java.util.Observer;

interface IPushService {
    void setup(Context context);
    void getTags(IResponseCallback callback);
    void sendTags(HashMap<String, String> tagMap);
    void setSubscription(boolean isSubscribed);
    void sendEmail(String email);
    void addObservers(Observer observer);
    void deleteObservers(Observer observer);
}
