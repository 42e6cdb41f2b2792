/*
 * Adds the text of the wrapper's first VASTAdTagURI child, read once in the constructor after the
 * shared error, impression and creatives parsing.
 */
package com.soltebex.sdk.vast.util;

import org.w3c.dom.Node;

public class MNGWrapper extends MNGWarpperLinear {

    private String mVASTAdTagUri;

    public MNGWrapper(Node node) {
        super(node);
        mVASTAdTagUri = getNodeValue(getFirstMatchingChildNode(mNode, "VASTAdTagURI"));
    }

    public String getVASTAdTagUri() {
        return mVASTAdTagUri;
    }
}
