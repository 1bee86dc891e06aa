package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (the SDK is not served whole and no ad server is reachable here):
 * a banner's events.
 */
public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdClosed() {}

    public void onAdFailedToLoad(LoadAdError error) {}
}
