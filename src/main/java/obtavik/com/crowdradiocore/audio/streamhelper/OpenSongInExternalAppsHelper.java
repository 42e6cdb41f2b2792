package obtavik.com.crowdradiocore.audio.streamhelper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import obtavik.com.models.response.streams.StreamMetaData;

/**
 * Searches a song ("artist title") in the Play Store's music or in Spotify. Without the app the
 * same search opens on the web.
 */
public class OpenSongInExternalAppsHelper {

    public static void openGooglePlayForSong(Context context, StreamMetaData streamMetaData) {
        String query = getQuery(streamMetaData);
        open(context, "market://search?c=music&q=" + query, "https://play.google.com/store/search?c=music&q=" + query);
    }

    public static void openSpotifyForSong(Context context, StreamMetaData streamMetaData) {
        String query = getQuery(streamMetaData);
        open(context, "spotify:search:" + query, "https://open.spotify.com/search/" + query);
    }

    private static String getQuery(StreamMetaData streamMetaData) {
        // Encoded once for both links; spaces become %20, so "A B" and "C" give A%20B%20C.
        return Uri.encode(streamMetaData.getArtist() + " " + streamMetaData.getTitle());
    }

    /**
     * Opens the app link, or the web link when no installed app handles it.
     */
    private static void open(Context context, String appUrl, String webUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
        // Null means no installed activity takes the app link.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
        }
        // Needed so a context that is not an activity, such as a service, can start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private OpenSongInExternalAppsHelper() {
    }
}
