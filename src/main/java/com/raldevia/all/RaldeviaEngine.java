/*
 * Drives a native frame-tracking pipeline: the constructor measures the screen, builds
 * DeviceCompatibility, starts a FrameProccesor and an optional GyroScanner, then queues a first
 * NativeMessage holding screen, frame and camera geometry. Control methods each queue one
 * NativeMessage on the processor. Camera frames enter through setFrameForProcess, and per-frame
 * results return through umFrameUpdate, which turns the state slot into state changes and forwards
 * cursor, direction and position values to the RaldeviaListener. Static flags shared across
 * instances gate this flow: isEngineReady must be true before frames or start take effect, and
 * isListenerEnabled decides whether tracking data is forwarded.
 */
package com.raldevia.all;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Singleton that sends settings to the FrameProccesor as NativeMessage objects and passes
 * per-frame results to the RaldeviaListener. Most state is static, so it outlives any one instance
 * until terminate clears the singleton reference.
 */
public class RaldeviaEngine {
	
		
	//RaldeviaEngine objects
	private static DeviceCompatibility			devComp;
	private static GyroScanner					gyroScanner;	
	private static FrameProccesor				frameProccesor;
	private static StatsReporter				statsReporter;
	private NativeMessage						m;
	private Context 							ctx;
	private RaldeviaListener						delegate;
	private static RaldeviaEngine 				engine;
	private SharedPreferences 					settings;
	/**
	 * Set true at the end of initDinamics and false by terminate; while it is false,
	 * setFrameForProcess drops frames and start sends nothing.
	 */
	private static boolean 						isEngineReady 			= false;
	private static boolean 						isListenerEnabled 		= false;
	/**
	 * True only while the constructor runs its setup; initDinamics clears it, so a later
	 * construction after terminate sets everything up again.
	 */
	private static boolean 						initStarted				= false;
	/**
	 * Rewritten on every getInstance call, even when the singleton already exists, so
	 * getDefaultFrameSize reflects the latest request.
	 */
	private static boolean 						setFrameSizeExternaly	= false;
	private static int 							externalFrameSizeWidth;
	private static int							externalFrameSizeHeight;
	/**
	 * Both start at -1 (PRE_READY) and become READY once setup ends; umFrameUpdate compares them
	 * so state callbacks mark transitions.
	 */
	private int 								previousState 			= -1;
	private int 								currentState 			= -1;
	//Engine exceptions
	static final int ALL_OK 				= 0;
	static final int UNKNOWN_ERROR 			= 9;
	//Direction parameters
	private boolean 							isDirectionEnable 		= false;
	//absolute position parameters
	private boolean 							isAbsolutePositionEnable= false;
	//cursor parameters
	private boolean 							isCursorEnable 			= false;
	//stabilizer parameters
	private boolean 							isStabilizerEnabled 	= true;
	
	/**
	 * Kept so setCursorParameters and setDirectionsParameters can resend the full parameter set,
	 * not only the changed value.
	 */
	private float 								CursorSensitivity 					= 100;
	private float 								CursorInitialPositionPercentageX 	= 50;
	private float 								CursorInitialPositionPercentageY 	= 50;
	private float 								DirectionsSensitivity 				= 100;
	private int 								DirectionsCenterZonePercentageSize 	= 100;
	private int 								DirectionsLevels 					= 5;
	private boolean 							userAutoStart 						= false;
		
