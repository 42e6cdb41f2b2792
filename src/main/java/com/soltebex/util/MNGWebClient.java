/*
 * Sends HTTPS GET and POST requests and wraps the status code, body and one header value in an
 * MNGResponseObject. Both methods build a TLS SSLContext with default keys and trust, wrap its
 * socket factory in NoSSLv3SocketFactory and copy every caller header onto the connection. They
 * then read the body through readStream and disconnect in a finally block. Exceptions from
 * opening, writing or reading reach the caller.
 */
package com.soltebex.util;

import com.soltebex.sdk.util.NoSSLv3SocketFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class MNGWebClient {
	private static final String TAG = MNGWebClient.class.getSimpleName();

	public static MNGResponseObject executeHttpGet(String url, HashMap<String, String> mngHeader ) throws IOException, Exception {
		HttpsURLConnection con = null;

		String responseBody;
		int responseCode;
		String expiresDate;
		try {
			SSLContext sslcontext = null;
			URL _url = new URL(url);
			// use a TLS context with SSLv3 disabled
			try {
				sslcontext = SSLContext.getInstance("TLS");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			try {
				sslcontext.init(null, null, null);
			} catch (KeyManagementException e) {
				e.printStackTrace();
			}
			SSLSocketFactory NoSSLv3Factory = new NoSSLv3SocketFactory(sslcontext.getSocketFactory());
			// The cast needs an https URL; an http URL opens a plain HttpURLConnection and throws
			// ClassCastException.
			con = (HttpsURLConnection) _url.openConnection();
			con.setSSLSocketFactory(NoSSLv3Factory);

			// here We add header
			for (Map.Entry<String, String> entry : mngHeader.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				con.setRequestProperty(key, value);
			}
			// read response
			responseBody = readStream(con.getInputStream() );
			responseCode = con.getResponseCode();
			// Null when the server sends no Expires header.
			expiresDate = con.getHeaderField("Expires");

			// drop a response body that is not valid JSON
			if(MNGUtils.isJSONValid(responseBody) == false){
				responseBody = "";
			}

			MNGDebugLog.d(TAG, "Expires date :" + expiresDate);
			MNGDebugLog.d(TAG, "Response code :" + responseCode);
			MNGDebugLog.d(TAG, "Response body :" + responseBody);

		}  finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return new MNGResponseObject(responseCode, responseBody, expiresDate );
	}

	public static MNGResponseObject executeHttpPost(String url, HashMap<String, String> mngHeader, String mngPost, String dateKey ) throws IOException, Exception {
		HttpsURLConnection con = null;

		String responseBody;
		int responseCode;
		String sendTime;
		try {

			SSLContext sslcontext = null;
			URL _url = new URL(url);
			// use a TLS context with SSLv3 disabled
			try {
				sslcontext = SSLContext.getInstance("TLS");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			try {
				sslcontext.init(null, null, null);
			} catch (KeyManagementException e) {
				e.printStackTrace();
			}
			SSLSocketFactory NoSSLv3Factory = new NoSSLv3SocketFactory(sslcontext.getSocketFactory());
			con = (HttpsURLConnection) _url.openConnection();
			con.setSSLSocketFactory(NoSSLv3Factory);
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			// Only the connect phase is limited to 15 seconds; no read timeout is set.
			con.setConnectTimeout(15000);

			// here We add header
			for (Map.Entry<String, String> entry : mngHeader.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				con.setRequestProperty(key, value);
			}

			// here We add header
			for (Map.Entry<String, String> entry : mngHeader.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				con.setRequestProperty(key, value);
			}
			// set post params
			con.setRequestProperty( "Content-Type", "application/json");
			// getBytes uses the platform default charset; the request goes out when the input
			// stream is requested below.
			byte[] postDataBytes = mngPost.getBytes();
			con.getOutputStream().write(postDataBytes);
			// read response
			responseBody = readStream(con.getInputStream() );
			responseCode = con.getResponseCode();

			// Here the third result field is the header named by dateKey, null if absent, and the
			// body is kept even when it is not JSON.
			sendTime = con.getHeaderField(dateKey);

			MNGDebugLog.d(TAG, "Send delay :" + sendTime);
			MNGDebugLog.d(TAG, "Response code :" + responseCode);
			MNGDebugLog.d(TAG, "Response body :" + responseBody);

		}  finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return new MNGResponseObject(responseCode, responseBody, sendTime );
	}

	/**
	 * Joins lines without their terminators, so the lines "{", "a" and "}" come back as "{a}". On
	 * an IOException it prints the error and returns the text read so far.
	 */
	private static String readStream(InputStream in ) {
		BufferedReader reader = null;
		String responseBody = "";
		try {
			reader = new BufferedReader(new InputStreamReader(in ) );
			String line;
			while ((line = reader.readLine() ) != null) {
				responseBody += line;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return responseBody;
	}


}
