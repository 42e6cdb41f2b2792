/*
 * Downloads an MRAID page on its own thread and reports the result to a TaskListener. run opens an
 * HTTPS connection, reads the whole body into mOutString and disconnects any opened connection in
 * finally. On failure it calls onTaskFailed, and on success it derives a base URL and calls
 * onTaskSucceed. Every callback and cancelCallBack hold the task's own lock, so once
 * cancelCallBack returns no further callback is delivered.
 */
package com.soltebex.sdk.mraid;

import com.soltebex.sdk.util.MNGDebugLog;
import com.soltebex.sdk.util.MNGHttpsUrlConnection;
import com.soltebex.sdk.util.MNGUtils;

import java.net.HttpURLConnection;
import java.net.URL;

public class MNGMraidLoadTask extends Thread {
	private static final String TAG = MNGMraidLoadTask.class.getSimpleName();
	
    /**
     * Callbacks run on this worker thread, not on the thread that started the task.
     */
    public interface TaskListener {
        
        public void onTaskSucceed(String htmlString, String baseUrl);

        public void onTaskFailed(Exception exception);
    }

    HttpURLConnection mUrlConnection = null;
    
    String mOutString = "";
    
    private String mMraidUrl;
    private TaskListener mTaskListener;

    public MNGMraidLoadTask(String mraidUrl) {
        this.mMraidUrl = mraidUrl;
    }

    @Override
    public void run() {
        super.run();
        try {
            mUrlConnection = MNGHttpsUrlConnection.getHttpsUrlConnection(mMraidUrl);
        	mOutString = MNGUtils.readStream(mUrlConnection.getInputStream());	
        } catch (IllegalArgumentException e) {
        	MNGDebugLog.e(TAG, "Mraid loadUrl failed (IllegalArgumentException): " + e.toString());
            synchronized (this) {
                if (mTaskListener != null) {
                    mTaskListener.onTaskFailed(e);
                }
                // Returning here still runs the finally block but skips the success path below.
                return;
            }
        } catch (Exception e) {
        	MNGDebugLog.e(TAG, "Mraid loadUrl failed (Exception): " + e.toString());
        	synchronized (this) {
                if (mTaskListener != null) {
                    mTaskListener.onTaskFailed(e);
                }
                return;
            }
        }finally{
        	if(mUrlConnection!=null){
        		mUrlConnection.disconnect();
        	}
        }
        synchronized (this) {
            if (mTaskListener != null) {
            	String baseUrl = null;
            	try{
	            	URL url = new URL(mMraidUrl);
	            	// Keeps only protocol and host and drops port and path. If parsing fails,
	            	// baseUrl stays null and success is still reported.
	            	baseUrl = url.getProtocol() + "://" + url.getHost();
            	}catch (Exception e) {
            		MNGDebugLog.e(TAG, "" + e.toString());
            	}
                mTaskListener.onTaskSucceed(mOutString, baseUrl);
            }
        }
    }

    public void cancelCallBack() {
        synchronized (this) {
            mTaskListener = null;
        }
    }

    public void setTaskListener(TaskListener taskListener) {
        this.mTaskListener = taskListener;
    }

}
