/*
 * Mutable holder for one campaign creative built by RequestGeneralAd: size, click target, inline
 * HTML or MRAID URL, type, flags and shared callback URLs. Its width w is the key used to choose
 * among creatives by screen width.
 */
package com.telbevio.sdk.android;

public class TelbevioBanner {

	public int w;
	public int h;
	public String target = "";
	public String bannerurl = "";
	public String type = "";
    public String displayCallback;
    public String clickCallback;
	public boolean responsive = false;
	public boolean mraid = false;

	public TelbevioBanner(int w, int h, String target, String bannerurl, String type,
						 boolean responsive, boolean mraid, String displayCallback, String clickCallback) {
		this.w = w;
		this.h = h;
		this.target = target;
		this.bannerurl = bannerurl;
		this.type = type;
		this.responsive = responsive;
		this.mraid = mraid;
		this.displayCallback = displayCallback;
		this.clickCallback = clickCallback;
	}

	/**
	 * Leaves out mraid and both callback URLs.
	 */
	@Override
	public String toString() {
		return "w=" + w + ", h=" + h + ", target=" + target + ", bannerurl="
				+ bannerurl + ", type=" + type + ", responsive=" + responsive;
	}

}
