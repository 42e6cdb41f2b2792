/*
 * Serializable ad contract exposing only an int type code.
 */
package com.telbevio.sdk.android;

import java.io.Serializable;

public interface Ad extends Serializable {
    public int getType();

    public void setType(int type);
}