	//App states
	public static final int DETECTED 			= 1;
	public static final int NOT_DETECTED 		= 2;
	public static final int PRE_READY 			= -1;
	public static final int READY 				= 0;
	public static final int NO_ACCESS 			= 7;
	public static final int DETECT 				= 2;
	public static final int LOST 				= 3;
	public static final int TRACK 				= 4;
	public static final int PAUSE 				= 5;
	/**
	 * Last direction and position handed to the listener; umFrameUpdate compares against these so
	 * only changed values are sent.
	 */
	private int 			 					prevDirectionX 					= 0;
	private int 			 					prevDirectionY 					= 0;
	private int 							 	prevAbsolutePositionX 			= 0;
	private int 								prevAbsolutePositionY 			= 0;
	// Data
	private static final int 					LOCS_SIZE 		= 9;							
	
	
	//////////////////////////////////////////////////////////////////////
	// Constructors
	/////////////////////////////////////////////////////////////////////
	RaldeviaEngine(Context context,
				Display disp, 
				List<Camera.Size> p_sizes, 
				float fov_h, 
				float fov_v,
				RaldeviaListener raldevia_listener, 
				int custom_id  ){
		
		ctx = context;
		settings = PreferenceManager.getDefaultSharedPreferences(ctx);
		
		// The whole setup runs only if no other setup is in progress; the listener is stored only
		// inside this block.
		if (!initStarted) {
			
			int screenWidth = 0;
			int screenHeight = 0;			
			DisplayMetrics displayMetrics = new DisplayMetrics(); 
			screenWidth = displayMetrics.widthPixels;
			screenHeight = displayMetrics.heightPixels; 
			
			// On JELLY_BEAN and later, getRealMetrics gives the full display size; older builds
			// reach getRawWidth and getRawHeight by reflection.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
				disp.getRealMetrics( displayMetrics );
				screenWidth = displayMetrics.widthPixels;
				screenHeight = displayMetrics.heightPixels;				
			}
			else {
			    // Any reflection failure is only printed, and the width and height keep the values
			    // read before this branch.
			    Method mGetRawH;
				try {
					mGetRawH = Display.class.getMethod("getRawHeight");
				    Method mGetRawW = Display.class.getMethod("getRawWidth");
				    screenWidth = (Integer) mGetRawW.invoke(disp);
				    screenHeight = (Integer) mGetRawH.invoke(disp);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
			    
			}
	
			int frameWidth = 0;
			int frameHeight = 0;
			
			// Order matters: devComp must exist before the default frame size is read, and the
			// processor must be started before initDinamics calls init on it.
			initStarted = true;
			delegate = raldevia_listener;
			initCompatibility(disp, screenWidth, screenHeight, p_sizes, fov_h, fov_v);
			frameWidth = devComp.getFront_Camera_Default_Frame_Width_Pixels();
			frameHeight = devComp.getFront_Camera_Default_Frame_Height_Pixels();
			// A size passed to getInstance overrides the device default.
			if (setFrameSizeExternaly) {
				frameWidth = externalFrameSizeWidth;
				frameHeight = externalFrameSizeHeight;
			}
			initFrameProcessor();
			initGyro();
			initDinamics(screenWidth, screenHeight, frameWidth,frameHeight, custom_id);
			
		}
	}
	
	/**
	 * Get the RaldeviaEngine singleton
	 * @param ctx Activity context
	 * @param disp device display
	 * @param p_sizes list of frame size that can be used by a plugin
	 * @param fov_h Camera horizontal FOV
	 * @param fov_v Camera vertical FOV
	 * @param frameW Your desired frame width size      <=0 to accept the default frame size chosen for this device
	 * @param frameH Your desired frame height size		<=0 to accept the default frame size chosen for this device
	 * @param raldevia_listener listener for RaldeviaEngine engine
	 * @param custom_id your custom identifier (license key)
	 * @return the RaldeviaEngine singleton
	 */
	public static RaldeviaEngine getInstance(Context 			ctx, 
										   Display 			disp, 
										   List<Camera.Size> p_sizes, 
										   float 			fov_h, 
										   float 			fov_v, 
										   int 				frameW,
										   int 				frameH,
										   RaldeviaListener	raldevia_listener, 
										   int 				custom_id  ){
		
		// Both sizes must be positive to override; for example 640 by 0 falls back to the device
		// default frame size.
		if (frameW > 0 && frameH > 0) {
			setFrameSizeExternaly = true;
			externalFrameSizeWidth 		= frameW;
			externalFrameSizeHeight 	= frameH;
		} else {
			setFrameSizeExternaly = false;
		}
		
		if (engine == null) {
			engine = new RaldeviaEngine(ctx, disp, p_sizes, fov_h, fov_v, raldevia_listener, custom_id);
			// The native library is loaded only when this call created the engine, after its setup
			// has run.
			SharedLibraryLoader.loadLibrary("raldevia_lib", ctx);
		}
		return engine;
	}
	
	//////////////////////////////////////////////////////////////////////
	// Class Methods		
	/////////////////////////////////////////////////////////////////////
	
	
	
