/*
 * Stand-in for the Flurry Analytics and Ads SDK (not served by Maven Central): nothing is sent,
 * every ad fetch answers "no fill" through the listener, with the members this project calls.
 */
package com.flurry.android.ads;

import java.util.Map;

public class FlurryAdTargeting {
    public void setAge(int age) {
    }

    public void setLocation(float latitude, float longitude) {
    }

    public void setKeywords(Map<String, String> keywords) {
    }

    public void setGender(FlurryGender gender) {
    }
}
