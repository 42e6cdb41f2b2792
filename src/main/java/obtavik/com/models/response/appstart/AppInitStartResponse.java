/*
 * Wraps the reply to the app start request: the BaseResponse fields plus one nested Response
 * object. That object groups the alert, app start, disclaimer, imprint, streaming, branding,
 * config, advertising, navigation, analytics and push service sections. Apart from the push
 * service, the sections have getters but no setters, so they are filled through field-level
 * deserialization or reflection.
 */
package obtavik.com.models.response.appstart;

import obtavik.com.models.response.BaseResponse;
import obtavik.com.models.response.pushService.PushServiceSubscriptionResponse;

import java.io.Serializable;

public class AppInitStartResponse extends BaseResponse implements Serializable {

    private Response response;

    public Response getResponse() { return response; }

    /**
     * Being a static nested class, it holds no reference to an outer response and can be created
     * on its own.
     */
    public static class Response implements Serializable {
        private AppAlert alert;
        private AppStart appstart;
        private Disclaimer disclaimer;
        private String imprint;
        private StreamConfig streaming;
        private AppBranding branding;
        private AppConfig config;
        private AdvertisingConfig advertiseConfig;
        private Navigation appMenu;
        private GoogleAnalyticsConfig googleAnalyticsConfig;
        private PushServiceSubscriptionResponse pushService;

        public AppAlert getAlert() { return  this.alert; }
        public AppStart getAppstart() { return this.appstart; }
        public Disclaimer getDisclaimer() { return this.disclaimer; }
        public StreamConfig getStreaming() { return this.streaming; }
        public AppBranding getBranding() { return this.branding; }
        public AppConfig getConfig() { return this.config; }
        public AdvertisingConfig getAdvertiseConfig() { return this.advertiseConfig; }
        public GoogleAnalyticsConfig getGoogleAnalyticsConfig() {return this.googleAnalyticsConfig; }
        /**
         * The navigation getter returns the appMenu field, so the accessor name differs from the
         * field name.
         */
        public Navigation getNavigation() { return this.appMenu; }
        public String getImprint() { return this.imprint; }
        public PushServiceSubscriptionResponse getPushService() { return this.pushService; }
        /**
         * The push service is the only section with a setter, so it can be replaced after the
         * response has been read.
         */
        public void setPushService(PushServiceSubscriptionResponse response) { this.pushService = response; }
    }
}
