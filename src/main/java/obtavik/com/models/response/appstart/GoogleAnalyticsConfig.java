/*
 * Pairs two analytics account key sets, named ObtaVik and Brand, with an isActive switch. The
 * getters return the stored account objects themselves.
 */
package obtavik.com.models.response.appstart;

import java.io.Serializable;

public class GoogleAnalyticsConfig implements Serializable {
    /**
     * Either account may be null if it was never set; the setters accept null without checks, so
     * callers reading keys must test for it.
     */
    private GoogleAnalyticsAccount googleAnalyticsAccountObtaVik;
    private GoogleAnalyticsAccount googleAnalyticsAccountBrand;
    /**
     * A boolean field defaults to false, so a config whose flag was never set reads as inactive
     * through getIsActive.
     */
    private boolean isActive;

    public GoogleAnalyticsAccount getGoogleAnalyticsAccountBrand() {
        return googleAnalyticsAccountBrand;
    }

    public void setGoogleAnalyticsAccountBrand( final GoogleAnalyticsAccount googleAnalyticsAccountBrand ) {
        this.googleAnalyticsAccountBrand = googleAnalyticsAccountBrand;
    }

    public GoogleAnalyticsAccount getGoogleAnalyticsAccountObtaVik() {
        return googleAnalyticsAccountObtaVik;
    }

    public void setGoogleAnalyticsAccountObtaVik( final GoogleAnalyticsAccount googleAnalyticsAccountObtaVik ) {
        this.googleAnalyticsAccountObtaVik = googleAnalyticsAccountObtaVik;
    }

    public boolean getIsActive() {
        return isActive;
    }

    public void setIsActive( final boolean isActive ) {
        this.isActive = isActive;
    }
}
