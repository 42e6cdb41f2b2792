/*
 * Inline ad node whose parsing is entirely inherited from MNGWarpperLinear.
 */
package com.soltebex.sdk.vast.util;

import org.w3c.dom.Node;

public class MNGInLine extends MNGWarpperLinear{


    public MNGInLine(final Node node) {
        super(node);

    }

}
