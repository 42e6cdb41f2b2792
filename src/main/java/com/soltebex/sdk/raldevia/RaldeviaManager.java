/*
 * Connects the device's front camera to the Raldevia engine and passes the engine's results to a
 * caller-supplied listener. getInstance reads the front camera's view angles, preview sizes and
 * fixed-30-fps support, then builds one shared manager and engine. After startSensors runs and the
 * TextureView has a surface, each preview frame goes from onPreviewFrame to setFrameForProcess,
 * which hands it to the engine together with the display rotation. State and absolute-position
 * results are forwarded at once on the UI thread. Cursor and direction samples are only stored,
 * and a 60 Hz timer blends them before forwarding them.
 */
package com.soltebex.sdk.raldevia;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.soltebex.sdk.util.MNGDebugLog;
import com.soltebex.sdk.util.MNGUtils;
import com.raldevia.all.RaldeviaEngine;
import com.raldevia.all.RaldeviaListener;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Singleton that feeds front-camera preview frames to the Raldevia engine and turns its cursor and
 * direction samples into smoothed callbacks on the UI thread.
 */
public class RaldeviaManager implements TextureView.SurfaceTextureListener, Camera.PreviewCallback, RaldeviaListener{

    /**
     * Timer period is the integer 1000 / 60 = 16 ms.
     */
    private static final int SMOOTHING_FPS = 60;
    /**
     * Each tick keeps 70% of the smoothed value and takes 30% of the latest sample, e.g. smoothed
     * 100 with sample 200 gives 70 + 60 = 130.
     */
    private static final float smoothing_filter_coef = 0.7f;
    private static final String TAG = RaldeviaManager.class.getSimpleName();
    private static final int RALDEVIA_KEY = 840819922;

    /**
     * Replaced on every getInstance call and read by initLayout and updateViewRotation.
     */
    private static boolean display_frames = false;
    private static RaldeviaEngine raldeviaEngine = null;
    private static RaldeviaManager raldeviaManager = null;
    /**
     * Taken from the last front-facing camera whose parameters could be read, and left at 0 if
     * none could be.
     */
    private static float FOV_H = 0, FOV_V=0;
    /**
     * Width over height of the engine's default frame, recomputed by getInstance and used to size
     * the preview view.
     */
    private static float frameRatio = 4f/3f;
    private static int cameraWidth;
    private static int cameraHeight;
    private static List<Camera.Size> previewSizes;
    /**
     * Set when the front camera lists a fixed 30-to-30 fps range; nothing here clears it again.
     */
    private static boolean force30FPS = false;
    /**
     * Replaced on every getInstance call, even when the instance already exists, and receives all
     * forwarded callbacks.
     */
    private static RaldeviaListener externalRaldeviaListener;
    private static int MY_PERMISSION_REQUEST = 1;

    /**
     * Latest raw samples, written by engine callbacks and read by the smoothing timer thread.
     */
    private float cursorX, cursorY;
    private float smoothCursorX, smoothCursorY;
    private int directionX, directionY;
    private int smoothDirectionX,smoothDirectionY;
    private int currentRotation;
    /**
     * True between onSurfaceTextureAvailable and onSurfaceTextureDestroyed; startCamera opens the
     * camera only while this is true.
     */
    private boolean surfaseReady = false;
    private boolean cameraInUse = false;
    /**
     * Records a startCamera call made before the surface existed, so onSurfaceTextureAvailable can
     * carry it out later.
     */
    private boolean cameraRequest = false;
    private Camera camera;
    /**
     * -1 means no frame has been seen since creation, stopSensors or terminate, so the first frame
     * is never treated as a rotation change.
     */
    private int prevRotation = -1;
    /**
     * The UI runnable reads this field when it runs, so it delivers whatever state is stored at
     * that moment.
     */
    private int stateUpdate;
    private int absolutePosX;
    private int absolutePosY;
    private Timer cursorSmoothingTimer;
    private Point size = new Point();
    private TextureView textureView;
    private Display display;
    private Activity thisActivity;
    private boolean isTracking = false;
    private boolean isDirectionEnable = false;
    private boolean isCursorEnable = false;
    /**
     * Samples received since the timer started or since pause; smoothing starts only after two
     * have arrived.
     */
    private int cursorInfoCounter = 0;
    private int directionInfoCounter = 0;
    private byte[] mBuffer;

