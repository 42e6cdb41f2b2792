/*
 * Turns the ad server's JSON reply into an MNGAdResponse by copying each field across and mapping
 * the format, click type, ad type, and close and AdChoices positions onto their enums. The
 * two-argument parse does all the work. The no-argument parse feeds it the mResponseBody and
 * mRequestBuilder kept by the MNGRequest base. A null body and a reply with an "error" key both
 * end as a NO_FILL exception. Text that is not valid JSON is rethrown as an "Internal error"
 * exception that wraps the JSONException.
 */
package com.soltebex.sdk;

import com.soltebex.sdk.util.MNGAdClickType;
import com.soltebex.sdk.util.MNGAdClosePosition;
import com.soltebex.sdk.util.MNGAdFormat;
import com.soltebex.sdk.util.MNGAdType;
import com.soltebex.sdk.util.MNGDebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MNGRequestAd extends MNGRequest<MNGAdResponse>{

    private static final String TAG = MNGRequestAd.class.getSimpleName();

    /**
     * Builds the response in one pass over optional keys. Absent keys with an explicit default
     * give null or 0, absent text keys without one give an empty string, absent ints give 0 and an
     * absent mraid gives false. A sparse reply still yields a response.
     */
    public MNGAdResponse parse(String responseBody, MNGRequestBuilder adRequest) throws MNGRequestException {

        if(null == responseBody){
            throw new MNGRequestException(MNGRequestException.NO_FILL);
        }

        MNGDebugLog.d(TAG, "response body is : " + responseBody);

        try {
            JSONObject jsonResponse = new JSONObject(responseBody);
            // Any reply that carries an "error" key counts as no ad, whatever else it holds.
            if(jsonResponse.has("error")){
                MNGDebugLog.d(TAG, "json response has json error");
                throw new MNGRequestException(MNGRequestException.NO_FILL);
            }

            // The request builder goes into the response's constructor and again, with the raw
            // values, into setUrlClick, setContentUrl, setContent and setUrlImpressions.
            MNGAdResponse adResponse = new MNGAdResponse(adRequest);
            adResponse.setTitle(jsonResponse.optString("title", null));
            adResponse.setDescription(jsonResponse.optString("description", null));
            adResponse.setCategory(jsonResponse.optString("category", null));
            adResponse.setPrice(jsonResponse.optString("price", null));
            adResponse.setCTAText(jsonResponse.optString("cta", null));
            adResponse.setIconURL(jsonResponse.optString("iconurl", null));
            adResponse.setScreenshotURLs(jsonResponse.optJSONArray("screenshotUrls"));
            adResponse.setVideoURLs(jsonResponse.optJSONArray("videoUrls"));
            adResponse.setUserRatingCount(jsonResponse.optInt("userRatingCount", 0));
            adResponse.setAverageUserRating(jsonResponse.optDouble("averageUserRating", 0));
            adResponse.setAutoplay(jsonResponse.optInt("autoplay"));
            // A missing "format" counts as image because of the "image" default. "vast" only sets
            // the VAST flag and does not call setFormat. Any other value, including an empty
            // string, falls through to HTML.
            if(MNGAdFormat.IMAGE.getFormat().equals(jsonResponse.optString("format", "image"))) {
                adResponse.setFormat(MNGAdFormat.IMAGE);
            } else if(MNGAdFormat.VAST.getFormat().equals(jsonResponse.optString("format"))) {
                adResponse.setVast(true);
            } else {
                adResponse.setFormat(MNGAdFormat.HTML);
            }
            // Only an exact match with EXTERNAL's type string gives external clicks; a missing or
            // unknown value opens in-app.
            if(MNGAdClickType.EXTERNAL.getType().equals(jsonResponse.optString("clicktype"))) {
                adResponse.setClicktype(MNGAdClickType.EXTERNAL);
            } else {
                adResponse.setClicktype(MNGAdClickType.INAPP);
            }
            // The ad type falls back to NATIVE when "type" is missing or matches neither the
            // banner nor the interstitial string.
            if(MNGAdType.BANNER.getType().equals(jsonResponse.optString("type"))){
                adResponse.setType(MNGAdType.BANNER);
            }else if(MNGAdType.INTERSTITIAL.getType().equals(jsonResponse.optString("type"))){
                adResponse.setType(MNGAdType.INTERSTITIAL);
            }else{
                adResponse.setType(MNGAdType.NATIVE);
            }

            adResponse.setAdId(jsonResponse.optInt("adid"));
            adResponse.setPublisherId(jsonResponse.optString("publisherid"));
            adResponse.setUrlClick(jsonResponse.optString("clickurl"), adRequest);
            adResponse.setContentUrl(jsonResponse.optString("contentUrl"), adRequest);
            adResponse.setContent(jsonResponse.optString("content"), adRequest);
            JSONArray jsonUrlImpresions = jsonResponse.optJSONArray("impurl");
            adResponse.setUrlImpressions(jsonUrlImpresions, adRequest);
            JSONArray jsonScriptImpressions = jsonResponse.optJSONArray("impscript");
            adResponse.setScriptImpressions(jsonScriptImpressions);
            adResponse.setBackground(jsonResponse.optString("background"));
            adResponse.setMraid(jsonResponse.optBoolean("mraid"));
            adResponse.setAutoclose(jsonResponse.optInt("autoclose"));
            // A missing closePosition key reaches MNGAdClosePosition.getValueOf as an empty
            // string; adchoiceposition below is resolved the same way.
            String closePosition = jsonResponse.optString("closePosition");
            adResponse.setClosePosition(MNGAdClosePosition.getValueOf(closePosition));
            adResponse.setCloseAppearanceDelay(jsonResponse.optInt("closeAppearanceDelay"));
            adResponse.setDuration(jsonResponse.optInt("duration"));
            adResponse.setRefresh(jsonResponse.optInt("refresh"));

            adResponse.setAdChoiceImageUrl(jsonResponse.optString("adchoiceimg", null));
            adResponse.setAdChoiceUrl(jsonResponse.optString("adchoiceurl", null));
            String adChoicePosition = jsonResponse.optString("adchoiceposition");
            adResponse.setAdChoicePosition(MNGAdClosePosition.getValueOf(adChoicePosition));
            // Both sides must opt in: the request must have face detection enabled and the
            // response must send raldevia == 1.
            adResponse.setFaceDetectionEnabled(adRequest.isRaldeviaEnabled() && jsonResponse.optInt("raldevia", 0) == 1);
            adResponse.setMinMemory(jsonResponse.optDouble("minram", 0));
            adResponse.setFaceDetectionUrl(jsonResponse.optString("facedetectionurl"));

            return adResponse;
        } catch (JSONException e) {
            MNGDebugLog.e(TAG, "internal error " + e.toString());
            throw new MNGRequestException("Internal error", e);
        }
    }

    /**
     * Parses the stored body with its request's builder. Before a body is read, this throws NO_FILL.
     */
    public MNGAdResponse parse () throws MNGRequestException{
        return parse(mResponseBody, mRequestBuilder);
    }
}
