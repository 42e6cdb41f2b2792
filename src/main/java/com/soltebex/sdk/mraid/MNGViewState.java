/*
 * Lists the MRAID view states and renders each one as lowercase JavaScript text.
 */
package com.soltebex.sdk.mraid;

import java.util.Locale;

public enum MNGViewState {

	LOADING, DEFAULT, EXPANDED, HIDDEN, RESIZED;

	public String toJavascriptString(){
		// Locale.US keeps the lowercasing independent of the device locale, so EXPANDED always
		// becomes "expanded".
		String result = this.toString().toLowerCase(Locale.US);
		return result;
	}
}
