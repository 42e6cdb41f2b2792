/*
 * Callbacks a stream player sends to its listener as a stream is prepared, started, paused,
 * stopped or fails, and when new song metadata arrives.
 */
package obtavik.com.crowdradiocore.audio;

import obtavik.com.models.response.appstart.StreamDescription;
import obtavik.com.models.response.streams.StreamMetaData;

public interface IStreamPlayerClient {

    void onPlayerError(StreamDescription streamDescription);
    void onPlayerStart(StreamDescription streamDescription);
    void onPlayerPause(StreamDescription streamDescription);
    void onPlayerStop(StreamDescription streamDescription);
    void onPlayerPrepare(StreamDescription streamDescription);
    void onPlayerNewCurrentSong(StreamDescription streamDescription, StreamMetaData metaData);
}