	void onDecodededKeyRey(int screenWidth, int screenHeight, int frameWidth, int frameHeight, int custom_id){
			// Packs the five values into one inner array, in the order doInBackground reads them
			// back.
			new initAsyncTask().execute(new int[][]{{screenWidth, screenHeight, frameWidth , frameHeight , custom_id}});
	}
	
	/**
	 * Runs last in setup: it hands the processor its frame size, queues the initial values, then
	 * marks the engine ready with both states at READY.
	 */
	private void initDinamics(int screenWidth, int screenHeight, int frameWidth, int frameHeight, int custom_id){
		
		frameProccesor.init(this, frameWidth, frameHeight);
		initVals(screenWidth, screenHeight, frameWidth, frameHeight, custom_id);
		isEngineReady = true;
		initStarted = false;
		currentState = READY;
		previousState = READY;
	}
	
	private void initStats(int screenWidth, int screenHeight, int frameWidth, int frameHeight, int custom_id){
		// Creates and reports only once; later calls do nothing while statsReporter is set.
		if(statsReporter == null){
			statsReporter = new StatsReporter(ctx);
			statsReporter.init(screenWidth, screenHeight, frameWidth, frameHeight, custom_id);
			statsReporter.sendInitData();
		}
	}
	
	private void initGyro(){
		// Reads isStabilizerEnabled, so callers must set that flag before calling.
		if(GyroScanner.isGyroAvailable(ctx) && isStabilizerEnabled)
			gyroScanner = new GyroScanner(ctx);
	}

	private void initFrameProcessor(){
		frameProccesor = new FrameProccesor(LOCS_SIZE);
		frameProccesor.start();
	}

	private void initCompatibility(Display disp, 
								   int screenW, 
								   int screenH, 
								   List<Camera.Size> p_sizes,
								   float fov_h, 
								   float fov_v){
		
		devComp = new DeviceCompatibility(ctx, disp, screenW, screenH, p_sizes, fov_h, fov_v);
		devComp.loadSavedResponse();
	}

	public int getDeviceRotationAdd() {
		// This rotation is added to the caller's orientation in setFrameForProcess.
		return devComp.getFront_Camera_Rotaion();
	}
	
	public int[] getDefaultFrameSize(){
		int[] ans = {devComp.getFront_Camera_Default_Frame_Width_Pixels(), devComp.getFront_Camera_Default_Frame_Height_Pixels()};
		if (setFrameSizeExternaly) {
			ans[0] = externalFrameSizeWidth;
			ans[1] = externalFrameSizeHeight;
		}
		return ans;
	}

	/**
	 * @return  true if camera recording flag is to be set false - otherwise
	 */
	public boolean getSetRecordingFlag(){
		return devComp.getSetRecordingFlag();
	}
	
	private void initVals(int screenWidth, int screenHeight, int frameWidth, int frameHeight, int custom_id){
		NativeMessage m = new NativeMessage(0);
		m.frameWidth 					= frameWidth;
		m.frameHight 					= frameHeight;
		// Width always gets the smaller side, so a 1920 by 1080 reading becomes width 1080 and
		// height 1920.
		if(screenWidth > screenHeight){
			m.screenWidth 					= screenHeight;
			m.screenHeight 				= screenWidth;
		}
		else{
			m.screenWidth 					= screenWidth;
			m.screenHeight 				= screenHeight;
		}
		
		m.fovH 							= devComp.getFront_Camera_FOV_Horizontal();
		m.fovV 							= devComp.getFront_Camera_FOV_Verical();
		// orient is set to READY, which is 0.
		m.orient 						= READY;
		
		m.gyroAxis 						= devComp.getGyroscope_Rotation();
		m.cameraLocationOnDeviceX 		= devComp.getFront_Camera_Position_Horizontal_CM();
		m.cameraLocationOnDeviceY 		= devComp.getFront_Camera_Position_Verical_CM();
		// Drift corrections come from default shared preferences and are 0 when never saved.
		m.driftFixX 					= settings.getFloat("driftFixX", (float) 0.0);
		m.driftFixY 					= settings.getFloat("driftFixY", (float) 0.0);
		m.key = custom_id; 
		frameProccesor.addNativeMessage(m);
	}

	public void setFrameForProcess(byte[] frame, int orient) {

		// Orientations wrap modulo 4; a camera rotation of 3 plus orient 2 gives (3 + 2) % 4 = 1.
		int pro_orintation = (devComp.getFront_Camera_Rotaion() + orient) % 4;
		if(isEngineReady)
			frameProccesor.onPreviewFrame(frame, pro_orintation);
	}
	
