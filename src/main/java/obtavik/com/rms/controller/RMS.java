package obtavik.com.rms.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.Log;

import obtavik.com.helper.helper.Check;
import obtavik.com.rms.controller.callback.IAsyncCallbackHandler;
import obtavik.com.rms.model.Customization;

/**
 * Public interface of the sdk.
 */
public class RMS {

    /**
     * A fixed query string that starts with "?", so it only fits URLs that have no query yet.
     */
    private static final String STREAM_SUFFIX = "?context=fHA6LTE=";

    /**
     * Public static methods
     */

    public static void showUiOnAudioOnly(boolean _showUiOnAudioOnly) {
        // Read when run decides whether to open the activity, so it affects ads started after this
        // call.
        Advertise.getInstance().showUiOnAudioOnly = _showUiOnAudioOnly;
    }

    /**
     * Method to set the background color for the advertise ui. This method is optional
     * The customization is three fold: background as color by calling this method ({@link #setBackground(String)} or as image by calling {@link #setBackground(Bitmap)}, progressbar color and progress container color by calling {@link #setProgressColor(int)} and {@link #setProgressBackgroundColor(int)}.
     */
    public static void setBackground(@Nullable String _backgroundColor) {
        // Null or empty input keeps the previous colour.
        if (!Check.isEmpty(_backgroundColor)) {
            Customization.backgroundColor = _backgroundColor;
        }
    }

    /**
     * Method to set the background image for the advertise ui. This method is optional
     * The customization is three fold: background as image by calling this method ({@link #setBackground(Bitmap)}, background as color by calling {@link #setBackground(String)}, progressbar color and progress container color by calling {@link #setProgressColor(int)} and {@link #setProgressBackgroundColor(int)}.
     */
    public static void setBackground(@Nullable Bitmap _backgroundImage) {
        if (_backgroundImage != null) {
            // Advertise.destroy recycles this bitmap and clears it after each ad, so pass a fresh
            // one before every ad. A null argument keeps the current image.
            Customization.backgroundImage = _backgroundImage;
        }
    }

    /**
     * Method to set the image for the stop button in the advertise ui. This method is optional
     * @param _bitmap - drawable that is used to create the bitmap. use BitmapFactory.decodeResource(getResources(), R.drawable.stopicon)
     */
    public static void setStopImage(@Nullable Bitmap _bitmap) {
        if (_bitmap != null) {
            // Recycled and cleared after each ad like the background image, so set it again before
            // the next one.
            Customization.stopImage = _bitmap;
        }
    }

    /**
     * Changes the progressbar color. This method is optional
     * Has to be used with {@link #setProgressBackgroundColor(int)} if the default ui should be changed.
     */
    public static void setProgressColor(int _progressbarColor) {
        Customization.progressBarColor = _progressbarColor;
    }

    /**
     * Changes the progress color. This method is optional.
     * Has to be used with {@link #setProgressColor(int)} if the default ui should be changed.
     */
    public static void setProgressBackgroundColor(int _progressBackgroundColor) {
        Customization.progressBarBackgroundColor = _progressBackgroundColor;
    }

    public static String getStreamSuffix() {
        return STREAM_SUFFIX;
    }


    /**
     * Shows an advertise. It async triggers a call to the getVast api and once it get's the response it triggers the advertise vast function.
     * @param _context to access application files and manipulate data
     * @param _zoneID to uniquely identifies the zone created in RMS
     * @param _callbackHandler for the completion of the advertise once the audio completed playing  or on audio completion or on failure to get respective the asset ({@link IAsyncCallbackHandler}
     */
    public static void showAdvertise(Context _context, String _zoneID, IAsyncCallbackHandler _callbackHandler) {
        // Invalid arguments are only logged and no callback fires. Latitude and longitude are
        // passed as 0, meaning unknown.
        if (_context != null && _zoneID != null && !_zoneID.isEmpty()) {
            Advertise.getInstance().setup(_context, _zoneID, 0, 0, _callbackHandler);
        } else {
            Log.d("rms_advertise", "showAdvertise - invalid parameters");
        }
    }

    /**
     * Shows an advertise. It async triggers a call to the getVast api and once it get's the response it triggers the advertise vast function.
     * @param _context to access application files and manipulate data
     * @param _zoneID to uniquely identifies the zone created in RMS
     * @param _latitude the latitude of the device. pass 0 if unknown
     * @param _longitude the longitude of the device. pass 0 if unknown
     * @param _callbackHandler for the completion of the advertise once the audio completed playing  or on audio completion or on failure to get respective the asset ({@link IAsyncCallbackHandler}
     */
    public static void showAdvertise(Context _context, String _zoneID, double _latitude, double _longitude, IAsyncCallbackHandler _callbackHandler) {
        if (_context != null && _zoneID != null && !_zoneID.isEmpty()) {
            Advertise.getInstance().setup(_context, _zoneID, _latitude, _longitude, _callbackHandler);
        } else {
            Log.d("rms_advertise", "showAdvertise - invalid parameters");
        }
    }

    /**
     * Method to stop the advertising at any time. (e.g. the app is coming to background/ceasure and the audio and UI has to be stopped)
     * No completion callback is triggered.
     */
    public static void stopAdvertise() {
        // Does nothing if no ad is running.
        Advertise.getInstance().stopAdvertise();
    }

    private RMS() {
    }
}
