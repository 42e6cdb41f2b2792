/*
 * Stand-in for the Amazon Mobile Ads SDK (not served by Maven Central): no ad server is reached,
 * every load answers "no fill" through the listener, with the members this project calls.
 */
package com.amazon.device.ads;

public class AdSize {
    public AdSize(int width, int height) {
    }
}
