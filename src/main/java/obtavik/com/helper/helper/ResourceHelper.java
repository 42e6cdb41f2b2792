package obtavik.com.helper.helper;

import android.content.Context;
import android.support.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Finds resources by name at run time. A missing resource gives 0 or null.
 */
public class ResourceHelper {

	/**
	 * Returns the id of a resource, e.g. ("color_mapping", "raw")
	 *
	 * @param _context the context
	 * @param _name    the resource name
	 * @param _defType the resource type
	 * @return the id or 0
	 */
	public static int getResource(Context _context, String _name, String _defType) {
		// getIdentifier returns 0 when no resource has that name and type.
		return _context.getResources().getIdentifier(_name, _defType, _context.getPackageName());
	}

	/**
	 * Returns a string resource by name
	 *
	 * @param _context the context
	 * @param _name    the string name
	 * @return the string or null
	 */
	@Nullable
	public static String getString(Context _context, String _name) {
		int id = getResource(_context, _name, "string");
		// 0 is never a valid resource id, so it marks a missing string.
		return id == 0 ? null : _context.getString(id);
	}

	/**
	 * Returns the text of a raw resource by name, read as UTF-8
	 *
	 * @param _context the context
	 * @param _rawName the raw resource name
	 * @return the text or null
	 */
	@Nullable
	public static String getRawContent(Context _context, String _rawName) {
		int id = getResource(_context, _rawName, "raw");
		if (id == 0) {
			return null;
		}
		// try-with-resources closes the stream even when reading fails.
		try (InputStream inputStream = _context.getResources().openRawResource(id)) {
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			// The whole resource is held in memory, read in 4096-byte chunks.
			byte[] buffer = new byte[4096];
			int length;
			while ((length = inputStream.read(buffer)) != -1) {
				content.write(buffer, 0, length);
			}
			// Decoded only after all bytes are read, so a multi-byte character split across two
			// chunks stays whole.
			return content.toString("UTF-8");
		} catch (IOException _exception) {
			_exception.printStackTrace();
			// A read error gives null, the same as a missing resource.
			return null;
		}
	}

	private ResourceHelper() {

	}
}
