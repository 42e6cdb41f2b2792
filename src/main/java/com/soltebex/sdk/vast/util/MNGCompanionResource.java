/*
 * Reads a companion's StaticResource child: its text becomes the resource and its creativeType
 * attribute becomes the type. hasResources reports whether any text was found.
 */
package com.soltebex.sdk.vast.util;

import android.text.TextUtils;

import org.w3c.dom.Node;

public class MNGCompanionResource extends MNGNode {

    private String mStaticResource;
    private String mStaticResourceType;

    public MNGCompanionResource(final Node node) {
        super(node);

        final Node nodeStaticResource = getFirstMatchingChildNode(mNode, "StaticResource");
        mStaticResource = getNodeValue(nodeStaticResource);
        mStaticResourceType = getAttributeValue(nodeStaticResource, "creativeType");
    }

    public boolean hasResources() {
        // Empty or null text means there is no static resource.
        return !TextUtils.isEmpty(mStaticResource);
    }

    public String getStaticResource() {
        return mStaticResource;
    }

    public String getStaticResourceType () {
        return mStaticResourceType;
    }
}
