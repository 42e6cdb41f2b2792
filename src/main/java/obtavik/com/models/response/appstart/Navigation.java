/*
 * Serializable holder for three lists: menu items, tab bar collections and cross-promotion
 * entries, each set and returned by reference.
 */
package obtavik.com.models.response.appstart;

import java.io.Serializable;
import java.util.List;

public class Navigation implements Serializable {
    /**
     * Unset lists are null, not empty, and a caller that changes a returned list changes this
     * object too.
     */
    private List<MenuItem> menu;
    private List<NavigationCollection> tabBarCollection;

    /**
     * Holds Crosspromotion objects, a separate type from CrossPromotionItem.
     */
    private List<Crosspromotion> crosspromotion;

    public List<MenuItem> getMenu() {
        return menu;
    }

    public void setMenu(final List<MenuItem> menu) {
        this.menu = menu;
    }

    public List<NavigationCollection> getTabBarCollection() {
        return tabBarCollection;
    }

    public void setTabBarCollection(final List<NavigationCollection> tabBar ) {
        this.tabBarCollection = tabBar;
    }

    public List<Crosspromotion> getCrosspromotion() {
        return crosspromotion;
    }

    public void setCrosspromotion( List<Crosspromotion> theCrosspromotion ) {
        this.crosspromotion = theCrosspromotion;
    }
}
