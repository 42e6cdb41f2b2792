/*
 * Kinds of player the factory can create for a video.
 */
package obtavik.com.crowdradiocore.video;

public enum VideoType {
    youtube,
    other,
    other_alt
}
