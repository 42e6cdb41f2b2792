/*
 * Stand-in for the Ogury Presage SDK (not served by Maven Central): no ad server is reached, every
 * load answers that no ad is available, with the members this project calls.
 */
package io.presage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Presage {
    private static Presage sInstance;

    private Presage() {
    }

    public static Presage getInstance() {
        if (sInstance == null) {
            sInstance = new Presage();
        }
        return sInstance;
    }

    public void setContext(Context context) {
    }

    public void start() {
    }

    public void load(final IADHandler handler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onAdNotAvailable();
            }
        });
    }

    public boolean canShow() {
        return false;
    }

    public void show(IADHandler handler) {
    }
}
