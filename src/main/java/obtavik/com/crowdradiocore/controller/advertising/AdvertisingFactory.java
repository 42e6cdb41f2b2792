/*
 * Creates an ad client by reflection from a class name, so the implementation only has to be
 * present at run time. It returns null for an empty name or when loading, instantiating or casting
 * fails, after printing the exception.
 */
package obtavik.com.crowdradiocore.controller.advertising;

import android.support.annotation.Nullable;

import obtavik.com.advertisingutils.IAdvertisingClient;
import obtavik.com.helper.helper.Check;

@SuppressWarnings("unused")
final class AdvertisingFactory {

    static IAdvertisingClient getAdvertisingClient(@Nullable String _className) {
        if (Check.isEmpty(_className)) {
            return null;
        }

        IAdvertisingClient client = null;
        try {
            // newInstance needs an accessible no-argument constructor; a class that does not
            // implement IAdvertisingClient fails the cast and is caught below too.
            client = (IAdvertisingClient) Class.forName(_className).newInstance();
        } catch (Exception _exception) {
            _exception.printStackTrace();
        }
        return client;
    }

    private AdvertisingFactory() {
        // nothing to do
    }

}
