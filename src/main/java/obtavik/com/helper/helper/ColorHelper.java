/*
 * Static color math on packed ARGB ints: perceived brightness, darkening by scaling channels,
 * lightening by adding a share of 255, and tolerant string parsing. Both adjustments keep alpha
 * unchanged.
 */
package obtavik.com.helper.helper;

import android.graphics.Color;
import android.support.annotation.Nullable;

public class ColorHelper {
	public static int getBrightness(int color) {
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);
		// Weighted root of the squared channels, so pure white gives sqrt(65025) = 255 and black
		// gives 0.
		return (int) Math.sqrt(r * r * .299 + g * g * .587 + b * b * .114);
	}

	public static int darken(int color, float value) {
		int alpha = Color.alpha(color);

		// value is a multiplier, so 0.5 turns red 200 into 100; a negative result is clamped to 0
		// below.
		int r = (int) (Color.red(color) * value);
		int g = (int) (Color.green(color) * value);
		int b = (int) (Color.blue(color) * value);

		r = Math.max(r, 0);
		g = Math.max(g, 0);
		b = Math.max(b, 0);

		return Color.argb(alpha, r, g, b);
	}

	public static int lighter(int color, float factor) {
		int alpha = Color.alpha(color);

		// factor is a share of 255 added to each channel and capped at 255, so 200 with 0.1 gives
		// 225.5, cast to 225.
		int r = (int) Math.min((Color.red(color) + 255 * factor), 255.0f);
		int g = (int) Math.min((Color.green(color) + 255 * factor), 255.0f);
		int b = (int) Math.min((Color.blue(color) + 255 * factor), 255.0f);

		return Color.argb(alpha, r, g, b);
	}

	public static int parseColor(@Nullable String _color) {
		if (Check.isEmpty(_color)) {
			return 0;
		} else {
			try {
				return Color.parseColor(_color);
			} catch (Exception _exception) {
				_exception.printStackTrace();
				// An unparseable string yields opaque white, while a null or empty one yields 0
				// above.
				return 0xFFFFFFFF;
			}
		}
	}

	/**
	 * No instance
	 */
	private ColorHelper() {
	}
}
