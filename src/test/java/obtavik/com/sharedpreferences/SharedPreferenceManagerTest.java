package obtavik.com.sharedpreferences;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Robolectric gives each test a fresh application, so stored preferences do not carry over between
 * tests.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void likedSongsCanAllBeRemoved() {
        // SongLikeHelper reads the list, changes it and puts the whole list back
        SongLikeSharedPreferenceManager.putSongs(context, Arrays.asList("Song-Artist", "Other-Band"));
        // Copied so the test can remove entries whatever kind of list getSongs returns.
        List<String> songs = new ArrayList<>(SongLikeSharedPreferenceManager.getSongs(context));
        assertEquals(Arrays.asList("Song-Artist", "Other-Band"), songs);

        songs.remove("Song-Artist");
        SongLikeSharedPreferenceManager.putSongs(context, songs);
        // Storing after each removal makes the last put write an empty list, which must read back
        // as empty.
        songs.remove("Other-Band");
        SongLikeSharedPreferenceManager.putSongs(context, songs);

        assertTrue(SongLikeSharedPreferenceManager.getSongs(context).isEmpty());
    }

    @Test
    public void settingsFallBackToTheirDefaultUntilSet() {
        // Before any setter runs, each read must give back its own default argument: true for one
        // setting, false for the other.
        assertTrue(SettingsSharedPreferenceManager.isTrackingEnabled(context, true));
        assertFalse(SettingsSharedPreferenceManager.isReportsEnabled(context, false));
        SettingsSharedPreferenceManager.setTrackingEnabled(context, false);
        SettingsSharedPreferenceManager.setReportsEnabled(context, true);
        assertFalse(SettingsSharedPreferenceManager.isTrackingEnabled(context, true));
        assertTrue(SettingsSharedPreferenceManager.isReportsEnabled(context, false));
        // without a context every setting reads as off
        assertFalse(SettingsSharedPreferenceManager.isTrackingEnabled(null, true));
    }

    @Test
    public void likedContainersAreAddedAndRemoved() {
        FeedSharedPreferenceManager.addContainerLike(context, 4);
        FeedSharedPreferenceManager.addContainerLike(context, 9);
        FeedSharedPreferenceManager.removeContainerLike(context, 4);
        assertFalse(FeedSharedPreferenceManager.containsContainerLike(context, 4));
        assertTrue(FeedSharedPreferenceManager.containsContainerLike(context, 9));
        FeedSharedPreferenceManager.removeContainerLike(context, 9);
        // Removing the last like is expected to leave null, not an empty collection.
        assertNull(FeedSharedPreferenceManager.getLikes(context));
    }
}
