package com.raldevia.all;

import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Worker thread that feeds camera frames to UMNativeCore one at a time and keeps the tracking
 * state (0, 2 or 4) reported in locs[8].
 */
class FrameProccesor extends Thread{
	/** Number of frames handed to the native core. */
	int frameUpdateCounter = 0;
	
	/** Number of preview frames received. */
	int frameCounter = 0;	
	
	/** Used by main thread.*/
	private byte mFrame[];
	
	/** Size of frame buffer. */
	private int mFrameSize;
	
	/** A pointer to the engine that is using this instance. */
	private RaldeviaEngine _engine;
	
	/** The array to hold the native output and the current state. */
	private int[] locs;
	
	/** The continue_flag flag. */
	private boolean continue_flag = true;
	
	/** True if raldeVia processing a frame. */
	private boolean inProgress = false;
	
	/** True if a frame was handed over and not yet taken by the worker. */
	private boolean frameReady = false;
	
	/** The current state. */
	private int currentState = -1;
	
	/** auto start flag for resume. */
	private boolean AUTO_START = false;
	
	/** auto detect flag for entering or exiting tracking mode. */
	private boolean AUTO_DETECT = true;
	
	/** The image orientation. */
	private int orientation;
	
	private LinkedBlockingQueue<NativeMessage> nativeMessagesQueue;
	
	/**
	 * Instantiates a new frame processing thread. <br/>
	 * The thread has to be started to run.
	 *
	 * @param LOCS_SIZE the locs size
	 */
	public FrameProccesor(int LOCS_SIZE){	
		nativeMessagesQueue = new LinkedBlockingQueue<NativeMessage>();
		// LOCS_SIZE must be at least 9, because slot 8 carries the state handed to the engine.
		locs = new int[LOCS_SIZE];
	}
	
	/**
	 * Must run before frames arrive: until then mFrameSize is 0 and every frame is dropped as
	 * wrong-sized. For example, 640x480 gives 460800 bytes.
	 */
	public void init(RaldeviaEngine engine, int frame_width, int frame_height){
		_engine = engine;
		currentState  = 0;
		frameUpdateCounter = 0;
		frameCounter = 0;
		// NV21 frame: 1.5 bytes per pixel
		mFrameSize = (int) (1.5 * frame_height  * frame_width);
	}
	
	
	public void addNativeMessage(NativeMessage nvm){
		nativeMessagesQueue.add(nvm);
	}

