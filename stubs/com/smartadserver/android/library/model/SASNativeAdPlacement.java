/*
 * Stand-in for the SmartAdServer SDK 6.x (not served by Maven Central): no ad server is reached,
 * every load answers "no fill" through its handler, with the members this project calls.
 */
package com.smartadserver.android.library.model;

public class SASNativeAdPlacement {
    public SASNativeAdPlacement(String baseUrl, int siteId, String pageId, int formatId, String target) {
    }
}
