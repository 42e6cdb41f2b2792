package obtavik.com.crowdradiocore.ui.navigation;

public enum MenuItemType {

    /**
     * Feed, settings, alarm etc. are all kind of fragments
     */
    fragment,

    activity,

    /**
     * Webview item that is opened as click-out link
     */
    clickOutLink,

    /**
     * Returned by getMenuType for every key it does not list.
     */
    undefined,

    /**
     * App sharing
     */
    chooser
}
