/*
 * Parses a VAST XML response into a playable video configuration, following wrapper ads through
 * nested requests until an inline ad with a usable media file is found. parse stores the ad size,
 * context and request builder in fields. buildMediaFromXML then walks the ads in order, sending
 * inline ads to buildMediaFromInline and wrapper ads to buildMediaFromRedirectUrl. That method
 * creates a new instance one redirect level deeper, which shares the same error tracker list. On
 * the way back up, each wrapper merges its impression, linear and companion trackers into the
 * child's configuration, while failures fire error trackers through MNGTrackingManager and yield
 * null.
 */
package com.soltebex.sdk.vast;

import android.content.Context;
import android.text.TextUtils;

import com.soltebex.sdk.MNGRequest;
import com.soltebex.sdk.MNGRequestBuilder;
import com.soltebex.sdk.MNGRequestException;
import com.soltebex.sdk.util.MNGDebugLog;
import com.soltebex.sdk.vast.util.MNGAd;
import com.soltebex.sdk.vast.util.MNGCompanionAd;
import com.soltebex.sdk.vast.util.MNGCompanionAdConfiguration;
import com.soltebex.sdk.vast.util.MNGCreatives;
import com.soltebex.sdk.vast.util.MNGErrorCode;
import com.soltebex.sdk.vast.util.MNGInLine;
import com.soltebex.sdk.vast.util.MNGLinear;
import com.soltebex.sdk.vast.util.MNGMediaFile;
import com.soltebex.sdk.vast.util.MNGTracker;
import com.soltebex.sdk.vast.util.MNGVast;
import com.soltebex.sdk.vast.util.MNGVastConfiguration;
import com.soltebex.sdk.vast.util.MNGWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Vast Engine : The role of this component is to request a vast advertising or
 * wrapper ads and extract all its content and adtag if it is a wrapper ad
 */
public class MNGRequestVast extends MNGRequest<MNGVastConfiguration> {

    private final static String TAG = MNGRequestVast.class.getSimpleName();
    /**
     * A request at depth 5 returns null from buildMediaFromRedirectUrl instead of fetching again,
     * so a chain starting at depth 0 makes at most five nested wrapper fetches (depths 1 through
     * 5).
     */
    private static final int MAX_DEPTH_REDIRECT = 5;

    /**
     * Held by reference and mutated when wrappers append their error trackers, then handed to
     * child requests, so trackers accumulate across every redirect level and are visible to
     * whoever passed the list in.
     */
    private List<MNGTracker> mVastErrorTrackers;
    private int mWidthDP;
    private int mHeightDP;
    /**
     * 0 for a top-level request (constructors without the parameter leave the default) and one
     * higher for each wrapper followed; it also selects the error code reported for an empty
     * response.
     */
    private int mCurrentRedirectDepth;
    private Context mContext;

    private MNGRequestBuilder mAdRequest;

    public MNGRequestVast(List<MNGTracker> vastErrorTrackers) {
        mVastErrorTrackers = vastErrorTrackers;
    }

    /**
     * Used for redirected requests: shares the parent's tracker list so errors deeper in the chain
     * report to every wrapper above.
     */
    public MNGRequestVast(List<MNGTracker> vastErrorTrackers, int currentRedirect) {
        mVastErrorTrackers = vastErrorTrackers;
        mCurrentRedirectDepth = currentRedirect;
    }

    /**
     * Top-level entry point with a fresh empty tracker list and redirect depth 0.
     */
    public MNGRequestVast() {
        mVastErrorTrackers = new ArrayList<MNGTracker>();
    }

    @Override
    public MNGVastConfiguration parse() throws MNGRequestException {
        return this.parse(mResponseBody, mRequestBuilder);
    }

    @Override
    public MNGVastConfiguration parse(String result, MNGRequestBuilder mngAdRequest) throws MNGRequestException {
        mHeightDP = mngAdRequest.getAdSizeHeight();
        mWidthDP = mngAdRequest.getAdSizeWidth();
        mAdRequest = mngAdRequest;
        mContext = mngAdRequest.getContext();
        
        return buildMediaFromXML(result, mVastErrorTrackers);
    }
    
