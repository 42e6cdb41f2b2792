/*
 * Chooses the playback backend for a URL: an "urn:" URL goes to a player class loaded by name,
 * falling back to ExoMediaPlayer, and other URLs go to AacPlayer or ExoMediaPlayer depending on a
 * resource flag and the URL type.
 */
package obtavik.com.crowdradiocore.audio.player;

import android.content.Context;

import obtavik.com.crowdradiocore.R;
import obtavik.com.helper.helper.Check;

public class AudioPlayerFactory {
	
	private AudioPlayerFactory(){
		
	}
	
	public static IAudioPlayer getPlayer(final Context _context, final String _url){
		String dashPlayerImplementation = "null";
		IAudioPlayer resultPlayer;
		
		if(Check.notEmpty(dashPlayerImplementation) && _url.contains("urn:")){
			// try to instantiate the configured player class
			try {
				// Any reflection failure, including a missing class or a class not implementing
				// IAudioPlayer, lands in the catch and yields ExoMediaPlayer.
				resultPlayer = (IAudioPlayer)Class.forName(dashPlayerImplementation).newInstance();
			} catch (Exception e) {
				e.printStackTrace();
				resultPlayer = new ExoMediaPlayer(_context); // fallback player
			}
		}else{
				// HLS playlists (".m3u8") always go to ExoMediaPlayer in this branch, even when
				// the AAC flag is true.
				if(_context.getResources().getBoolean(R.bool.stream_player_uses_aac) && !_url.contains(".m3u8")){
					// use the AAC decoder player if configured, else ExoPlayer
					resultPlayer = new AacPlayer();
				}else{
					resultPlayer = new ExoMediaPlayer(_context);
				}
		}
		
		return resultPlayer;
	} 
}
