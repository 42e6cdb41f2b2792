package obtavik.com.models.response.appstart;

import java.io.Serializable;

/**
 * Serializable set of integer rating values: a name, a maximum, and separate values for app start,
 * multimedia, radio and the detail screen, each reached through a plain getter and setter.
 */
public class Rating implements Serializable {
    private String name;
    /**
     * Every int defaults to 0 when not set. Nothing here checks that the per-screen values stay
     * within ratingMax or are non-negative, so a radioRating of 7 with a ratingMax of 5 is stored
     * and returned unchanged.
     */
    private int ratingMax;
    private int appStartRating;
    private int multimediaRating;
    private int radioRating;
    private int detailScreenRating;

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public int getRatingMax() {
        return ratingMax;
    }

    public void setRatingMax( final int ratingMax ) {
        this.ratingMax = ratingMax;
    }

    public int getAppStartRating() {
        return appStartRating;
    }

    public void setAppStartRating( final int appStartRating ) {
        this.appStartRating = appStartRating;
    }

    public int getMultimediaRating() {
        return multimediaRating;
    }

    public void setMultimediaRating( final int multimediaRating ) {
        this.multimediaRating = multimediaRating;
    }

    public int getRadioRating() {
        return radioRating;
    }

    public void setRadioRating( final int radioRating ) {
        this.radioRating = radioRating;
    }

    public int getDetailScreenRating() {
        return detailScreenRating;
    }

    public void setDetailScreenRating( final int detailScreenRating ) {
        this.detailScreenRating = detailScreenRating;
    }
}
