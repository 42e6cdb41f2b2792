package obtavik.com.helper.helper;

import android.app.Activity;
import android.view.View;

public class WindowHelper {

	/**
	 * Milliseconds.
	 */
	private static final int HIDE_DELAY_IN_MILLIS = 500;

	/**
	 * Hides the navigation bar; a swipe shows it for a moment
	 *
	 * @param _activity the activity
	 */
	public static void removeNavigationBar(Activity _activity) {
		// Sticky immersive: a swipe shows the bar briefly, and it hides again without a call. This
		// call replaces all other system UI flags of the decor view.
		_activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	/**
	 * Hides the navigation bar once the window has settled, e.g. when coming back from another app
	 *
	 * @param _activity the activity
	 */
	public static void removeNavigationBarDelayed(final Activity _activity) {
		// Posted on the decor view, so it runs on the UI thread after the delay.
		_activity.getWindow().getDecorView().postDelayed(new Runnable() {
			@Override
			public void run() {
				removeNavigationBar(_activity);
			}
		}, HIDE_DELAY_IN_MILLIS);
	}

	private WindowHelper() {

	}
}
