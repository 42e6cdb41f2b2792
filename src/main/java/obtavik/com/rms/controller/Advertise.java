/*
 * Plays one audio ad through a single shared instance and drives its optional UI. setup registers
 * the callback handler and calls APICall.callGetVast. run is later given the stream URL: it starts
 * StreamPlayer, opens AdvertiseActivity if required, then polls the player on a Handler to update
 * that activity's static views and send tracking calls. When playback stops, run sends the
 * complete and impression events, reports sound completion and tears everything down.
 * advertisingInProgress gates setup, stopAdvertise and destroy.
 */
package obtavik.com.rms.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import obtavik.com.helper.helper.FormatHelper;
import obtavik.com.rms.R;
import obtavik.com.rms.controller.activity.AdvertiseActivity;
import obtavik.com.rms.controller.callback.AsyncCallbackHandler;
import obtavik.com.rms.controller.callback.IAsyncCallbackHandler;
import obtavik.com.rms.controller.media.StreamPlayer;
import obtavik.com.rms.controller.network.APICall;
import obtavik.com.rms.model.Customization;
import obtavik.com.rms.model.Wrapper;
import obtavik.com.rms.model.helper.CreativeHelper;
import obtavik.com.rms.model.helper.TrackingEventHelper;

public class Advertise {

    /**
     * True from a successful stream start until destroy. While it is true, setup ignores requests,
     * and only then does destroy clean up.
     */
    private boolean advertisingInProgress;
    private static Advertise advertiseInstance = null;
    /**
     * Stored by setup and read by run for resources and for starting the activity, so setup must
     * come before run.
     */
    private Context context;
    private Runnable runnable;
    private Runnable closeRunnable;
    private Handler handler;
    /**
     * Decides at the end of playback whether closeRunnable or an immediate destroy finishes the
     * ad.
     */
    private boolean activityStarted;

    public boolean showUiOnAudioOnly = false;

    /**
     * Class specific methods
     */

    public static Advertise getInstance() {
        if (advertiseInstance == null) {
            advertiseInstance = new Advertise();
        }
        return advertiseInstance;
    }

    private Advertise() {
        advertisingInProgress = false;
    }

    public void setup(Context _context, String _zoneID, double _latitude, double _longitude, IAsyncCallbackHandler _callbackHandler) {
        // A request made while an ad plays is dropped, and the new handler is never called back.
        if (!advertisingInProgress) {
            context = _context;

            // Replaces any earlier handler globally before the request is made, so later callbacks
            // go to this one.
            AsyncCallbackHandler.getInstance().setCallback(_callbackHandler);

            //is going to trigger the call to run
            APICall.callGetVast(_context, _zoneID, _latitude, _longitude);
        }
    }