	public void enableStabilizer(boolean onOff){
		// The flag is set first because initGyro checks it; turning off stops the scanner but
		// keeps the object.
		isStabilizerEnabled = onOff;
		if(onOff)
			initGyro();
		else{
			if(gyroScanner != null)
				gyroScanner.stopScanner();
		}
		NativeMessage m = new NativeMessage(8);
		m.onOff = onOff;
		frameProccesor.addNativeMessage(m);
	}
	//////////////////////////////////////////////////////////////////////
	// Callback from the RaldeviaEngin to the motherLand
	/////////////////////////////////////////////////////////////////////
	void umFrameUpdate(int[] locs){
		
		// Slot 8 carries the processor's state; the switch handles READY, DETECT and TRACK, and
		// other states only update previousState.
		currentState = locs[8];
		switch(currentState){
			
			case READY:
				// Falling back to READY reports NOT_DETECTED after DETECT and LOST after TRACK;
				// these calls and the DETECT case run even while the listener flag is off.
				if( previousState == DETECT)
					delegate.UMStateUpdate(NOT_DETECTED);
				if(previousState == TRACK)
					delegate.UMStateUpdate(LOST);
				
				break;
			case DETECT:
				delegate.UMStateUpdate(NOT_DETECTED);
				break;				
			case TRACK:
				// Tracking data reaches the listener only after start and before pause or stop;
				// DETECTED is sent on the first TRACK frame after any other state.
				if(isListenerEnabled){
					
					if(currentState != previousState)
						delegate.UMStateUpdate(DETECTED);
					
					if(isCursorEnable)
						delegate.UMCursorUpdate(locs[2],locs[3]);
					// Direction uses slots 4 and 5 and position slots 6 and 7; each is sent only
					// when either axis differs from the last value sent.
					if(isDirectionEnable)
						if((locs[4] != prevDirectionX) || (locs[5] != prevDirectionY)){
							delegate.UMDirectionUpdate(locs[4], locs[5]);
							prevDirectionX = locs[4];
							prevDirectionY = locs[5];
						}
					if(isAbsolutePositionEnable)
						if((locs[6] != prevAbsolutePositionX) || (locs[7] != prevAbsolutePositionY)){
							delegate.UMAbsolutePositionUpdate(locs[6],locs[7]);
							prevAbsolutePositionX = locs[6];
							prevAbsolutePositionY = locs[7];
						}
				}
				break;
		}
		// Saved for the next frame's transition checks.
		previousState = currentState;
	}
	
	/** @return the RaldeviaEngine engine version
	 * */
	public static String getVersion(){
		return "v2.12.0";
	}
		
	//////////////////////////////////////////////////////////////////////
	// Modes enable/disable Methods		
	/////////////////////////////////////////////////////////////////////
	
	public void enableCursor(boolean onOff){
		
		// Only enabling queues a message with the stored parameters; disabling just stops
		// forwarding cursor values in umFrameUpdate.
		if(onOff){
			m = new NativeMessage(2);
			m.sensitivity 					= CursorSensitivity;
			m.initialPositionPercentageX 	= CursorInitialPositionPercentageX;
			m.initialPositionPercentageY 	= CursorInitialPositionPercentageY;
			frameProccesor.addNativeMessage(m);
		}
		
		isCursorEnable  =onOff;
		
	}
	public void setCursorParameters(float sensitivity, 
									float horizontal,
									float vertical){
		
		CursorSensitivity 					= sensitivity; 
		CursorInitialPositionPercentageX 	= horizontal; 
		CursorInitialPositionPercentageY 	= vertical; 
		// Resends the new values only if the cursor is already on; otherwise they are used the
		// next time it is enabled.
		enableCursor(isCursorEnable);
	}	
	
	public void enableDirections(boolean onOff){
		
		if(onOff){
			m = new NativeMessage(3);
			m.sensitivity 						= DirectionsSensitivity;
			m.centerZonePercentageSize 			= DirectionsCenterZonePercentageSize;
			m.levels 							= DirectionsLevels;
			frameProccesor.addNativeMessage(m);
		}
		
		isDirectionEnable = onOff;
		
	}
	