    /**
     * Parse XML result and extract data
     */
    private MNGVastConfiguration buildMediaFromXML(String result, List<MNGTracker> vastErrorTrackers) {
        MNGVastConfiguration configuration = null;
        try {
            MNGVast vast = new MNGVast();
            vast.parseVastXml(result);
            if(!vast.getAds().isEmpty()){
                //We Iterate through the List of the different Ads in order to get a good ad response. If there is none,
                //we return a null configuration
                for(MNGAd vastAds : vast.getAds()){
                    //First, we have to check if the current Ad is valid according to it's sequence number (to see if it should be played or not)
                    //next we iterate over the InLine and Wrapper and parse the data if found
                    if(vastAds.isValidSequence()){
                        if(vastAds.hasInLine()){
                            MNGDebugLog.d(TAG, "hasInLine");
                            configuration = buildMediaFromInline(vastAds.getInLine(), vastErrorTrackers);
                            if(configuration != null)
                                return configuration;
                        }else if (vastAds.hasWarper()){
                            MNGDebugLog.d(TAG, "hasWarper");
                            MNGWrapper vastWarpper = vastAds.getWrapper();
                            // The wrapper's error trackers join the shared list before the
                            // redirect is followed, so a failure anywhere downstream also reports
                            // to this wrapper.
                            vastErrorTrackers.addAll(vastAds.getWrapper().getErrorTrackers());
                            configuration = buildMediaFromRedirectUrl(vastWarpper.getVASTAdTagUri(), vastErrorTrackers);
                            if(configuration != null){
                                // Wrapper trackers are added on top of those from the downstream
                                // inline ad, so impressions and linear events report to every
                                // level of the chain.
                                configuration.addImpressionTrackers(vastWarpper.getImpressionTrackers());
                                configuration.extractLinearTrackers(vastWarpper.getCreatives().getLinear());
                                // When the downstream configuration reports no companion ad, the
                                // wrapper's own companions are picked for both orientations using
                                // the same size and context.
                                if (!configuration.hasCompanionAd()) {
                                    MNGCreatives vastCreatives = vastWarpper.getCreatives();

                                    MNGCompanionAdConfiguration vastPortraitCompanionAd = vastCreatives.getBestCompanionAd(mWidthDP,
                                            mHeightDP, MNGCompanionAd.CompanionOrientation.PORTRAIT, mContext);
                                    configuration.setPortraitVastCompanionAd(vastPortraitCompanionAd);

                                    MNGCompanionAdConfiguration vastLandscapeCompanionAd = vastCreatives.getBestCompanionAd(mWidthDP,
                                            mHeightDP, MNGCompanionAd.CompanionOrientation.LANDSCAPE, mContext);
                                    configuration.setLandscapeVastCompanionAd(vastLandscapeCompanionAd);
                                    configuration.setLandscapeVastCompanionAd(vastLandscapeCompanionAd);
                                }else{
                                    MNGCompanionAdConfiguration vastPortraitCompanionAd = configuration.getPortraitVastCompanionAd();
                                    MNGCompanionAdConfiguration vastLandscapeCompanionAd = configuration.getLandscapeVastCompanionAd();
                                    // Otherwise, resource-less companions in the wrapper only
                                    // contribute click and creative-view trackers, which are added
                                    // to both downstream companions; this happens only when both
                                    // orientations are present.
                                    if (vastPortraitCompanionAd != null && vastLandscapeCompanionAd != null){
                                        for (MNGCompanionAd companionAd : vastWarpper.getCreatives().getCompanionAds()){
                                            if (!companionAd.getCompanionResource().hasResources()) {
                                                vastPortraitCompanionAd.addClickTrackers(companionAd.getClickTrackers());
                                                vastPortraitCompanionAd.addCreativeViewTrackers(companionAd.getCreativeViewTrackers());
                                                vastLandscapeCompanionAd.addClickTrackers(companionAd.getClickTrackers());
                                                vastLandscapeCompanionAd.addCreativeViewTrackers(companionAd.getCreativeViewTrackers());
                                            }
                                        }
                                    }
                                }
                                
                                return configuration;
                            }
                        }
                    }else{
                        configuration = null;
                    }
                }
            }else{
                    MNGDebugLog.e(TAG, "Vast Ad Xml Managers is empty");
                    if (vastErrorTrackers != null) {
                        // A depth above zero means this response came from a wrapper redirect, so
                        // an empty one is reported as no-ads; an empty top-level response gets the
                        // undefined error code.
                        MNGErrorCode errorCode = mCurrentRedirectDepth > 0 ?
                                MNGErrorCode.VAST_NO_ADS_RESPONSE_ERROR:
                                MNGErrorCode.VAST_UNDEFINED_ERROR;
                        
                        MNGTrackingManager.getInstancer().makeVastTrackingHttpRequest(vastErrorTrackers,
                                errorCode, null,  null);
                    }
                    
                    return null;
                }
        } catch (Exception e) {
            // Any exception while parsing or building reports a parsing error on all trackers
            // accumulated so far, and null is returned.
            MNGDebugLog.e(TAG, "Error XML parsing " + e);
            MNGTrackingManager.getInstancer().makeVastTrackingHttpRequest(vastErrorTrackers,
                    MNGErrorCode.VAST_PARSING_ERROR, null, null);
            configuration = null;
        }

        return configuration;
    }