	@Override
	public void run() {
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		while(continue_flag){
			synchronized (this) {
				try {
					// Looping on the flag absorbs spurious wakeups and lets finishProcessor end
					// the wait.
					while(continue_flag && !frameReady)
						wait();
					frameReady = false;
					if(continue_flag)
						UMframeUpdate(mFrame);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		// Native teardown runs on this thread once the loop ends, after the last Process call.
		UMNativeCore.Destroy();
	}


	/**
	 * This is called from the MAIN THREAD.
	 *
	 * @param data The data
	 * @param rotation The rotation
	 */
	public void onPreviewFrame(byte[] data, int rotation) {	
		orientation = rotation;
		frameCounter++;
		// Frames arriving while one is being processed are dropped, not queued. A frame not yet
		// taken by the worker is overwritten, so only the newest is processed.
		if (!inProgress) {
			// A frame of any other size is ignored silently.
			if (data.length == mFrameSize) { 
				synchronized (this) {
					// The buffer is allocated once and reused. Copying lets the caller reuse data
					// after returning.
					if (mFrame == null)
						mFrame = new byte[mFrameSize];
					System.arraycopy(data, 0, mFrame, 0, mFrameSize);
					frameReady = true;
					notify();
				}
			}
		}
	}

	/**
	 * Used by mFrame thread
	 */
	private void UMframeUpdate(byte[] data) {
		inProgress = true;
		System.nanoTime();
		
		frameUpdateCounter++;
		
		// Pending messages take priority: that frame is spent draining the queue, with no Process
		// call and no umFrameUpdate.
		if(!nativeMessagesQueue.isEmpty()){
			while(!nativeMessagesQueue.isEmpty())
				doNativeWork(nativeMessagesQueue.poll());
		}else{
			switch (currentState) {
			// State 2 starts the core and looks for a face. locs[0] == 1 moves to 4; otherwise it
			// stays in 2 while AUTO_DETECT is on, else falls back to 0.
			case 2:
				UMNativeCore.Start();
				// proccess
                try {
                	UMNativeCore.Process(data, locs, orientation);
                } catch (Exception e) {
                    Log.i("Raldevia", "exception!!!!");
                }
				// calculate response
				if (locs[0] == 1) // face found
					currentState = 4;
				else if (AUTO_DETECT && currentState == 2)
					break;
				else
					currentState = 0;
				break;
				
			// In state 4 an exception counts as a lost face. On loss it returns to 2 if AUTO_START
			// is set, else to 0.
			case 4:
				try {
	                UMNativeCore.Process(data, locs, orientation);
	            } catch (Exception e) {
                	locs[0] = -1;
                }

				// calculate status
				if (locs[0] == -1) { // if face lost
					if (AUTO_START && currentState == 4)
						currentState = 2;
					else
						currentState = 0;
				}	
				break;
			default:
				break;
			}
	
			// put status in locs
			locs[8] = currentState;
			_engine.umFrameUpdate(locs);
		}
		inProgress = false;
	}
	
	/**
	 * Sets auto start flag.
	 *
	 * @param restart the new auto start flag.
	 */
	public void setAutoStart(boolean restart){
		AUTO_START = restart;
		
	}
	
	public void pause(){
		AUTO_START = false;
		if(currentState == 2)
			currentState = 0;
	}

	/**
	 * Exit the thread
	 */
	public void finishProcessor(){
		// The flag is set before notify so the woken worker exits instead of processing.
		continue_flag = false;
		synchronized(this){
			notify();
		}
		
	}
	
	private void doNativeWork(NativeMessage nvm){
		switch (nvm.getType()) {
		case 0:
			UMNativeCore.InitNative(nvm.frameWidth, nvm.frameHight, nvm.screenWidth, nvm.screenHeight,
					  nvm.fovH, nvm.fovV, nvm.orient, nvm.gyroAxis, 
	                  nvm.cameraLocationOnDeviceX, nvm.cameraLocationOnDeviceY,
	                  nvm.driftFixX, nvm.driftFixY,
	                  nvm.key);
			_engine.onDecodededKeyRey(nvm.screenWidth, nvm.screenHeight,
					nvm.frameWidth, nvm.frameHight, UMNativeCore.getKey());
			break;
		case 1:
			UMNativeCore.Reset();
			break;
		case 2:
			UMNativeCore.setInitSDKCursor(nvm.sensitivity, nvm.initialPositionPercentageX,
					  					  nvm.initialPositionPercentageY);
			break;
	
		case 3:
			UMNativeCore.setInitDirectionLevels(nvm.sensitivity,nvm.centerZonePercentageSize,
			        						    nvm.levels,nvm.isMinFramesBetweenLevelsOn);
			break;
	
		case 4:
			UMNativeCore.setInitAbsolutePosition(nvm.cameraLocationOnDeviceX, nvm.cameraLocationOnDeviceY);
			break;
		// Start: 0 moves to 2; in state 4 the core is only reset.
		case 5:
			AUTO_START = nvm.autoStart;
			if (currentState == 0) 
				currentState = 2;
			else if (currentState == 4) 
				UMNativeCore.Reset();
			break;
		case 6:
			// Stop: the core is told to stop only if tracking was active.
			AUTO_START = false;
			if (currentState != 0) {
				currentState = 0;
				UMNativeCore.Stop();
			}
			
			break;
		case 7:
			UMNativeCore.SetDisplayWindow(nvm.screenWidth, nvm.screenHeight);
			break;
		case 8:
			UMNativeCore.EnableStabilizer(nvm.onOff);
			break;
		case 9:
			UMNativeCore.Destroy();
			break;
		default:
			break;
		}
	}
}
