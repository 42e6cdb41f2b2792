/*
 * Turns media-button broadcasts into commands for StreamPlayerService. Only key-down events of
 * media-button intents are handled. Each recognized play, pause, stop or toggle key sets one
 * boolean extra, named by a PlayerActionReceiver constant, on an intent that then starts the
 * service.
 */
package obtavik.com.crowdradiocore.audio.streamhelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import obtavik.com.crowdradiocore.audio.StreamPlayerService;

public class MusicIntentReceiver extends BroadcastReceiver
{
	@Override 
	public void onReceive(Context ctx, Intent intent)
	{
		Log.d("ObtaVik App", "media player intent arrived");

		// A noisy-audio broadcast is never acted on here; only the media-button action gets past
		// this test.
		if (!android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())
				&& Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()))
		{
			KeyEvent event = intent.getExtras().getParcelable(Intent.EXTRA_KEY_EVENT);

			// Key-up events are ignored, so one press sends one command.
			if (event.getAction() == KeyEvent.ACTION_DOWN)
			{
                Intent i = new Intent(ctx, StreamPlayerService.class);
                int keyCode = event.getKeyCode();

				Log.d("ObtaVik App", "key " + keyCode);

				// handle key press
				switch (keyCode)
				{
					case KeyEvent.KEYCODE_HEADSETHOOK:
					case KeyEvent.KEYCODE_MEDIA_NEXT:
					case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
						// These keys end handling without starting the service.
						return;
					case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        i.putExtra(PlayerActionReceiver.STREAM_PLAY_TOGGLE, true);
                        break;
					case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        i.putExtra(PlayerActionReceiver.STREAM_PLAY_PAUSE, true);
                        break;
					case KeyEvent.KEYCODE_MEDIA_STOP:
                        i.putExtra(PlayerActionReceiver.STREAM_PLAY_STOP, true);
                        break;
					case KeyEvent.KEYCODE_MEDIA_PLAY:
                        i.putExtra(PlayerActionReceiver.STREAM_PLAY_PLAY, true);
                        break;
                    // Any other key code falls through and still starts the service, with no
                    // action extra.
                    default:
                        break;
				}

                ctx.startService(i);
			}
		}		
	}
}
