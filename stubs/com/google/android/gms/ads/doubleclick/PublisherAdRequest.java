/*
 * Stand-in for Google Mobile Ads (play-services-ads of the support-library era, not served by
 * Maven Central): no ad server is reached, every load answers "no fill" through the listener,
 * with the members this project calls.
 */
package com.google.android.gms.ads.doubleclick;

import android.location.Location;

import java.util.Date;

public final class PublisherAdRequest {
    private PublisherAdRequest() {
    }

    public static final class Builder {
        public Builder setContentUrl(String contentUrl) {
            return this;
        }

        public Builder addKeyword(String keyword) {
            return this;
        }

        public Builder addCustomTargeting(String key, String value) {
            return this;
        }

        public Builder setBirthday(Date birthday) {
            return this;
        }

        public Builder setGender(int gender) {
            return this;
        }

        public Builder setLocation(Location location) {
            return this;
        }

        /**
         * Keeps none of the targeting set above, unlike the real request.
         */
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