	public void setDirectionsParameters(float sensitivity, 
									  	int centerSize,
									  	int levels){
		
		DirectionsSensitivity 					= sensitivity; 
		DirectionsCenterZonePercentageSize 		= centerSize; 
		DirectionsLevels 						= levels; 
		// Same pattern as setCursorParameters: the new values go out now only if directions are
		// enabled.
		enableDirections(isDirectionEnable);
	}
	
	public void enableAbsolutePosition(boolean onOff){
		
		// Sends the camera position on the device, taken from devComp, each time this mode is
		// turned on.
		if(onOff){
			m = new NativeMessage(4);
			m.cameraLocationOnDeviceX = devComp.getFront_Camera_Position_Horizontal_CM();
			m.cameraLocationOnDeviceY = devComp.getFront_Camera_Position_Verical_CM();
			frameProccesor.addNativeMessage(m);
		}
		
		isAbsolutePositionEnable = onOff;
	
	}
		
	public void start(boolean autoStart){
		
		userAutoStart = autoStart;
		
		// Does nothing before setup completes, although the autoStart choice is still stored.
		if(isEngineReady){
			m = new NativeMessage(5);
			m.autoStart = userAutoStart; 
			frameProccesor.addNativeMessage(m);
			// Setting previousState to DETECT makes the next TRACK frame report DETECTED and the
			// next READY frame report NOT_DETECTED.
			previousState 			= DETECT;
			isListenerEnabled 		= true;
			
		}
	}
	
	public void reset(){
		m = new NativeMessage(1);
		frameProccesor.addNativeMessage(m);
	}
	
	public void pause(){
		// Stops forwarding at once; the processor is told not to auto start and is paused.
		isListenerEnabled 		= false;
		if(frameProccesor!=null){
			frameProccesor.setAutoStart(false);
			frameProccesor.pause();
		}
		
	}
	
	public void stop(){
		// Like pause, forwarding stops, but here the processor gets a queued message instead of
		// direct calls.
		isListenerEnabled 		= false;
		if(frameProccesor!=null){
			m = new NativeMessage(6);
			frameProccesor.addNativeMessage(m);
		}
	}
	
	public void terminate(){
		
		// Clearing the ready flag first makes setFrameForProcess drop frames while the processor
		// is shut down.
		isEngineReady 			= false;
		
		if(gyroScanner != null)
			gyroScanner.stopScanner();
		
		if(frameProccesor != null){
			frameProccesor.finishProcessor();
			frameProccesor = null;
		}

		devComp = null;
		// Clearing engine lets the next getInstance build a fresh instance; statsReporter is kept,
		// so stats are not sent again.
		engine = null;
	}
	
	public int getState(){
		int retVal = currentState;
		// While forwarding is off, TRACK is reported as PAUSE; other states pass through
		// unchanged.
		if(!isListenerEnabled){
			if(currentState == TRACK){
				retVal = PAUSE;
			}
		}
		return retVal;
	}
	
	static boolean isNetworkConnected(Context ctx){
		
		  ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		  NetworkInfo ni = cm.getActiveNetworkInfo();
		  
		  // False when there is no active network, since getActiveNetworkInfo then returns null.
		  if ((ni != null) && ni.isConnected()) 
			  return true;
		  else
			  return false;
	}
	
	private class initAsyncTask extends AsyncTask<int[], Void, String> {

		@Override
		protected String doInBackground(int[]... arg0) {
			// Runs off the main thread: the server call goes through devComp if it still exists,
			// then stats start once with the packed values.
			if(devComp != null)
				devComp.linearCallServer();
			if(statsReporter == null)
				initStats(arg0[0][0], arg0[0][1], arg0[0][2], arg0[0][3], arg0[0][4]);
			return "";
		}

		@Override
		protected void onPostExecute(String result){
		}
	}
	
	/**
	 * update RaldeviaEngine with display size
	 * @param displayWindowWidth the display width in pixels
	 * @param displayWindowHeight the display height in pixels
	 */	
	public void SetDisplayWindow(int displayWindowWidth, int displayWindowHeight){
		// Sizes are sent as given, without the width and height swap that initVals applies.
		NativeMessage m = new NativeMessage(7);
		m.screenWidth = displayWindowWidth;
		m.screenHeight = displayWindowHeight;
		frameProccesor.addNativeMessage(m);
	}


}
