/*
 * Shared string keys and values that callers put into the event maps and that the wrappers use to
 * read those maps and to search the mapping table. Capitalized names such as Views, Category,
 * Action and Label name both map keys and tables. Lowercase ones are codes looked up inside those
 * tables. The digit strings serve both as map keys and as Google Analytics custom dimension
 * indexes.
 */
package obtavik.com.tracking.data;

public class TrackingConstants
{
    // VIEWS
    public final static String VIEWS = "Views";
    /**
     * View codes go under the VIEWS key and are looked up in the Views table to form the screen
     * name.
     */
    public final static String PLAYER = "player";
    public final static String NETWORK = "network";
    public final static String REMEMBER_SONG = "rememberSong";
    public final static String TRACKING = "tracking";
    public final static String SETTINGS_PLAYER = "settingsPlayer";
    public final static String DETAIL_VIEW = "detailview";
    public final static String FEED = "feed";
    public final static String LIVESTREAM = "livestream";
    public final static String SETTINGS = "settings";
    public final static String ALARM_CLOCK = "alarmclock";
    public final static String CONTACT = "contact";
    public final static String ALARM = "alarm";
    public final static String TRAFFIC = "traffic";
    public final static String VIBES = "vibes";
    public final static String MULTIMEIDA_FEED = "multimediaFeed";
    public final static String PUSH_NOTIFICATION = "pushNotification";
    public final static String CONTACT_FORM = "contactform";
    public final static String FEEDBACK = "feedback";
    public final static String MY_ANSWERS = "myAnswers";
    public final static String MY_POSTS = "myPosts";
    public final static String MY_REVIEWS = "myReviews";
    public final static String WEBVIEW = "webview";

    // CATEGORIES
    public final static String CATEGORY = "Category";
    public final static String INTERACTION = "interaction";
    /**
     * Digit string used as the map key for a view's category and, once parsed, as custom dimension
     * 3.
     */
    public final static String CATEGORY_VIEW = "3";

    // ACTIONS
    public final static String ACTION = "Action";
    /**
     * Action codes go under the ACTION key and are translated through the Action table, falling
     * back to the code itself.
     */
    public final static String COMMENT = "comment";
    public final static String LIKE = "like";
    public final static String DISLIKE = "dislike";
    public final static String STOP = "stop";
    public final static String START = "start";
    public final static String ACTIVATE_SLEEP_TIMER = "activateSleepTimer";
    public final static String SHARE = "share";
    public final static String CONNECT = "connect";
    public final static String UPLOAD = "upload";
    public final static String CREATE = "create";
    public final static String PROMOTE = "promote";
    public final static String FEEDBACK_TYPE_TEXT = "feedbackTypeText";
    public final static String FEEDBACK_TYPE_AUDIO = "feedbackTypeAudio";
    public final static String FEEDBACK_TYPE_PHOTO = "feedbackTypePhoto";
    public final static String FEEDBACK_TYPE_VIDEO = "feedbackTypeVideo";
    public final static String SEND = "send";
    public final static String PLAY_AUDIO = "playAudio";
    public final static String PAUSE_AUDIO = "pauseAudio";
    public final static String END_AUDIO = "endAudio";
    public final static String PLAY_VIDEO = "playVideo";
    public final static String ACTIVATE = "activate";
    public final static String DEACTIVATE = "deactivate";


    // LABELS
    public final static String LABEL = "Label";
    public final static String LOVE = "love";
    public final static String LIKE_PLAYER = "likePlayer";
    public final static String CHANGE_VOLUME_LIKE_SCREEN = "changeVolumeLikeScreen";
    public final static String CHANGE_VOLUME_SETTINGS_SCREEN = "changeVolumeSettingsScreen";
    public final static String CHANGE_QUALITY_SETTINGS_SCREEN = "changeQualitySettingsScreen";
    public final static String CLICK_ANCHOR = "clickAnchor";
    /**
     * Same string as ACTIVATE, so both resolve to the same label entry; DEACTIVATE_LABEL likewise
     * equals DEACTIVATE.
     */
    public final static String ACTIVATE_LABEL = "activate";
    public final static String CLICK_SYSTEM_CONTAINER = "clickSystemContent";
    public final static String CLICK_PUSH_NOTIFICATION = "clickPushNotification";
    public final static String CLICK_OUT_BUTTON = "clickoutButton";
    public final static String CLICK_OUT_LINK = "clickoutLink";
    public final static String DEACTIVATE_LABEL = "deactivate";
    public final static String NEW_MULTIMEDIA_CONTENT = "newMultimediaContent";
    public final static String FEEDBACK_COUNTER_FEED = "clickFeedback";
    /**
     * Equal to CLICK_ANCHOR, so the two labels cannot be told apart in the mapping table or in
     * sent hits.
     */
    public final static String FEEDBACK_COUNTER_DETAIL = "clickAnchor";


    // TYPES
    public final static String TITLE = "2";
    public final static String SETTINGS_VIEW = "settings";
    public final static String SOURCE = "4";
    public final static String ID = "1";
    public final static String VIBE_ANSWER = "vibeAnswer";
    public final static String VIBE_CREATOR = "vibeCreator";



    /**
     * Its value is matched by substring against a wrapper's simple class name, which lets one
     * event skip chosen backends.
     */
    public final static String EXCLUDE = "EXCLUDE";
    /**
     * The presence of this key, with any value, makes TrackingManager drop a view event; other
     * event kinds ignore it.
     */
    public final static String DO_NOT_TRACK = "DO_NOT_TRACK";
    public final static String NO_SONG_AVAILABLE = "No song available";
    public final static String MOST_POPULRA = "mostPopular";
    public final static String NEWEST = "newest";
    public final static String MOSTLY_COMMENTED = "mostlyCommented";
    public final static String SCROLLING = "scrolling";

    /**
     * Private constructor, so the class serves only as a holder of constants.
     */
    private TrackingConstants ()
    {
    }
}
