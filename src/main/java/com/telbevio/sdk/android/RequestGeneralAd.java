/*
 * Turns a JSON ad-server reply into an AdResponse by choosing one creative and filling the
 * response from it. parse reads the whole stream and, when result is YES, collects every campaign
 * entry into width-keyed sorted maps, one for banners and one for interstitials. It then picks the
 * widest entry of the requested type that fits the screen width. A plain HTML pick is copied
 * straight into the response, while an MRAID pick triggers a blocking HTTP GET whose body becomes
 * the ad text. Any failure becomes a RequestException, and parseTestString runs the same parse on
 * the stream given to the constructor.
 */
package com.telbevio.sdk.android;

import com.telbevio.sdk.android.mraid.HttpClientFactory;
import com.telbevio.sdk.android.mraid.Strings;

import java.io.InputStream;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestGeneralAd extends RequestAd<AdResponse> {
	@SuppressWarnings("unused")
	private static final int RELOAD_AFTER_NO_AD = 20;

	public RequestGeneralAd() {

	}

	/**
	 * Keeps the stream in the inherited field is, which parseTestString later passes to parse.
	 */
	public RequestGeneralAd(InputStream xml) {
		is = xml;
		Log.d("Parse is null" + (is == null));
	}

	/**
	 * The \A delimiter matches only at input start, so next() returns the whole stream as one
	 * token; an empty stream throws NoSuchElementException and yields "", which JSONObject then
	 * rejects.
	 */
	private String convertStreamToString(InputStream is) {
		String s = "";
		try {
			s = new Scanner(is).useDelimiter("\\A").next();
		} catch (NoSuchElementException e) {
		}
		return s;
	}

	@Override
	AdResponse parse(InputStream content, Header[] headers, boolean preflight)
			throws RequestException {


		AdResponse ad = new AdResponse();

		SortedMap<Integer, TelbevioBanner> bannersO = new TreeMap<Integer, TelbevioBanner>();
		SortedMap<Integer, TelbevioBanner> interstitialsO = new TreeMap<Integer, TelbevioBanner>();

		TelbevioBanner b;
		String key;
		Integer ikey;

		try {
			// Read in response into a JSON String
			String sResponse = convertStreamToString(content);

			JSONObject jsonO = new JSONObject(sResponse);
            // A missing result key throws JSONException. Any other value sets type 2 and leaves
            // both maps empty, so selection finds nothing and type 2 stands.
            if(!jsonO.getString("result").equals("YES") ){
                ad.setType(2);
            } else if (jsonO.getString("result").equals("YES")) {

                JSONObject j = jsonO.getJSONObject("campaign");

                for (Iterator<?> iterator = j.keys(); iterator.hasNext(); ) {
                    key = (String) iterator.next();

                    // Width and height default to 0 when absent, while target, html and type must
                    // exist or JSONException is thrown; both callback URLs come from the top
                    // level, so all creatives share them, and only the key _responsive sets the
                    // responsive flag.
                    b = new TelbevioBanner(j.getJSONObject(key).optInt("x_px"), j.getJSONObject(key).optInt("y_px"),
                            j.getJSONObject(key).getString("target"), j.getJSONObject(key).getString("html"),
                            j.getJSONObject(key).getString("type"),
                            key.equals("_responsive"),
                            j.getJSONObject(key).optBoolean("mraid", false),
                            jsonO.optString("display_inform", null),
                            jsonO.optString("click_inform", null));

                    // Creatives of equal width overwrite each other, so the last one iterated
                    // wins; any type other than banner or interstitial is dropped.
                    if (b.type.equals("banner")) {
                        bannersO.put(new Integer(b.w), b);
                    } else if (b.type.equals("interstitial")) {
                        interstitialsO.put(new Integer(b.w), b);
                    }
                }
            }

			TelbevioBanner selectedBanner = null;

			// pick the widest banner that still fits the screen width
			if (requestedType == "banner") {
				
				// Keys ascend, so the loop keeps the last width not above the screen and stops at
				// the first wider one; widths 320, 468 and 728 on a 600 px screen select 468.
				Iterator<Integer> is = bannersO.keySet().iterator();
				while (is.hasNext()) {
					ikey = is.next();
					if (ikey.intValue() > Util.getScreenWidth()) {
						break;
					} else {
						selectedBanner = bannersO.get(ikey);
					}
				}
				
			} else if (requestedType == "interstitial") {
				
				// Same rule for interstitials; if even the narrowest is wider than the screen,
				// nothing is chosen.
				Iterator<Integer> is = interstitialsO.keySet().iterator();
				while (is.hasNext()) {
					ikey = is.next();
					if (ikey.intValue() > Util.getScreenWidth()) {
						break;
					} else {
						selectedBanner = interstitialsO.get(ikey);
					}
				}
			}
		
			// Type codes set below: 2 for no ad, 1 for HTML passed inline, 4 for MRAID content
			// fetched from its URL.
			if (selectedBanner == null) {
				
				ad.setType(2);
				
			} else if (!selectedBanner.mraid){

				// Type html Interstitial or Banner
				ad.setType(1);
				
				// embed html in image ad type
				ad.setText(selectedBanner.bannerurl);
				// set target url for click action
				ad.setClickUrl(selectedBanner.target);
				ad.setSkipOverlay(0);
				ad.setRefresh(0);
				ad.setScale(true);
				ad.setSkipPreflight(true);
				ad.setClickCallbackUrl( selectedBanner.clickCallback );
				ad.setDisplayCallbackUrl( selectedBanner.displayCallback );

                ad.setRequestID();

			} else {
                //MRAID HTML AD
                HttpClient httpclient = HttpClientFactory.create();
                // For MRAID the creative's html value is used as a URL and fetched synchronously,
                // sending the system http.agent property as User-Agent.
                HttpGet httpGet = new HttpGet(selectedBanner.bannerurl);
                httpGet.setHeader("User-Agent", System.getProperty("http.agent"));
                HttpResponse httpResponse = httpclient.execute(httpGet);
                HttpEntity entity = httpResponse.getEntity();
                if (entity != null) {

                    ad.setType(4);
                    ad.setSkipOverlay(1);

                    ad.setClickUrl(selectedBanner.target);
                    ad.setRefresh(0);
                    ad.setScale(false);
                    ad.setSkipPreflight(true);
                    ad.setClickCallbackUrl( selectedBanner.clickCallback );
                    ad.setDisplayCallbackUrl( selectedBanner.displayCallback );
                    // The downloaded body replaces the URL as the ad text; a response without an
                    // entity falls back to type 2.
                    String outString = Strings.fromStream(entity.getContent());
                    ad.setText(outString);

                    ad.setRequestID();
                } else {
                    ad.setType(2);
                }


			}
		} catch (JSONException e) {
			// JSON errors and every other Throwable, including network errors from the MRAID
			// fetch, are wrapped so callers see only RequestException.
			throw new RequestException("Cannot parse Response", e);
		} catch (Throwable t) {
			throw new RequestException("Cannot read Response", t);
		}


		return ad;

	}

	@Override
	AdResponse parseTestString() throws RequestException {
		// parse reads neither headers nor preflight, so null and false are accepted here.
		return parse(is, null, false);
	}

}
