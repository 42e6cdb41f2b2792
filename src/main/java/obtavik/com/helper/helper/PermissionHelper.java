package obtavik.com.helper.helper;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {

	/**
	 * Indicates if all given permission are applied
	 *
	 * @param _activity    the activity
	 * @param _permissions the permissions to check
	 * @return true if all permissions are granted
	 */
	public static boolean hasPermission(Activity _activity, String[] _permissions) {
		// An empty array returns true, since nothing is missing.
		for (String permission : _permissions) {
			if (!hasPermission(_activity, permission)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Indicates if the given permission is applied
	 *
	 * @param _activity   the activity
	 * @param _permission the permission to check
	 * @return true if the given permission is granted
	 */
	public static boolean hasPermission(Activity _activity, String _permission) {
		return ContextCompat.checkSelfPermission(_activity, _permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Indicates if the given permission is applied
	 *
	 * @param _application the application
	 * @param _permission the permission to check
	 * @return true if the given permission is granted
	 */
	public static boolean hasPermission(Application _application, String _permission) {
		// The Application overload allows checks where no activity is available. Requests still
		// need an activity.
		return ContextCompat.checkSelfPermission(_application, _permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Request given permissions to app
	 *
	 * @param _activity    the activity to request the permission
	 * @param _permissions string array with all the permissions the app needs
	 * @param _requestCode application-specific int when requesting permissions
	 */
	public static void requestPermission(Activity _activity, String[] _permissions, int _requestCode) {
		// The result arrives later in the activity's onRequestPermissionsResult with this request
		// code.
		ActivityCompat.requestPermissions(_activity, _permissions, _requestCode);
	}

	/**
	 * Request given permissions to app
	 *
	 * @param _activity    the activity to request the permission
	 * @param _permission permission the app needs
	 * @param _requestCode application-specific int when requesting permissions
	 */
	public static void requestPermission(Activity _activity, String _permission, int _requestCode) {
		ActivityCompat.requestPermissions(_activity, new String[]{_permission}, _requestCode);
	}

	/**
	 * These request codes must stay distinct so onRequestPermissionsResult can tell the requests
	 * apart.
	 */
	public static final int PERMISSION_REQUEST_CODE_CAMERA = 5000;
	public static final int PERMISSION_REQUEST_CODE_LOCATION = 5100;
	public static final int PERMISSION_REQUEST_CODE_STORAGE = 5200;
	public static final int PERMISSION_REQUEST_CODE_RECORD_AUDIO = 5300;
}
