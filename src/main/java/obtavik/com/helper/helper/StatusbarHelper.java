package obtavik.com.helper.helper;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class StatusbarHelper {

	/**
	 * Hides the status bar of the activity
	 *
	 * @param _activity the activity
	 */
	public static void remove(Activity _activity) {
		// The mask equals the value, so only the fullscreen flag changes and the other window
		// flags stay.
		_activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Colors the status bar, from Android 5 on
	 *
	 * @param _window the window
	 * @param _color  the color
	 */
	public static void setColor(Window _window, int _color) {
		// setStatusBarColor exists from API 21 on and needs the window to draw the system bar
		// backgrounds; older versions keep the system color.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			_window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			_window.setStatusBarColor(_color);
		}
	}

	private StatusbarHelper() {

	}
}
