package com.soltebex.sdk.mraid;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;

import com.soltebex.sdk.MNGVideoPlayerActivity;
import com.soltebex.sdk.util.MNGUtils;

import java.util.Date;
import java.util.Map;

/**
 * What MRAID asks of the device: a calendar event, a full-screen video, a stored picture.
 */
public class MNGMraidNativeHandler {

    public interface MraidCommandListener {
        void onSuccess();

        void onFailure(Exception e);
    }

    /**
     * Opens the calendar's new-event screen filled from the MRAID event ("description", "summary",
     * "location", "start", "end").
     *
     * @throws IllegalStateException without a calendar or a valid start date
     */
    public void createCalendarEvent(Context context, Map<String, String> params) {
        // The start is parsed before anything else. Without a valid one, nothing is opened and the
        // method throws.
        Date start = MNGUtils.getDate(params.get("start"));
        if (!MNGUtils.isCalendarAvailable(context) || start == null) {
            throw new IllegalStateException("Calendar event can't be created");
        }
        // The MRAID "description" fills the event title, and "summary" fills its description.
        Intent intent = new Intent(Intent.ACTION_INSERT).setType(MNGUtils.ANDROID_CALENDAR_CONTENT_TYPE)
                .putExtra(CalendarContract.Events.TITLE, params.get("description"))
                .putExtra(CalendarContract.Events.DESCRIPTION, params.get("summary"))
                .putExtra(CalendarContract.Events.EVENT_LOCATION, params.get("location"))
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start.getTime());
        // The end is optional. A missing or unparseable end leaves the event's end to the calendar
        // app.
        Date end = MNGUtils.getDate(params.get("end"));
        if (end != null) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end.getTime());
        }
        // A false result from startActivity becomes the same exception as a missing calendar.
        if (!MNGUtils.startActivity(intent, context)) {
            throw new IllegalStateException("Calendar event can't be created");
        }
    }

    public void playVideo(Context context, String url) {
        Intent intent = new Intent(context, MNGVideoPlayerActivity.class);
        intent.putExtra(MNGVideoPlayerActivity.VIDEO_URL, url);
        // The result of startActivity is ignored here; a failure to open the player is not
        // reported.
        MNGUtils.startActivity(intent, context);
    }

    /**
     * Downloads the picture into the device's pictures in the background.
     */
    public void storePicture(Context context, String url, final MraidCommandListener listener) {
        // Throws at once, before any download starts.
        if (!MNGUtils.isStorePictureSupported(context)) {
            throw new IllegalStateException("Storing pictures is not possible");
        }
        new MNGDownloadImageTask(context, new MNGDownloadImageTask.DownloadImageAsyncTaskListener() {
            @Override
            public void onSuccess() {
                // Called without a null check, so callers must pass a listener.
                listener.onSuccess();
            }

            @Override
            public void onFailure() {
                listener.onFailure(new Exception("Failed to store picture"));
            }
        }, url).start();
    }

    public void destroy() {
    }
}
