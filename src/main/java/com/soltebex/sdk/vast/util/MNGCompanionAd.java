/*
 * Parses one Companion element into its size, slot id, click-through URL, static resource and two
 * tracker lists. All of it is read once in the constructor, and isSuitableForDisplay lets callers
 * skip entries that lack a usable size.
 */
package com.soltebex.sdk.vast.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Node;

public class MNGCompanionAd extends MNGNode {

    private List<MNGTracker> mCreativeViewTrackers;
    private List<MNGTracker> mClickTrackers;

    private MNGCompanionResource mResource;

    private Integer         mWidthDP;
    private Integer         mHeightDP;
    private String          mAdSlotID;
    private String          mClickThroughUrl;

    public MNGCompanionAd(final Node node) {
        super(node);

        initilizeCreativeViewTrackers();
        initilzeClicktrackers();


        // The resource reads its StaticResource from this same Companion node.
        mResource = new MNGCompanionResource(mNode);

        // Kept as Integer and checked for null in isSuitableForDisplay before use.
        mWidthDP = getAttributeValueAsInt(mNode,"width");
        mHeightDP = getAttributeValueAsInt(mNode, "height");
        mAdSlotID = getAttributeValue(mNode, "adSlotID");

        final Node nodeClcikTgrough = getFirstMatchingChildNode(mNode, "CompanionClickThrough");

        mClickThroughUrl = getNodeValue(nodeClcikTgrough);

    }

    private void initilzeClicktrackers() {
        mClickTrackers= new ArrayList<MNGTracker>();
        final List<Node> trackerNodes = getMatchingChildNodes(mNode, "CompanionClickTracking");
        if (trackerNodes != null) {
            for (final Node trackerNode : trackerNodes) {
                final String url = getNodeValue(trackerNode);
                // Entries with an empty URL are dropped, so this list holds only non-empty URLs.
                if(!TextUtils.isEmpty(url)){
                    mClickTrackers.add(new MNGTracker(url));
                }
            }
        }
    }

    private void initilizeCreativeViewTrackers() {
        mCreativeViewTrackers = new ArrayList<MNGTracker>();
        final Node node = getFirstMatchingChildNode(mNode,"TrackingEvents");
        // Without a TrackingEvents child the list stays empty rather than null.
        if(node != null){
            // Takes only Tracking children whose event attribute matches creativeView. Unlike the
            // click trackers, empty URLs are not filtered out here.
            final List<Node> trackerNodes = getMatchingChildNodes(node, "Tracking","event", Collections.singletonList("creativeView"));
            for (final Node trackerNode : trackerNodes) {
                final String trackerUrl = getNodeValue(trackerNode);
                mCreativeViewTrackers.add(new MNGTracker(trackerUrl));
            }
        }
    }

    public Integer getWidth() {
        return mWidthDP;
    }

    public Integer getHeight() {
        return mHeightDP;
    }

    public String getAdSlotID() {
        return mAdSlotID;
    }

    public String getClickThroughUrl() {
        return mClickThroughUrl;
    }

    /**
     * Returns the stored list itself. A configuration built by MNGCreatives shares it, so that
     * configuration's add methods grow this list too.
     */
    public List<MNGTracker> getCreativeViewTrackers() {
        return mCreativeViewTrackers;
    }

    public List<MNGTracker> getClickTrackers() {
        return mClickTrackers;
    }

    public MNGCompanionResource getCompanionResource() {
        return mResource;
    }

    public boolean isSuitableForDisplay() {
        // Both sizes must be present and positive, so 300 by 0 fails.
        return (mWidthDP != null && mHeightDP != null) && (mWidthDP > 0 && mHeightDP > 0);
    }

    public enum CompanionOrientation {LANDSCAPE, PORTRAIT}
}
