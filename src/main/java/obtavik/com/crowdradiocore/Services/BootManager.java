/*
 * Turns the BootReceiver component on or off through the package manager, so boot broadcasts reach
 * it only while it is enabled. A null context is ignored.
 */
package obtavik.com.crowdradiocore.Services;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class BootManager {

    private BootManager() {
    }

    public static void enable(Context _context) {
        if (_context != null)
            enableDisable(_context, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    public static void disable(Context _context) {
        if (_context != null)
            enableDisable(_context, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    private static void enableDisable(Context _context, int _enableDisable) {
        ComponentName componentName = new ComponentName(_context, BootReceiver.class);
        PackageManager packageManager = _context.getPackageManager();
        // DONT_KILL_APP keeps the running process alive when the component state changes. The
        // state is persisted by the package manager across reboots.
        packageManager.setComponentEnabledSetting(componentName,
                _enableDisable,
                PackageManager.DONT_KILL_APP);
    }

}
