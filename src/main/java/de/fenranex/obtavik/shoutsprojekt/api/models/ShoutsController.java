package de.fenranex.obtavik.shoutsprojekt.api.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.graphics.ColorUtils;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

public final class ShoutsController extends BaseController {
    private static final String EXTRA_DATE = "app-installation-date";
    private static final float ALPHA[] = new float[]{0.80f, 0.85f, 0.90f, 0.95f, 1.0f};

    private ShoutsController() {
    }

    /**
     * Return shout color, blended from white and the given color.
     *
     * @param shout Shout object to render
     * @return Blended color.
     */
    @ColorInt
    public static int getColor(Shout shout, @ColorInt int colorPrimary) {
        // Mixes 90% colorPrimary with 10% white. The shout argument does not change the result.
        return ColorUtils.blendARGB(Color.WHITE, colorPrimary, 0.9f);
    }

    /**
     * Returns the stored first-run timestamp. If it is missing or unparseable, it stores the
     * current time, so the first call fixes the date for all later calls.
     */
    @NonNull
    private static DateTime getAppInstallationDate(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(PKG_NAME, Context.MODE_PRIVATE);
        String val = prefs.getString(EXTRA_DATE, "");
        DateTime date;
        if (DateTime.isParseable(val)) {
            date = new DateTime(val);
        } else {
            date = DateTime.now(TimeZone.getDefault());
            prefs
                    .edit()
                    .putString(EXTRA_DATE, date.toString())
                    .apply();
        }
        return date;
    }

    /**
     * Decide whether the initial show is shown or not.
     * In case the user is in his or her first day, this
     * method will show the initial Shout.
     *
     * @param ctx Activity context
     */
    public static boolean showInitialShout(Context ctx) {
        // True until one day after the stored time. For example, a first run at 10:00 gives true
        // until 10:00 the next day, in the default time zone.
        final DateTime nextDay = getAppInstallationDate(ctx).plusDays(1);
        return nextDay.isInTheFuture(TimeZone.getDefault());
    }
}
