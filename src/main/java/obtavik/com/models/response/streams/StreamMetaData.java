package obtavik.com.models.response.streams;

import java.io.Serializable;

/**
 * One song of a stream's playlist. begin is a date string FormatHelper.getDate reads; sequence
 * tells whether the song is past, playing now or still to come.
 */
public class StreamMetaData implements Serializable {

    /**
     * The constants are lower case because their names must equal the values in the reply.
     * Renaming one stops it from matching.
     */
    public enum SequenceOptions {
        past, present, future
    }

    private String title;
    private String artist;
    private String cover;
    private String begin;
    private SequenceOptions sequence;
    private String shortmediastory;

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getCover() {
        return cover;
    }

    public String getBegin() {
        return begin;
    }

    public SequenceOptions getSequence() {
        return sequence;
    }

    public String getShortmediastory() {
        return shortmediastory;
    }
}
