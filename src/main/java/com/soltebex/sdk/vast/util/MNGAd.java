/*
 * Wraps one Ad element, reads its sequence attribute, and builds either an inline child or a
 * wrapper child. At most one of the two is set, and both stay null when the element has neither.
 */
package com.soltebex.sdk.vast.util;

import android.text.TextUtils;

import com.soltebex.sdk.util.MNGDebugLog;

import org.w3c.dom.Node;

public class MNGAd extends MNGNode {

    private static final String TAG = MNGAd.class.getSimpleName();

    /**
     * Field initializers run after super(node) returns and before the InLine and Wrapper lookups,
     * so the sequence is read from the wrapped node.
     */
    private int mSequence = getSequence();

    private MNGInLine mInLine;
    private MNGWrapper mWrapper;

    public MNGAd(final Node node) {
        super(node);

        final Node InLineNode = getFirstMatchingChildNode(mNode,"InLine");
        final Node WarpperNode = getFirstMatchingChildNode(mNode,"Wrapper");

        // InLine wins when both children are present, and the Wrapper is then never parsed.
        if (InLineNode != null) {
            mInLine = new MNGInLine(InLineNode);

        } else if (WarpperNode != null) {
            mWrapper = new MNGWrapper(WarpperNode);
        }
    }

    private int getSequence() {
        final String sequence = getAttributeValue(mNode, "sequence");
        int sequenceValue = 0;

        // A missing, empty or non-numeric value leaves the sequence at 0.
        if (!TextUtils.isEmpty(sequence)) {
            try {
                sequenceValue = Integer.parseInt(sequence);
            } catch (NumberFormatException e) {
                MNGDebugLog.e(TAG,e.toString());
            }
        }
        return sequenceValue;
    }


    public boolean isValidSequence(){
        // True for 0, 1 and any negative value; "2" gives false.
        return  mSequence<=1;
    }

    public MNGInLine getInLine() {
        return mInLine;
    }

    public MNGWrapper getWrapper() {
        return mWrapper;
    }

    public boolean hasInLine() {
        return mInLine != null;
    }

    public boolean hasWarper() {
        return mWrapper != null;
    }
}
