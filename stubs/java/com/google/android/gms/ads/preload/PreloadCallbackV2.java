package com.google.android.gms.ads.preload;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.ResponseInfo;

/**
 * Stand-in for Google Mobile Ads (the SDK is not served whole and no ad server is reachable here):
 * hears how each preload fill ended.
 */
public abstract class PreloadCallbackV2 {
    public void onAdPreloaded(String adUnitId, ResponseInfo responseInfo) {}

    public void onAdFailedToPreload(String adUnitId, AdError error) {}

    public void onAdsExhausted(String adUnitId) {}
}
