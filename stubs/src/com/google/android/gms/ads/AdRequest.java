package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest (stubs/): a request that no ad ever answers.
 */
public class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        /**
         * addTestDevice drops the id, unlike the real builder, which keeps it for the request.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
