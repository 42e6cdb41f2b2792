package com.soltebex.sdk;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.soltebex.sdk.nativead.MNGAdChoiceView;
import com.soltebex.sdk.util.MNGUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A layout container that organizes the needed UI Views on the screen
 * (e.g. DisplayAd View, AdChoices, ProgressBar, ..)
 */
public abstract class MNGBaseAdContainer extends RelativeLayout {

    /**
     * Interface for listening to Impression event
     */
    public interface ImpressionListener {
        /**
         * Called when the container has been visible long enough to count as an impression
         */
        void onImpression();
    }
    private Context mContext;
    // ----------AdChoices View Variable --------------------------
    private MNGAdResponse mAdResponse;
    // -----------Impression Variables----------------------------
    private ImpressionListener mImpressionListener;
    private Timer mImpressionCheckTimer;
    private int mImpressionCheckState;

    /**
     * Initializes the Container object
     * @param context to a valid Context object
     * @param impressionListener listens to an Impression call from this container
     */
    public MNGBaseAdContainer(Context context, ImpressionListener impressionListener) {
        super(context);
        mImpressionListener = impressionListener;
    }

    /**
     * Initializes the Container object
     * @param context to a valid Context object
     * @param adResponse to a valid MNGAdResponse object which includes the ad information
     * @param impressionListener listens to an Impression call from this container
     */
    public MNGBaseAdContainer(Context context, MNGAdResponse adResponse, ImpressionListener impressionListener) {
       this(context, impressionListener);
       mContext = context;
       mAdResponse = adResponse;
    }


    /**
     * Polls visibility every 500 ms on a Timer thread as a small state machine: 0 means not yet
     * seen, 1 means seen visible once, and 2 means the impression has fired. An impression needs
     * two visible checks in a row, about 500 ms apart. State 2 has no case below, so no new timer
     * is scheduled and the impression fires at most once per instance.
     */
    private void startCheckForImpression() {
        // Timer tasks call this from the Timer's own thread, while attach and detach call it on
        // the UI thread, so the state and timer are changed under one lock.
        synchronized (this) {
            Rect frameRect = new Rect();
            boolean visible = false;
            if (isShown()) {
                // Visible means shown, with no ancestor alpha at or below 0.6, and with an
                // on-screen rectangle.
                if (!isTransparentView(this, 100) && this.getGlobalVisibleRect(frameRect)) {
                    // The visible part must be at least 30x30 px and cover at least 60% of the
                    // full size. For a 320x50 view that is 16000*6/10 = 9600 px, in integer
                    // arithmetic.
                    if(frameRect.width() >= 30 && frameRect.height() >= 30) {
                        int visibleArea = frameRect.width() * frameRect.height();
                        if(visibleArea >= (getWidth() * getHeight() *6)/10) {
                            visible = true;
                        }
                    }
                }
            }
            // Cancels any pending timer first, so at most one check is ever scheduled.
            pauseCheckForImression();
            switch (mImpressionCheckState) {
                case 0: {
                    if (visible) {
                        mImpressionCheckState = 1;
                        mImpressionCheckTimer = new Timer();
                        mImpressionCheckTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                startCheckForImpression();
                            }
                        }, 500);
                    } else {
                        mImpressionCheckState = 0;
                        mImpressionCheckTimer = new Timer();
                        mImpressionCheckTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                startCheckForImpression();
                            }
                        }, 500);
                    }
                    break;
                }
                case 1: {
                    if (visible) {
                        mImpressionCheckState = 2;
                        onImpression();
                    } else {
                        mImpressionCheckState = 0;
                        mImpressionCheckTimer = new Timer();
                        mImpressionCheckTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                startCheckForImpression();
                            }
                        }, 500);
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCheckForImpression();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only cancels polling and keeps the state, so a later attach resumes from where it
        // stopped.
        pauseCheckForImression();
        super.onDetachedFromWindow();
    }

    private void pauseCheckForImression() {
        synchronized (this) {
            if (null != mImpressionCheckTimer) {
                mImpressionCheckTimer.cancel();
                mImpressionCheckTimer = null;
            }
        }
    }

    private void onImpression() {
        if (null != mImpressionListener) {
            mImpressionListener.onImpression();
        }
    }

    /**
     * Destroy the container when it becomes useless
     */
    public void destroy() {
        if (getParent() != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Walks up the parents at most `level` steps. Hitting the limit counts as transparent, and a
     * non-ViewGroup parent (the top of the hierarchy) ends the walk as opaque.
     */
    private boolean isTransparentView(ViewGroup viewGroup, int level) {
        if (level == 0 || viewGroup.getAlpha() <= 0.6) {
            return true;
        }
        if (viewGroup.getParent() == null || !(viewGroup.getParent() instanceof ViewGroup)) {
            return false;
        }
        return isTransparentView((ViewGroup) viewGroup.getParent(), level - 1);
    }

    /**
     * Adds the AdChoices view, which opens the AdChoices Url when clicked, inside the container
     */
    protected void addAdChoiceView() {
        // Adds nothing when there is no response or no AdChoices image URL. This includes
        // containers built with the two-argument constructor.
        if(mAdResponse != null) {
            if(mAdResponse.getAdChoiceImageUrl() != null && !mAdResponse.getAdChoiceImageUrl().isEmpty()) {
                MNGAdChoiceView adChoiceView = new MNGAdChoiceView(mContext, mAdResponse.getAdChoiceImageUrl(), mAdResponse.getAdChoiceUrl());
                addView(adChoiceView, MNGUtils.createLayoutParams(mAdResponse.getAdChoicePosition()));
            }
        }
    }

}