    /**
     * The flag is set once the stream has started. If the stream cannot start, only the failure
     * callback fires and no UI is shown.
     */
    public void run(String _streamUrl) {
        // On false, nothing is shown and the flag stays false, so setup remains open for another
        // attempt.
        if (!StreamPlayer.getInstance().streamURL(context, _streamUrl)) {
            Log.d("rms_advertise", "stream - could not be started");
            AsyncCallbackHandler.getInstance().callOnFailure();
        } else {
            advertisingInProgress = true;
            activityStarted = false;

            //show UI if media has image or if UI is requested for audio only
            if (CreativeHelper.containsImage() || (!CreativeHelper.containsImage() && showUiOnAudioOnly)) {
                // Reached when the creative has an image or showUiOnAudioOnly is true. Otherwise
                // the ad plays with no UI.
                Intent intent = new Intent(context, AdvertiseActivity.class);
                context.startActivity(intent);
                activityStarted = true;
            }


            //run task for updating progress bar and platying the ad
            handler = new Handler();
            // Keeps the activity open after playback by reposting itself every millisecond and
            // counting down TERMINATE_UI_AFTER_MILLISECONDS. For example, 3000 allows about 3000
            // ticks, while an inactive activity ends the countdown at once.
            closeRunnable = new Runnable() {
                int closeDelay = context.getResources().getInteger(R.integer.TERMINATE_UI_AFTER_MILLISECONDS);

                @Override
                public void run() {
                    if (closeDelay > 0 && AdvertiseActivity.isActive) {
                        closeDelay--;
                        handler.postDelayed(this, 1);
                    } else {
                        // destroy runs before the completion callback, so the handler sees the
                        // player already released.
                        destroy();
                        AsyncCallbackHandler.getInstance().callOnAdvertiseCompletion();
                    }
                }
            };
            runnable = new Runnable() {

                String currentTrackingEventType = "";
                String currentTrackingEventURL;

                int currentSecond = 0;
                // Both counters step once per update tick. With a value of 5, ticks 0 to 4 show 5
                // down to 1; on tick 5 the label shows 0, the close button appears and the
                // countdown hides.
                int countdown = context.getResources().getInteger(R.integer.DISPLAY_CLOSE_BUTTON_IN_SECONDS);

                @Override
                public void run() {
                    final int percentage = StreamPlayer.getInstance().getProgressPercentage();
                    Log.d("rms_advertise", "stream - " + percentage + "%");

                    //update UI if still playing
                    if (StreamPlayer.getInstance().isPlaying()) {

                        //update ui and buttons
                        if (AdvertiseActivity.isActive) {
                            //calcluate the remaining seconds
                            final int remainingSeconds = StreamPlayer.getInstance().getRemainingSeconds();

                            //update the text views, progressbar and countdown
                            final String remainingTimeString = String.format("%s - %s", context.getString(R.string.string_advertising), FormatHelper.getDuration(remainingSeconds * 1000));
                            AdvertiseActivity.textViewRemainingTime.setText(remainingTimeString);
                            AdvertiseActivity.progressbar.setProgress(percentage);
                            AdvertiseActivity.closeButtonCountdown.setText(String.format("%s", countdown));

                            //display close button after a few seconds and hide countdown
                            if (currentSecond == context.getResources().getInteger(R.integer.DISPLAY_CLOSE_BUTTON_IN_SECONDS)) {
                                AdvertiseActivity.frameLayoutClose.setVisibility(View.VISIBLE);
                                AdvertiseActivity.layoutCountdown.setVisibility(View.GONE);
                            }
                        }

                        // An event type that differs from the last one sent is looked up and sent
                        // once. Because the last type starts as "", the first type returned counts
                        // as new.
                        String eventType = TrackingEventHelper.getEventType(percentage);
                        //update the tracking event URI if a new one is found
                        if (eventType != currentTrackingEventType) {
                            currentTrackingEventType = eventType;
                            currentTrackingEventURL = TrackingEventHelper.getTrackingEventURLByType(currentTrackingEventType);
                            APICall.callGetTrackingEvent(currentTrackingEventURL, currentTrackingEventType);
                        }

                        currentSecond ++;
                        countdown--;

                        // Reposting keeps the poll loop alive; destroy removes this runnable to
                        // stop it.
                        handler.postDelayed(this, context.getResources().getInteger(R.integer.UPDATE_UI_IN_MILLISECONDS));
                    } else {
                        //mediaplayer didn't finish the counter
                        if (percentage < 100) {
                            Log.d("rms_advertise", "mediaplayer didn't finished the counter");
                        }

                        //update the ui and progress bar (if active)
                        if (AdvertiseActivity.isActive) {
                            AdvertiseActivity.textViewRemainingTime.setText(String.format("%s - %s", context.getString(R.string.string_advertising), FormatHelper.getDuration(0)));
                            AdvertiseActivity.progressbar.setProgress(100);
                        }

                        //trigger the event call
                        currentTrackingEventURL = TrackingEventHelper.getTrackingEventURLByType("complete");
                        // Complete is sent before the impression. The impression URL comes from
                        // the first ad's first inline impression, so both lists must be non-empty
                        // or get(0) throws.
                        APICall.callGetTrackingEvent(currentTrackingEventURL, "complete");

                        //trigger the impression call
                        APICall.callGetTrackingEvent(Wrapper.result.vast.ad.get(0).inline.impression.get(0).url, "impression");

                        //notify the sound completion
                        AsyncCallbackHandler.getInstance().callOnSoundCompletion();

                        //launch the runnable to terminate the activity (if started)
                        if (activityStarted) {
                            handler.postDelayed(closeRunnable, 0);
                        } else {
                            // Without an activity, teardown is immediate and
                            // callOnAdvertiseCompletion is never made.
                            destroy();
                        }
                    }
                }
            };
            // The first tick runs synchronously. The no-argument Handler binds to the calling
            // thread's Looper, so run must be called on a Looper thread.
            runnable.run();
        }
    }

    /**
     * Stops playback without making any completion callback.
     */
    public void stopAdvertise() {
        if (advertisingInProgress) {
            destroy();
        }
    }

    private void destroy() {
        if (advertisingInProgress) {
            if (AdvertiseActivity.activity != null) {
                AdvertiseActivity.activity.finish();
                AdvertiseActivity.activity = null;
            }

            // Recycling makes the bitmaps passed to RMS.setBackground or RMS.setStopImage
            // unusable, so new ones must be set before the next ad.
            if (Customization.backgroundImage != null) {
                Customization.backgroundImage.recycle();
                Customization.backgroundImage = null;
            }

            if (Customization.stopImage != null) {
                Customization.stopImage.recycle();
                Customization.stopImage = null;
            }

            //stop the pending progress updates
            handler.removeCallbacks(runnable);

            //release mediaplayer
            StreamPlayer.getInstance().release();

            // Cleared last, so setup accepts the next ad only after teardown has finished.
            advertisingInProgress = false;
        }
    }
}
