package com.soltebex.util;

/**
 * This class is used mostly as an helper to handle web response.
 */
public class MNGResponseObject {

	/**
	 * The no-argument constructor leaves this at 0 and the strings null, so the managers' 200
	 * check fails for such an object.
	 */
	private int mResponseCode;
	private String mResponseBody;
	/**
	 * Kept as text; the analytics managers parse it as a long send interval.
	 */
	private String mExpires;

	/**
	 * Instantiates a new mNG response object.
	 */
	public MNGResponseObject() {
	}

	/**
	 * Instantiates a new mNG response object.
	 *
	 * @param responsecode the responsecode
	 * @param responseBody the response body
	 * @param expires a field from the web header response
	 */
	public MNGResponseObject(int responsecode, String responseBody, String expires) {
		mResponseCode = responsecode;
		mResponseBody = responseBody;
		mExpires = expires;
	}

	/**
	 * Gets the response code.
	 *
	 * @return the response code
	 */
	public int getResponseCode() {
		return mResponseCode;
	}

	/**
	 * Gets the response body.
	 *
	 * @return the response body
	 */
	public String getResponseBody() {
		return mResponseBody;
	}

	/**
	 * Gets the expires.
	 *
	 * @return the expires
	 */
	public String getExpires() {
		return mExpires;
	}

	@Override
	public String toString() {
		return "ResponseObject [responseCode=" + mResponseCode
				+ ", responseBody=" + mResponseBody +", expires="+ mExpires +"]";
	}

}
