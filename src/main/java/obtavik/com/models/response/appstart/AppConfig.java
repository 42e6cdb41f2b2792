/*
 * Holds four app-wide settings from the start response: the isMAE flag, whether profile settings
 * are shown, a default maximum media duration for UGC, and whether dates are shown on propagated
 * containers.
 */
package obtavik.com.models.response.appstart;

import java.io.Serializable;

public class AppConfig implements Serializable {

    private boolean isMAE;
    private boolean showProfileSettings;
    /**
     * The duration is a plain int with no unit stored here, and it reads 0 when never set.
     */
    private int defaultUGCMediaMaxDuration;
    /**
     * Like the other flags, this one reads false unless it is set.
     */
    private boolean showsDateOnPropagatedContainers;

    public boolean isShowProfileSettings() { return showProfileSettings; }

    public void setShowProfileSettings(boolean showProfileSettings) { this.showProfileSettings = showProfileSettings; }

    public boolean isMAE() {
        return isMAE;
    }

    public void setIsMAE(boolean isMAE) { this.isMAE = isMAE; }

    public int getDefaultUGCMediaMaxDuration() {
        return defaultUGCMediaMaxDuration;
    }

    public void setDefaultUGCMediaMaxDuration(int defaultUGCMediaMaxDuration) { this.defaultUGCMediaMaxDuration = defaultUGCMediaMaxDuration; }

    public boolean isShowsDateOnPropagatedContainers(){return showsDateOnPropagatedContainers;}

    public void setShowsDateOnPropagatedContainers(boolean showsDateOnPropagatedContainers){this.showsDateOnPropagatedContainers = showsDateOnPropagatedContainers;}
}
