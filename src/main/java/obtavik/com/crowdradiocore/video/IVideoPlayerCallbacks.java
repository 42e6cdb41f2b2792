/*
 * Events a player reports back to its owner: initialization, start, pause, finish, errors with a
 * text message, and the outcome of an advertising load.
 */
package obtavik.com.crowdradiocore.video;

public interface IVideoPlayerCallbacks {
    void onInitialized(IVideoPlayer _videoPlayer);
    void onError(IVideoPlayer _videoPlayer, String _message);
    void onStarted(IVideoPlayer _videoplayer);
    void onPaused(IVideoPlayer _videoplayer);
    void onFinished(IVideoPlayer _videoplayer);
    void onAdvertisingLoaded(IVideoPlayer _videoPlayer);
    void onAdvertisingError(IVideoPlayer _videoPlayer);
}
