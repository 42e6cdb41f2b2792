/*
 * Keeps the user's liked songs as a list of strings in SongLikeSharedPreferenceManager. Each call
 * reads the whole list, changes it and writes it back. Songs match only on exact string content.
 */
package obtavik.com.crowdradiocore.Helper;

import android.content.Context;

import obtavik.com.sharedpreferences.SongLikeSharedPreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class SongLikeHelper {

    //region Construction

    private SongLikeHelper()
    {

    }
    //endregion

    //region Public Methods

    public static boolean songAvailable(Context _context, String _searchingSong)
    {
        List<String> songs = SongLikeSharedPreferenceManager.getSongs(_context);

        if(songs != null)
        {
            for (String song : songs)
            {
                if (song.contentEquals(_searchingSong))
                {
                   return true;
                }
            }
        }

        return false;
    }

    public static void deleteSong(Context _context, String _song)
    {
        // deleteIndex is overwritten on every match, so only the last copy of a song is removed on
        // each call.
        List<String> songs = SongLikeSharedPreferenceManager.getSongs(_context);
        int deleteIndex = -1;
        if(songs != null)
        {

            for(int i = 0; i < songs.size(); i++)
            {
                if(songs.get(i).contentEquals(_song))
                {
                    deleteIndex = i;
                }
            }

            if(deleteIndex >= 0)
            {
                songs.remove(deleteIndex);
            }
        }

        // The list is written back even when it was null or nothing matched.
        SongLikeSharedPreferenceManager.putSongs(_context, songs);
    }

    public static void putSong(Context _context, String _song)
    {
        List<String> songs = SongLikeSharedPreferenceManager.getSongs(_context);

        if(songs == null)
        {
            songs = new ArrayList<>();

        }

        // There is no duplicate check, so adding a song that is already present stores it again,
        // and deleteSong needs one call per copy.
        songs.add(_song);
        SongLikeSharedPreferenceManager.putSongs(_context, songs);
    }

    //endregion
}
