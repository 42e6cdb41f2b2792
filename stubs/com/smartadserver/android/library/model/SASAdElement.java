/*
 * Stand-in for the SmartAdServer SDK 6.x (not served by Maven Central): no ad server is reached,
 * every load answers "no fill" through its handler, with the members this project calls.
 */
package com.smartadserver.android.library.model;

public class SASAdElement {
    public int getPortraitHeight() {
        return 0;
    }

    public int getLandscapeHeight() {
        return 0;
    }
}
