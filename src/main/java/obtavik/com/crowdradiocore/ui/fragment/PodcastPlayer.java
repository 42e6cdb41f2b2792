package obtavik.com.crowdradiocore.ui.fragment;

/**
 * Menu screen of the station's podcasts: the podcast player page at the menu item's URL, shown
 * like a web page section (reloaded on tab taps, back walks its history).
 */
public class PodcastPlayer extends WebviewFragment {
}
