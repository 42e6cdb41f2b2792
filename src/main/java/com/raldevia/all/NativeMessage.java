package com.raldevia.all;

/**
 * One instruction for the native core, queued to the frame thread: its type says which core call
 * it becomes (0 init, 1 reset, 2 cursor, 3 directions, 4 absolute position, 5 start, 6 stop,
 * 7 display window, 8 stabilizer, 9 destroy), the fields carry that call's values.
 */
public class NativeMessage {

    /**
     * The type never changes. Fields its call does not use keep the Java defaults of 0 and false.
     */
    private final int mType;

    public int frameWidth;
    public int frameHight;
    public int screenWidth;
    public int screenHeight;
    public float fovH;
    public float fovV;
    public int orient;
    public int gyroAxis;
    public float cameraLocationOnDeviceX;
    public float cameraLocationOnDeviceY;
    public float driftFixX;
    public float driftFixY;
    public int key;
    public boolean onOff;
    public float sensitivity;
    public float initialPositionPercentageX;
    public float initialPositionPercentageY;
    public int centerZonePercentageSize;
    public int levels;
    public boolean isMinFramesBetweenLevelsOn;
    public boolean autoStart;

    public NativeMessage(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
