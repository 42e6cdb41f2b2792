/*
 * Stand-in for the face-tracking engine's native core (libraldevia_lib.so and its JNI methods),
 * which can't be had. Its licence check stays in force: it accepts no key, so it never reports a
 * licensed key and never detects a face, and the camera attention feature stays off.
 */
package com.raldevia.all;

public class UMNativeCore {

    public static void InitNative(int frameWidth, int frameHeight, int screenWidth, int screenHeight,
                                  float fovH, float fovV, int orient, int gyroAxis,
                                  float cameraX, float cameraY, float driftFixX, float driftFixY, int key) {
    }

    /**
     * The licensed key the core decoded, 0 when none.
     */
    public static int getKey() {
        return 0;
    }

    public static void Process(byte[] frame, int[] locs, int orientation) {
        // unlicensed: no face found
        locs[0] = 0;
    }

    public static void Reset() {
    }

    public static void Start() {
    }

    public static void Stop() {
    }

    public static void Destroy() {
    }

    public static void setInitSDKCursor(float sensitivity, float initialX, float initialY) {
    }

    public static void setInitDirectionLevels(float sensitivity, int centerZoneSize, int levels, boolean minFramesBetweenLevels) {
    }

    public static void setInitAbsolutePosition(float cameraX, float cameraY) {
    }

    public static void SetDisplayWindow(int width, int height) {
    }

    public static void EnableStabilizer(boolean onOff) {
    }

    public static void SetStabilizerData(float x, float y, float z, float w, float a, float b, double time, double[] calibration) {
    }
}