    /**
     * Uses only the first linear creative for which getBestMediaFile finds a file for the ad size,
     * and later ones are not examined. Error trackers from the wrapper chain are added before the
     * inline's own. Companions are chosen per orientation from the inline's creatives. An empty
     * linear list or no matching file gives null.
     */
    private MNGVastConfiguration buildMediaFromInline(MNGInLine vastInLine, List<MNGTracker> vastErrorTrackers) {
        MNGVastConfiguration configuration = null;

        List<MNGLinear> vastLinearList = vastInLine.getCreatives().getLinear();
        for (MNGLinear vastLinear : vastLinearList) {
            MNGMediaFile vastMediaFile = vastLinear.getBestMediaFile(mWidthDP, mHeightDP, mContext);
            if (vastMediaFile != null) {
                configuration = new MNGVastConfiguration();
                configuration.extractLinearTrackers(vastLinear);
                configuration.addImpressionTrackers(vastInLine.getImpressionTrackers());
                configuration.setClickThroughUrl(vastLinear.getClickThroughUrl());
                configuration.setMediaFile(vastMediaFile);
                configuration.setDuration(vastLinear.getDuration());
                configuration.addErrorTrackers(vastErrorTrackers);
                configuration.addErrorTrackers(vastInLine.getErrorTrackers());

                MNGCreatives vastCreatives = vastInLine.getCreatives();
                MNGCompanionAdConfiguration vastPortraitCompanionAd = vastCreatives.getBestCompanionAd(mWidthDP,
                        mHeightDP, MNGCompanionAd.CompanionOrientation.PORTRAIT, mContext);
                configuration.setPortraitVastCompanionAd(vastPortraitCompanionAd);

                MNGCompanionAdConfiguration vastLandscapeCompanionAd = vastCreatives.getBestCompanionAd(mWidthDP,
                        mHeightDP, MNGCompanionAd.CompanionOrientation.LANDSCAPE, mContext);
                configuration.setLandscapeVastCompanionAd(vastLandscapeCompanionAd);

                break;
            }
            configuration = null;
        }

        return configuration;
    }

    /**
     * Returns null without any request when the URL is null or empty or the depth limit is
     * reached. Otherwise a child request one level deeper fetches and parses the URL through
     * sendRequest with the same builder, so the same size and context apply. The child's result is
     * returned directly. An MNGRequestException from the child is reported as a wrapper timeout on
     * the shared trackers.
     */
    private MNGVastConfiguration buildMediaFromRedirectUrl(String vastAdTagUrl, List<MNGTracker> vastErrorTrackers) {

        if (!TextUtils.isEmpty(vastAdTagUrl) && mCurrentRedirectDepth < MAX_DEPTH_REDIRECT) {
            try {
                MNGRequestVast requestVast = new MNGRequestVast(vastErrorTrackers, mCurrentRedirectDepth + 1);
                return requestVast.sendRequest(vastAdTagUrl, mAdRequest);
            } catch (MNGRequestException mngException) {
                MNGTrackingManager.getInstancer().makeVastTrackingHttpRequest(vastErrorTrackers,
                        MNGErrorCode.VAST_WRAPPER_TIMEOUT_ERROR, null, null);
                MNGDebugLog.e(TAG, "Failed on redirect vastAdTagUrl " + vastAdTagUrl + "exception " + mngException.toString());
            }
        }

        return null;
    }
}
