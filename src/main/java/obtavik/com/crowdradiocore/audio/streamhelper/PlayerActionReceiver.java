/*
 * Relays player actions to StreamPlayerService. The incoming intent's boolean extras are checked
 * in a fixed order, and the first one set is copied onto a new service intent. The string
 * constants are the extra names shared with the service and with the other senders in this
 * package.
 */
package obtavik.com.crowdradiocore.audio.streamhelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import obtavik.com.crowdradiocore.audio.StreamPlayerService;

public class PlayerActionReceiver extends BroadcastReceiver {

    public final static String STREAM_PLAY_PAUSE = "STREAM_PLAY_PAUSE";
    public final static String STREAM_PLAY_STOP = "STREAM_PLAY_STOP";
    public final static String STREAM_PLAY_PLAY = "STREAM_PLAY_PLAY";
    public final static String STREAM_PLAY_TOGGLE = "STREAM_PLAY_TOGGLE";
    public final static String STREAM_PLAY_CHANGED_QUALITY = "STREAM_PLAY_CHANGED_QUALITY";
    public final static String STREAM_PLAY_VOLUME = "STREAM_PLAY_VOLUME";
    public final static String STREAM_PLAY_CHANGED_VOLUME = "STREAM_PLAY_CHANGED_VOLUME";

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i = new Intent(context, StreamPlayerService.class);

		// A null intent skips the checks and starts the service with no extra.
		if (intent != null) {
			// Checks run pause, toggle, play, stop, so an intent with both pause and play set
			// forwards only pause.
			if (intent.getBooleanExtra(STREAM_PLAY_PAUSE, false)
                    == true) {
				i.putExtra(STREAM_PLAY_PAUSE, true);
			} else if (intent.getBooleanExtra(STREAM_PLAY_TOGGLE, false) == true) {
				i.putExtra(STREAM_PLAY_TOGGLE, true);
			} else if (intent.getBooleanExtra(STREAM_PLAY_PLAY, false)
                    == true) {
				i.putExtra(STREAM_PLAY_PLAY, true);
			} else if (intent.getBooleanExtra(STREAM_PLAY_STOP, false)
                    == true) {
                i.putExtra(STREAM_PLAY_STOP, true);
            } else{
                // An intent with none of the four extras starts nothing.
                return;
            }
		}

		context.startService(i);
		Log.d("ObtaVik App", "Stream paused/played");
	}

}
