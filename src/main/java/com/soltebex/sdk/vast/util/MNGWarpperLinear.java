/*
 * Base for VAST ad elements that reads the node's Error and Impression children into tracker lists
 * and wraps its first Creatives child. All parsing happens once in the constructor, after
 * super(node) has set mNode, which the helpers inherited from MNGNode read. MNGWrapper extends it
 * with its own field.
 */
package com.soltebex.sdk.vast.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public abstract class MNGWarpperLinear extends MNGNode{

    private List<MNGTracker> mErrors;
    private List<MNGTracker> mImpressions;
    private MNGCreatives mCreatives;

    public MNGWarpperLinear(Node node) {
        super(node);
        initilizeErrors();
        initilizeImpressions();
        // Whatever getFirstMatchingChildNode returns for Creatives is passed straight to
        // MNGCreatives, so the creatives object exists even when parsing found nothing.
        mCreatives = new MNGCreatives(getFirstMatchingChildNode(mNode, "Creatives"));
    }

    private void initilizeImpressions() {
        mImpressions = new ArrayList<MNGTracker>();
        List<Node> impressionNodes = getMatchingChildNodes(mNode, "Impression");
        if (impressionNodes != null) {
            for (Node impressionNode : impressionNodes) {
                String nodeValue = getNodeValue(impressionNode);
                // TextUtils.isEmpty is true for both null and "", so Impression elements with no
                // text add no tracker; Error elements are filtered the same way below.
                if (!TextUtils.isEmpty(nodeValue)) {
                    mImpressions.add(new MNGTracker(nodeValue));
                }
            }
        }
    }

    private void initilizeErrors() {
        mErrors = new ArrayList<MNGTracker>();
        List<Node> errorNodes = getMatchingChildNodes(mNode, "Error");
        if (errorNodes != null) {
            for (Node errorNode : errorNodes) {
                String nodeValue = getNodeValue(errorNode);
                if (!TextUtils.isEmpty(nodeValue)) {
                    mErrors.add(new MNGTracker(nodeValue));
                }
            }
        }
    }

    public List<MNGTracker> getErrorTrackers() {
        return mErrors;
    }

    public List<MNGTracker> getImpressionTrackers() {
        return mImpressions;
    }
    public MNGCreatives getCreatives(){
        return mCreatives;
    }
}
