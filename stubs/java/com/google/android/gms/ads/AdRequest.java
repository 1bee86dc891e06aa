package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (the SDK is not served whole and no ad server is reachable here):
 * an ad request.
 */
public final class AdRequest {
    private AdRequest() {}

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
