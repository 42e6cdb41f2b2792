package com.raldevia.all;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.view.Display;

import java.util.List;

/**
 * The front camera's values the engine works with on this device: the frame size to process
 * (the smallest preview size of at least 320x240), the camera's rotation in quarter turns, its
 * field of view and where it sits. Values saved for the device ("raldevia_*" preferences) win
 * over the measured ones.
 */
public class DeviceCompatibility {

    /**
     * Sizes below 320x240 in either dimension are never chosen; this is also the size kept when no
     * preview size qualifies.
     */
    private static final int MIN_FRAME_WIDTH = 320;
    private static final int MIN_FRAME_HEIGHT = 240;

    private final SharedPreferences mSettings;
    private int mFrameWidth = MIN_FRAME_WIDTH;
    private int mFrameHeight = MIN_FRAME_HEIGHT;
    private int mCameraRotation;
    private float mFovHorizontal;
    private float mFovVertical;
    /**
     * The gyroscope rotation, the camera position and the recording flag come only from saved
     * preferences; until loadSavedResponse finds them they stay 0 and false.
     */
    private int mGyroscopeRotation;
    private float mCameraPositionHorizontalCm;
    private float mCameraPositionVerticalCm;
    private boolean mSetRecordingFlag;

    public DeviceCompatibility(Context context, Display display, int screenWidth, int screenHeight,
                               List<Camera.Size> previewSizes, float fovHorizontal, float fovVertical) {
        mSettings = PreferenceManager.getDefaultSharedPreferences(context);
        mFovHorizontal = fovHorizontal;
        mFovVertical = fovVertical;
        // A null or empty list, or one with no size reaching both minimums, keeps 320x240.
        if (previewSizes != null && !previewSizes.isEmpty()) {
            Camera.Size chosen = null;
            for (Camera.Size size : previewSizes) {
                boolean bigEnough = size.width >= MIN_FRAME_WIDTH && size.height >= MIN_FRAME_HEIGHT;
                // Picks the smallest pixel area among qualifying sizes, and a tie keeps the
                // earlier size. Example: 352x288 (101376) beats 640x480 (307200) and 1280x720
                // (921600), while 320x200 is skipped.
                if (bigEnough && (chosen == null || size.width * size.height < chosen.width * chosen.height)) {
                    chosen = size;
                }
            }
            if (chosen != null) {
                mFrameWidth = chosen.width;
                mFrameHeight = chosen.height;
            }
        }
        // A failing camera query, or a device without a front camera, leaves the rotation at 0.
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    // orientation is 0, 90, 180 or 270 degrees, so this gives 0 to 3. Example: 270
                    // becomes 3.
                    mCameraRotation = info.orientation / 90;
                    break;
                }
            }
        } catch (RuntimeException e) {
            mCameraRotation = 0;
        }
    }

    /**
     * Takes the values saved for this device, where there are any.
     */
    public void loadSavedResponse() {
        // Each read falls back to the value in use, so a key that was never saved changes nothing.
        // The fields of view are neither saved nor loaded and always come from the constructor.
        mFrameWidth = mSettings.getInt("raldevia_frame_width", mFrameWidth);
        mFrameHeight = mSettings.getInt("raldevia_frame_height", mFrameHeight);
        mCameraRotation = mSettings.getInt("raldevia_camera_rotation", mCameraRotation);
        mGyroscopeRotation = mSettings.getInt("raldevia_gyroscope_rotation", mGyroscopeRotation);
        mCameraPositionHorizontalCm = mSettings.getFloat("raldevia_camera_x_cm", mCameraPositionHorizontalCm);
        mCameraPositionVerticalCm = mSettings.getFloat("raldevia_camera_y_cm", mCameraPositionVerticalCm);
        mSetRecordingFlag = mSettings.getBoolean("raldevia_set_recording_flag", mSetRecordingFlag);
    }

    /**
     * Saves the values in use as this device's, so the next sessions start from them.
     */
    public void linearCallServer() {
        // These keys must stay the same as the ones loadSavedResponse reads. apply() writes to
        // disk in the background.
        mSettings.edit()
                .putInt("raldevia_frame_width", mFrameWidth)
                .putInt("raldevia_frame_height", mFrameHeight)
                .putInt("raldevia_camera_rotation", mCameraRotation)
                .putInt("raldevia_gyroscope_rotation", mGyroscopeRotation)
                .putFloat("raldevia_camera_x_cm", mCameraPositionHorizontalCm)
                .putFloat("raldevia_camera_y_cm", mCameraPositionVerticalCm)
                .putBoolean("raldevia_set_recording_flag", mSetRecordingFlag)
                .apply();
    }

    public int getFront_Camera_Default_Frame_Width_Pixels() {
        return mFrameWidth;
    }

    public int getFront_Camera_Default_Frame_Height_Pixels() {
        return mFrameHeight;
    }

    public int getFront_Camera_Rotaion() {
        return mCameraRotation;
    }

    public boolean getSetRecordingFlag() {
        return mSetRecordingFlag;
    }

    public float getFront_Camera_FOV_Horizontal() {
        return mFovHorizontal;
    }

    public float getFront_Camera_FOV_Verical() {
        return mFovVertical;
    }

    public int getGyroscope_Rotation() {
        return mGyroscopeRotation;
    }

    public float getFront_Camera_Position_Horizontal_CM() {
        return mCameraPositionHorizontalCm;
    }

    public float getFront_Camera_Position_Verical_CM() {
        return mCameraPositionVerticalCm;
    }
}
