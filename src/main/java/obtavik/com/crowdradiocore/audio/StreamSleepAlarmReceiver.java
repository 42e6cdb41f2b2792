/*
 * When the sleep timer's alarm fires, starts StreamPlayerService with STOP_STREAM_PLAY set to
 * true, using startWakefulService so a wake lock covers the start.
 */
package obtavik.com.crowdradiocore.audio;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

public class StreamSleepAlarmReceiver extends WakefulBroadcastReceiver {

    public static final String STOP_STREAM_PLAY = "STOP_STREAM_PLAY";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, StreamPlayerService.class);
        i.putExtra(STOP_STREAM_PLAY, true);
        startWakefulService(context, i);
        Log.d("ObtaVik App","Stream Stopped");
    }

}
