/*
 * Loads OneSignalPushService by its class name and instantiates it by reflection. It returns null
 * on any exception, which PushService treats as having no push provider.
 */
package obtavik.com.crowdradiocore.controller.pushService;

class PushServiceFactory {

    private PushServiceFactory() {}

    public static IPushService getPushService() {
        IPushService pushService = null;
        try {
            Class<?> klass;
            klass = Class.forName("obtavik.com.crowdradiocore.controller.pushService.OneSignalPushService");
            pushService = (IPushService) klass.newInstance();
        } catch (Exception e) {
            // PushService main class not found
        }
        return pushService;
    }
}
