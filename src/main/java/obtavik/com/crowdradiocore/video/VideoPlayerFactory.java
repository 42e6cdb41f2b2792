/*
 * Chooses and creates an IVideoPlayer, either from a media object or from an explicit VideoType.
 * For a media object, getType applies two brand checks and then looks at the object's IDs or URL
 * to pick a type. The youtube type builds YoutubePlayer directly, while the default branch loads
 * ExoVideoPlayer by class name through reflection. A reflection failure is printed and leaves the
 * result null, so callers must handle a null player.
 */
package obtavik.com.crowdradiocore.video;

import android.support.annotation.NonNull;

import obtavik.com.crowdradiocore.Helper.BrandHelper;
import obtavik.com.helper.helper.Check;
import obtavik.com.models.response.containerList.subtypes.MediaObject;

/**
 * This class retrieves a player for a MediaObject, depending on what
 * configuration the respective video has and what configuration the platform
 * uses
 */
public class VideoPlayerFactory {

    // Non-youtube players are instantiated by class name from a comma separated list
    public static IVideoPlayer getPlayer(@NonNull MediaObject _videoObject) {
        IVideoPlayer player = null;
        switch (getType(_videoObject)) {
            case youtube:
                player = new YoutubePlayer();
                break;
            case other_alt: {
                try {
                    player = (IVideoPlayer) Class.forName(("obtavik.com.crowdradiocore.video.ExoVideoPlayer").split(",")[1]).newInstance();
                } catch (Exception _exception) {
                    _exception.printStackTrace();
                }
            }
            break;
            default: {
                try {
                    // With no comma in the name, index 0 is the whole class name; newInstance
                    // needs the public no-argument constructor that ExoVideoPlayer provides.
                    player = (IVideoPlayer) Class.forName(("obtavik.com.crowdradiocore.video.ExoVideoPlayer").split(",")[0]).newInstance();
                } catch (Exception _exception) {
                    _exception.printStackTrace();
                }
            }
        }
        return player;
    }

    public static IVideoPlayer getPlayer(@NonNull VideoType _videoType) {
        IVideoPlayer player;
        switch (_videoType) {
            case youtube:
                player = new YoutubePlayer();
                break;
            case other_alt: {
                try {
                    player = (IVideoPlayer) Class.forName(("obtavik.com.crowdradiocore.video.ExoVideoPlayer").split(",")[1]).newInstance();
                } catch (Exception _exception) {
                    _exception.printStackTrace();
                    player = null;
                }
            }
            break;
            default: {
                try {
                    // Same reflective creation as the media-object overload; on failure the player
                    // is set to null explicitly, because this local has no initial value.
                    player = (IVideoPlayer) Class.forName(("obtavik.com.crowdradiocore.video.ExoVideoPlayer").split(",")[0]).newInstance();
                } catch (Exception _exception) {
                    _exception.printStackTrace();
                    player = null;
                }
            }
        }
        return player;
    }

    private VideoPlayerFactory() {

    }

    /**
     * Decision order: if the first brand check holds, a non-empty brand ID gives other and an
     * empty one gives youtube. Otherwise, if the second holds, a non-empty external ID gives
     * other_alt. In every remaining case, a URL containing the text youtube gives youtube and
     * anything else gives other.
     */
    private static VideoType getType(MediaObject _videoObject) {
        return BrandHelper.usesGlomexPlayer() ? Check.notEmpty(_videoObject.getGlomexID()) ? VideoType.other : VideoType.youtube :
                BrandHelper.usesLetterboxPlayer() ? Check.notEmpty(_videoObject.getExternalId()) ? VideoType.other_alt :
                        _videoObject.getUrl().contains("youtube") ? VideoType.youtube : VideoType.other :
                        _videoObject.getUrl().contains("youtube") ? VideoType.youtube : VideoType.other;
    }
}
