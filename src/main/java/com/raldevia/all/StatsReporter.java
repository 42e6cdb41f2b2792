/*
 * Collects device facts at construction: the package name, whether a gyroscope exists, and a
 * device id. It reports these, together with the screen and camera sizes and a key supplied
 * through init, as one form-encoded POST to a fixed collector. The session id is taken from the
 * collector's reply. getCurrentIP is a separate helper that reads the public address from an
 * IP-echo page and returns a placeholder on any failure.
 */
package com.raldevia.all;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

class StatsReporter {

	/**
	 * Every report from sendPost is posted to this fixed address.
	 */
	private final String ADDRESS = "http://stats.example/collector.aspx";
	/**
	 * Stays null until a sendPost reply has been parsed.
	 */
	private String ssn_id = null;
	private int key, screen_width, screen_height, frame_width, frame_height;
	
	String deviceID,	//	id
		   package_name;
	int hasGyro;
	
	
	public StatsReporter(Context ctx){
		
		/* getting package name */
		package_name = ctx.getPackageName();

		/* has_gyro -> check if gyro exist */
		SensorManager sm = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> gyro = sm.getSensorList(Sensor.TYPE_GYROSCOPE);
        // Sent as "has_gyro": 1 when at least one gyroscope is listed, 0 otherwise.
        hasGyro = gyro != null && !gyro.isEmpty() ? 1 : 0;
		
		/* id -> Get the imei \ serial number */
        TelephonyManager telephonyManager = ((TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE));
        String imei = null;
        try {
            imei = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            // API 29+ keeps the IMEI from apps: the Android id stands in
        }
        // A null IMEI, or one equal to "0", falls back to the Android id.
        if(imei != null && !imei.equals("0"))
             deviceID = imei;
        else
        	deviceID = android.provider.Settings.Secure.getString(ctx.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID); 
	}
	
	/**
	 * Must run before sendInitData; otherwise the sizes and key are sent as the int default 0.
	 */
	public void init(int screenWidth, int screenHieght, int frameWith, int frameHeigh, int key){
		screen_width = screenWidth;
		screen_height = screenHieght;
		frame_width = frameWith;
		frame_height = frameHeigh;
		this.key = key;
	}
	
	public void sendInitData(){
		// The capacity matches the fourteen pairs added below.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(14);
        nameValuePairs.add(new BasicNameValuePair("id", deviceID));
        nameValuePairs.add(new BasicNameValuePair("ReqType", "app_stat_start"));
        nameValuePairs.add(new BasicNameValuePair("os", android.os.Build.VERSION.CODENAME));
        nameValuePairs.add(new BasicNameValuePair("os_build", android.os.Build.VERSION.RELEASE));
        nameValuePairs.add(new BasicNameValuePair("model_name", android.os.Build.MODEL));
        nameValuePairs.add(new BasicNameValuePair("package_name", package_name));
        nameValuePairs.add(new BasicNameValuePair("screen_width_pixels", screen_width + ""));
        nameValuePairs.add(new BasicNameValuePair("screen_height_pixels", screen_height + ""));
        nameValuePairs.add(new BasicNameValuePair("raldevia_version", "2.9.3"));
        nameValuePairs.add(new BasicNameValuePair("has_gyro", hasGyro + ""));
        nameValuePairs.add(new BasicNameValuePair("rec_stamp", "0"));
        nameValuePairs.add(new BasicNameValuePair("camera_frame_width_pixels", frame_width + ""));
        nameValuePairs.add(new BasicNameValuePair("camera_frame_height_pixels", frame_height + ""));
        nameValuePairs.add(new BasicNameValuePair("company_k", key + ""));
		
        // Network or parse failures are only printed, so the caller gets no signal that the report
        // failed.
        try {
        	sendPost(nameValuePairs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getCurrentIP(){
		String ip_address;
		try{
			ip_address = "0.0.0.0";
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet("http://checkip.dyndns.com/");
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				long len = entity.getContentLength();
				// Only a body of known length under 1024 bytes is parsed; any other body leaves
				// the placeholder.
				if (len != -1 && len < 1024) {
					ip_address = EntityUtils.toString(entity).split(":")[1].split("<")[0];
					ip_address = ip_address.trim();
				} 
			}
		} catch (Exception e) {
			// This also covers a body with no ':', where index 1 is out of range.
			ip_address = "0.0.0.0";
		}
		return ip_address;
	}
	
	private void sendPost(List<NameValuePair> data) throws Exception {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(ADDRESS);
		httpPost.setEntity(new UrlEncodedFormEntity(data));
		HttpResponse HttpResponse = httpClient.execute(httpPost);
		String resXML = EntityUtils.toString(HttpResponse.getEntity());
		// The session id is the text between the first and second '='; for example, "ssn=abc"
		// gives "abc". A reply with no '=' throws here, and that exception is caught in
		// sendInitData.
		String array[] = resXML.split("=");
		ssn_id = array[1];
	}
}
