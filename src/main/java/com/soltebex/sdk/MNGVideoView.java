/*
 * Wraps the platform VideoView so that playback events and taps reach one VideoViewListener. The
 * three-argument constructor registers prepared, error and completion callbacks, a touch handler
 * and an override of start(), and each of them calls the listener only when it is non-null. The
 * touch handler keeps mX, mY and mFingerState across events to tell a tap from a drag. The
 * two-argument constructor sets no listener and installs none of these handlers, so it only plays
 * the given path with no controls.
 */
package com.soltebex.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.VideoView;

public class MNGVideoView extends VideoView {

    public interface VideoViewListener {
        void videoClicked();

        void videoError();

        void videoPrepared();

        void videoCompleted();

        void videoPlay();
    }

    /**
     * Tap-versus-drag state: DOWN moves RELEASED to TOUCHED, a MOVE past the touch slop moves
     * TOUCHED or DRAGGING to DRAGGING, and UP always returns to RELEASED.
     */
    private enum FINGER_STATE {
        FINGER_RELEASED, FINGER_TOUCHED, FINGER_DRAGGING
    }

    private float mX;
    private float mY;

    private FINGER_STATE mFingerState = FINGER_STATE.FINGER_RELEASED;

    private int mScaledTouchSlop;
    private VideoViewListener mVideoViewListener;

    public MNGVideoView(Context context, String videopath) {
        super(context);
        setVideoPath(videopath);
        setMediaController(null);
    }

    public MNGVideoView(Context context, String videopath, VideoViewListener videoViewListener) {
        super(context);

        mVideoViewListener = videoViewListener;

        ViewConfiguration viewConfiguration = ViewConfiguration
                .get(context);
        // Minimum finger travel, in pixels, before a gesture counts as a drag; the platform value
        // scales with screen density.
        mScaledTouchSlop = viewConfiguration.getScaledTouchSlop();
        setOnTouchListener();

        setVideoPath(videopath);
        setOnCompletionListener();
        setOnErrorListener();
        setOnPreparedListener();

        setFocusable(false);
        clearFocus();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setOnTouchListener() {
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        mX = motionEvent.getX();
                        mY = motionEvent.getY();

                        if (mFingerState == FINGER_STATE.FINGER_RELEASED) {
                            mFingerState = FINGER_STATE.FINGER_TOUCHED;
                        }

                        // Returning true claims the gesture, so the MOVE and UP events that follow
                        // are delivered to this handler.
                        return true;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (mFingerState == FINGER_STATE.FINGER_DRAGGING) {
                            mFingerState = FINGER_STATE.FINGER_RELEASED;
                            return false;
                        }
                        // Reached only when the press never moved past the slop, so the release
                        // counts as a click.
                        mFingerState = FINGER_STATE.FINGER_RELEASED;

                        if (mVideoViewListener != null) {
                            mVideoViewListener.videoClicked();
                        }

                        return false;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float deltaX = Math.abs(mX - motionEvent.getX());
                        float deltaY = Math.abs(mY - motionEvent.getY());

                        // Uses the larger single-axis distance from the DOWN point, not the
                        // diagonal: with a slop of 16, a move from (100,100) to (110,120) gives
                        // max(10,20)=20, which marks a drag and suppresses the click on UP.
                        if ((Math.max(deltaX, deltaY) > mScaledTouchSlop)
                                && (
                                (mFingerState == FINGER_STATE.FINGER_TOUCHED)
                                        || (mFingerState == FINGER_STATE.FINGER_DRAGGING))
                                ) {
                            mFingerState = FINGER_STATE.FINGER_DRAGGING;
                        }
                    }
                }
                return false;
            }
        });
    }

    private void setOnPreparedListener() {
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mVideoViewListener != null) {
                    mVideoViewListener.videoPrepared();
                }
            }
        });
    }

    private void setOnErrorListener() {
        setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int j) {
                if (mVideoViewListener != null) {
                    mVideoViewListener.videoError();
                }
                // True marks the error as handled, so VideoView shows no error dialog of its own
                // and does not go on to fire the completion callback.
                return true;
            }
        });
    }

    private void setOnCompletionListener() {
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (mVideoViewListener != null) {
                    mVideoViewListener.videoCompleted();
                }
            }
        });
    }

    /**
     * videoPlay fires on every call after super.start() without checking playback state, so it can
     * fire before the video is prepared.
     */
    @Override
    public void start() {
        super.start();
        if (mVideoViewListener != null) {
            mVideoViewListener.videoPlay();
        }
    }
}