    byte[] firstFrame;
    boolean isFirstFrame = false;

    /**
     * Captures the display size at creation and attaches the texture view to the activity. On a
     * first getInstance call the engine is still null here, so updateViewRotation returns early.
     */
    private RaldeviaManager(Activity activity) {

        thisActivity = activity;
        display = ((Activity)thisActivity).getWindowManager().getDefaultDisplay();
        size.x = display.getWidth();
        size.y = display.getHeight();
        textureView = new TextureView(activity);
        textureView.setSurfaceTextureListener(this);
        initLayout();

    }

    /**
     * Requests permissions without waiting for the answer, then applies displayFrames and the
     * listener on every call. Only the first call, or the first call after terminate, creates the
     * manager and the engine. The camera frame size and ratio are refreshed on every call.
     */
    public static RaldeviaManager getInstance(Activity activity,
                                            RaldeviaListener raldeviaListener,
                                            boolean displayFrames) throws Exception {

        // Runtime permission checks apply only on API 23 and later; the result goes back to the
        // activity while this method carries on.
        if (Build.VERSION.SDK_INT >= 23 &&
                (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                 activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) ){

            MNGDebugLog.e(TAG,"missing permissions CAMERA or/and READ_PHONE_STATE");
            activity.requestPermissions(new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_PHONE_STATE},MY_PERMISSION_REQUEST);

        }

        display_frames = displayFrames;
        externalRaldeviaListener = raldeviaListener;
        // Opens and releases each front camera, and leaves cameraWidth and cameraHeight at -1
        // until they are reassigned below.
        checkCameraSupportedResolution();

        if(raldeviaManager == null){

            raldeviaManager = new RaldeviaManager(activity);
            // When the memory check fails, the engine gets 320 and 240 for the two size arguments
            // instead of 0 and 0.
            if (MNGUtils.isMemoryAvailableForFullSizeRaldevia(activity)){
                raldeviaEngine = RaldeviaEngine.getInstance(
                        activity,
                        ((Activity)activity).getWindowManager().getDefaultDisplay(),
                        RaldeviaManager.previewSizes,
                        RaldeviaManager.FOV_H,
                        RaldeviaManager.FOV_V,
                        0,
                        0,
                        raldeviaManager,
                        RALDEVIA_KEY);
            }else{
                raldeviaEngine = RaldeviaEngine.getInstance(
                        activity,
                        ((Activity)activity).getWindowManager().getDefaultDisplay(),
                        RaldeviaManager.previewSizes,
                        RaldeviaManager.FOV_H,
                        RaldeviaManager.FOV_V,
                        320,
                        240,
                        raldeviaManager,
                        RALDEVIA_KEY);
            }
        }

