/*
 * Registers itself for gyroscope events at game rate as soon as it is constructed. Each reading is
 * passed with its timestamp in seconds to the native stabilizer, which fills a three-element
 * response array. When that array reports a finished calibration, the drift corrections are saved
 * to the app's default shared preferences. stopScanner ends the flow: it unregisters the listener
 * and sends one zeroed reading.
 */
package com.raldevia.all;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;

import java.util.List;

class GyroScanner implements SensorEventListener {
	private SensorManager mSensorManager;
	/**
	 * Written by the native stabilizer call: index 2 is read as a flag, and when it equals 1.0,
	 * indices 0 and 1 are stored as the X and Y drift fixes.
	 */
	private double[] calibrationResponseArr = new double[3];
	private double time;
	private boolean isUPIA_available = false;
	private SharedPreferences settings;
	
	float[] firstRotationMatrix = null;
	float[] rotationMatrix = new float[9];
	float[] rotation = new float[3];
	
	float[] firstRotationMatrixG = null;
	float[] rotationMatrixG = new float[9];
	float[] rotationG = new float[3];
	
	public GyroScanner(Context ctx){
		settings = PreferenceManager.getDefaultSharedPreferences(ctx);
		initGyro(ctx);
		isUPIA_available = true;
	}

	private void initGyro(Context ctx) {
		mSensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), 
					SensorManager.SENSOR_DELAY_GAME);
	}
	
	public void stopScanner() {
		isUPIA_available = false;
		mSensorManager.unregisterListener(this);
		// Sends zero angular rates with the last recorded timestamp once the listener has been
		// removed.
		UMNativeCore.SetStabilizerData(0, 0, 0, (float) 0, 0, 0, time, calibrationResponseArr);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Cleared by stopScanner, so any event that is still delivered after stopping is ignored.
		if (isUPIA_available) {
			switch (event.sensor.getType()) {
			case Sensor.TYPE_ACCELEROMETER:
			case Sensor.TYPE_MAGNETIC_FIELD:
			case Sensor.TYPE_ROTATION_VECTOR:
			case Sensor.TYPE_ORIENTATION:
				break;
			case Sensor.TYPE_GYROSCOPE:
				// Sensor timestamps are in nanoseconds, so dividing by 1e9 gives seconds; for
				// example, 2,500,000,000 ns becomes 2.5 s.
				time = (double)event.timestamp / (double)1000000000;
				float eventN[] = event.values.clone();
		        UMNativeCore.SetStabilizerData(eventN[0],eventN[1],eventN[2],(float)0,0,0,time,calibrationResponseArr);
		        if(calibrationResponseArr[2] == 1.0){
		        	SharedPreferences.Editor editor = settings.edit();
		            editor.putFloat("driftFixX", (float)calibrationResponseArr[0]);
		            editor.putFloat("driftFixY", (float)calibrationResponseArr[1]);
		            editor.commit();
		        }
				break;
			default:
				break;
			}
		}
	}
	
    /**
     * Static, so it needs no instance; it returns true only when the sensor service lists at least
     * one gyroscope, and a null list counts as none.
     */
    public static boolean isGyroAvailable(Context ctx){
    	SensorManager sm = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> gyro = sm.getSensorList(Sensor.TYPE_GYROSCOPE);
        return gyro != null && !gyro.isEmpty();
    }
}