        int[] defaultFrameSize = raldeviaEngine.getDefaultFrameSize();
        cameraWidth = defaultFrameSize[0];
        cameraHeight = defaultFrameSize[1];
        // For example, a 640x480 default frame gives 640 / 480f = 1.333.
        frameRatio = cameraWidth / (float)cameraHeight;
        MNGDebugLog.d(TAG,"init Raldevia");
        return raldeviaManager;
    }

    /**
     * With display_frames the view is as wide as the display and as tall as width times
     * frameRatio. Otherwise it is a transparent 1x1 view, so a surface texture still exists for
     * the camera preview. On a first getInstance call, frameRatio still holds its earlier value,
     * starting at 4/3.
     */
    private void initLayout() {
        if (display_frames) {
            thisActivity.addContentView(textureView, new FrameLayout.LayoutParams(size.x, (int) (size.x * frameRatio), Gravity.TOP));
        }else{
            thisActivity.addContentView(textureView, new FrameLayout.LayoutParams(1,1));
            textureView.setAlpha(0);
        }
        currentRotation = display.getRotation();
        updateViewRotation(currentRotation);
    }

    /**
     * Expects the camera to be open, because it sets the camera's display orientation along with
     * the view size.
     */
    private void updateViewRotation(int deviceRotation) {
        if (!display_frames || raldeviaEngine == null) return;
        size.x = display.getWidth();
        size.y = display.getHeight();

        // Adds the engine's rotation offset to the display rotation, wrapping at 4, e.g. rotation
        // 3 plus offset 2 gives 5 % 4 = 1. Cases 1 and 3 size the view from the display height
        // instead of its width.
        switch ((deviceRotation + raldeviaEngine.getDeviceRotationAdd()) % 4) {
            case 0:
                camera.setDisplayOrientation(90);
                textureView.setLayoutParams(new FrameLayout.LayoutParams(size.x, (int) (size.x * frameRatio), Gravity.TOP));
                break;
            case 1:
                camera.setDisplayOrientation(0);
                textureView.setLayoutParams(new FrameLayout.LayoutParams((int) (size.y * frameRatio), size.y, Gravity.TOP));
                break;
            case 2:
                camera.setDisplayOrientation(270);
                textureView.setLayoutParams(new FrameLayout.LayoutParams(size.x, (int) (size.x * frameRatio), Gravity.TOP));
                break;
            case 3:
                camera.setDisplayOrientation(180);
                textureView.setLayoutParams(new FrameLayout.LayoutParams((int) (size.y * frameRatio), size.y, Gravity.TOP));
                break;
        }
    }


    /**
     * Each frame goes to the engine before the rotation check, so a frame is always tagged with
     * the rotation read just before it.
     */
    void setFrameForProcess(byte[] frame) {
        //  pass this frame to the engine for processing

        currentRotation = display.getRotation();
        if (raldeviaEngine != null) raldeviaEngine.setFrameForProcess(frame, currentRotation);

        //  check for device rotation change
        if (currentRotation != prevRotation && prevRotation != -1) {
            // A change, e.g. from 0 to 1, stops the engine and lays out the preview again for the
            // new orientation.
            prevRotation = currentRotation;
            raldeviaEngine.stop();
            updateViewRotation(currentRotation);
        }else{
            prevRotation = currentRotation;
        }

    }

    /**
     * Does nothing while a timer exists. Otherwise it resets both cursors to the screen centre,
     * clears the sample counters and starts ticking at once.
     */
    private void initSmoothingTimer() {

        if (cursorSmoothingTimer != null) return;
        cursorSmoothingTimer = new Timer();
        // Integer division of the display size, e.g. a width of 1080 gives 540.
        smoothCursorX = size.x/2;
        smoothCursorY = size.y/2;
        cursorX = size.x/2;
        cursorY = size.y/2;
        cursorInfoCounter = 0;
        directionInfoCounter = 0;

        smoothDirectionX = 0;
        smoothDirectionY = 0;

        cursorSmoothingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                timerTask();
            }
        }, 0, 1000 / SMOOTHING_FPS);
    }

    /**
     * Runs on the Timer thread and produces output only while tracking. Direction takes priority
     * over cursor when both are enabled, and a callback is posted every tick even if no new sample
     * arrived.
     */
    private void timerTask(){

        if(isTracking) {

            if (isDirectionEnable) {

                // Until two samples have arrived, the output is held at zero instead of blending
                // from a reset value.
                if (directionInfoCounter < 2) {
                    smoothDirectionX = 0;
                    smoothDirectionY = 0;
                    directionX = 0;
                    directionY = 0;
                }else {
                    // The int cast truncates on every tick, e.g. smoothed 10 with sample 0 decays
                    // 7, 4, 2, 1, 0.
                    smoothDirectionX = (int)((smoothDirectionX * smoothing_filter_coef) + (directionX * (1f - smoothing_filter_coef)));
                    smoothDirectionY = (int)((smoothDirectionY * smoothing_filter_coef) + (directionY * (1f - smoothing_filter_coef)));
                }

                thisActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        externalRaldeviaListener.UMDirectionUpdate(smoothDirectionX, smoothDirectionY);
                    }
                });

            } else if (isCursorEnable) {


                // Until two samples have arrived, the cursor is held at the screen centre.
                if (cursorInfoCounter < 2){
                    //  Move cursor to center
                    smoothCursorX = size.x/2;
                    smoothCursorY = size.y/2;
                    cursorX = size.x/2;
                    cursorY = size.y/2;
                }else {
                    // For example, smoothed 540 with sample 640 gives 378 + 192 = 570.
                    smoothCursorX = ((smoothCursorX * smoothing_filter_coef) + (cursorX * (1f - smoothing_filter_coef)));
                    smoothCursorY = ((smoothCursorY * smoothing_filter_coef) + (cursorY * (1f - smoothing_filter_coef)));
                }

                thisActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        externalRaldeviaListener.UMCursorUpdate(smoothCursorX,smoothCursorY);
                    }
                });

            }
        }

    }

    public void enableStabilizer(boolean isEnable) {

        raldeviaEngine.enableStabilizer(isEnable);
    }

    /**
     * The flag is set before the timer starts, so the first ticks already see cursor mode.
     * Disabling it does not cancel the timer; only stop does that.
     */
    public void enableCursor(boolean isEnable){

        isCursorEnable = isEnable;
        if (isCursorEnable) initSmoothingTimer();
        raldeviaEngine.enableCursor(isEnable);

    }

    public void setCursorParameters(float cursorSensitivity, float mappingX, float mappingY){
        raldeviaEngine.setCursorParameters(cursorSensitivity,mappingX,mappingY);
    }

    public void enableDirections(boolean isEnable){

        // The engine is told first, and the local flag and timer follow.
        raldeviaEngine.enableDirections(isEnable);
        isDirectionEnable = isEnable;
        if (isDirectionEnable) initSmoothingTimer();

    }

    public void setDirectionsParameters(float directionSensitivity, int directionCenterZone, int reliabilityLevel){
        raldeviaEngine.setDirectionsParameters(directionSensitivity,directionCenterZone,reliabilityLevel);
    }

    public void enableAbsolutePosition(boolean isEnable){
        raldeviaEngine.enableAbsolutePosition(isEnable);
    }

    public void start(boolean displayMeshAndBB) {
        // Creates a new smoothing timer if stop cancelled the earlier one.
        if (isCursorEnable || isDirectionEnable) initSmoothingTimer();
        raldeviaEngine.start(displayMeshAndBB);
        MNGDebugLog.d(TAG," starting raldevia");
    }

    public void reset(){
        raldeviaEngine.reset();
    }

    public void pause(){
        raldeviaEngine.pause();
        // Clearing isTracking silences the timer until UMStateUpdate reports state 1 again.
        // Resetting the counters means two fresh samples are needed before smoothing resumes.
        isTracking = false;
        cursorInfoCounter = 0;
        directionInfoCounter = 0;
    }

    public void stop(){

        // A cancelled java.util.Timer cannot be scheduled again, so the field is cleared and
        // initSmoothingTimer then builds a new one.
        if (cursorSmoothingTimer != null) {
            cursorSmoothingTimer.cancel();
            cursorSmoothingTimer.purge();
            cursorSmoothingTimer = null;
        }

        if (raldeviaEngine != null) raldeviaEngine.stop();
    }

    /**
     * Stops the engine, turns off its stabilizer and releases the camera. Resetting prevRotation
     * stops the next frame from counting as a rotation change.
     */
    public void stopSensors(){


        if (raldeviaEngine != null) {
            raldeviaEngine.stop();
            raldeviaEngine.enableStabilizer(false);
        }
        stopCamera();
        prevRotation = -1;
    }

    public void startSensors(){
        // If the surface is not ready yet, the camera opens later from onSurfaceTextureAvailable,
        // but the stabilizer is turned on straight away.
        startCamera(cameraWidth, cameraHeight);
        raldeviaEngine.enableStabilizer(true);
        textureView.invalidate();
    }

    /**
     * Clears the static instance and engine, so the next getInstance builds new ones; they are
     * cleared only if the engine still existed.
     */
    public void terminate(){

        stop();
        stopSensors();
        if (raldeviaEngine != null) {
            raldeviaEngine.terminate();
            raldeviaEngine = null;
            raldeviaManager = null;
        }
        prevRotation = -1;
    }


    public int getState() {
        return raldeviaEngine.getState();
    }

    // raldevia listener
    @Override
    public void UMStateUpdate(int state) {

        // Only state 1 counts as tracking, and any other value stops the smoothing output.
        if (state == 1) isTracking = true;
        else isTracking = false;

        stateUpdate = state;
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                externalRaldeviaListener.UMStateUpdate(stateUpdate);
            }
        });

    }

    @Override
    public void UMCursorUpdate(float x, float y) {
        // Only stores the sample; the counter tells the timer when two samples have arrived.
        cursorX = x;
        cursorY = y;
        cursorInfoCounter++;
    }

    @Override
    public void UMDirectionUpdate(int x, int y) {
        directionX = x;
        directionY = y;
        directionInfoCounter++;
    }

    @Override
    public void UMAbsolutePositionUpdate(int x, int y) {

        // Stored in fields that the UI runnable reads when it runs.
        absolutePosX = x;
        absolutePosY = y;

        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                externalRaldeviaListener.UMAbsolutePositionUpdate(absolutePosX, absolutePosY);
            }
        });
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

        surfaseReady = true;
        // Carries out a startCamera call that came before the surface existed.
        if (cameraRequest) startCamera(cameraWidth, cameraHeight);

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

        // Returning true tells TextureView it may release the surface texture, so the camera is
        // detached from it first.
        stopCamera();
        surfaseReady = false;

        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    //  camera
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

        // Goes through the static instance, so frames are dropped once terminate has cleared it.
        if (raldeviaManager != null) raldeviaManager.setFrameForProcess(data);

    }

    private void stopCamera() {
        // Clears any pending request, and removes the preview callback before stopping the preview
        // so no frames reach the engine during release.
        cameraRequest = false;
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        cameraInUse = false;
    }

    /**
     * Reads every front camera briefly. When there are several, the last one that opens decides
     * the view angles, sizes and fps flag. A camera that fails to open is skipped.
     */
    private static void checkCameraSupportedResolution() {

        Camera.Parameters parameters;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int cameras = Camera.getNumberOfCameras();

        for (int i = 0; i < cameras; i++) {
            Camera.getCameraInfo(i, info);

            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    Camera camera = Camera.open(i);
                    parameters = camera.getParameters();
                    camera.release();
                }catch (RuntimeException e){
                    parameters = null;
                }

                if(parameters != null) {
                    FOV_H = parameters.getHorizontalViewAngle();
                    FOV_V = parameters.getVerticalViewAngle();
                    previewSizes = parameters.getSupportedPreviewSizes();

                    List <int[]> previeFps = parameters.getSupportedPreviewFpsRange();
                    for(int ii=0; ii<previeFps.size(); ii++){
                        // Camera fps ranges are scaled by 1000, so 30000 to 30000 is a fixed 30
                        // fps.
                        if((previeFps.get(ii)[0]==30000) && (previeFps.get(ii)[1]==30000)){
                            force30FPS = true;
                        }
                    }
                }
            }
        }
        cameraWidth = -1;
        cameraHeight = -1;
    }

    /**
     * Opens the camera only when the surface exists and no camera is in use. Without a surface it
     * records the request for onSurfaceTextureAvailable.
     */
    private void startCamera(int width, int hight) {

        if (surfaseReady) {
            if (!cameraInUse) {
                cameraInUse = true;
                camera = openFrontFacingCameraGingerbread();
                if (camera != null) {
                    Camera.Parameters params = camera.getParameters();
                    if (force30FPS) params.setPreviewFpsRange(30000, 30000);
                    if (raldeviaEngine.getSetRecordingFlag()) params.setRecordingHint(true);
                    // Uses the engine's default frame size that getInstance stored.
                    params.setPreviewSize(cameraWidth, cameraHeight);
                    camera.setParameters(params);
                    camera.setPreviewCallback(this);
                    // Starts at 90 degrees; updateViewRotation changes this when the device
                    // rotates.
                    camera.setDisplayOrientation(90);
                    try {
                        camera.setPreviewTexture(textureView.getSurfaceTexture());
                    } catch (IOException ioe) {
                    }
                    camera.startPreview();

                }
            }
        }else {
            cameraRequest = true;
        }
    }


    /**
     * Returns the camera from the last front-facing index that opened, or null when none opened.
     */
    private Camera openFrontFacingCameraGingerbread() {
        Camera cam = null;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();
        for ( int camIdx = 0; camIdx < cameraCount; camIdx++ ) {
            Camera.getCameraInfo( camIdx, cameraInfo );
            if ( cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ) {
                try {
                    cam = Camera.open( camIdx );
                } catch (RuntimeException e) {
                }
            }

        }

        return cam;
    }
}
