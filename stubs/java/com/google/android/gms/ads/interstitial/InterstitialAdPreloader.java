package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.google.android.gms.ads.preload.PreloadConfiguration;
import com.google.android.gms.ads.preload.Preloader;

/**
 * Stand-in for Google Mobile Ads (the SDK is not served whole and no ad server is reachable here):
 * keeps interstitials preloaded per unit.
 */
public final class InterstitialAdPreloader {
    private static final Preloader<InterstitialAd> PRELOADER = new Preloader<>(InterstitialAd::new);

    private InterstitialAdPreloader() {}

    public static boolean start(String adUnitId, PreloadConfiguration config, PreloadCallbackV2 callback) {
        return PRELOADER.start(adUnitId, config, callback);
    }

    public static boolean isAdAvailable(String adUnitId) {
        return PRELOADER.isAdAvailable(adUnitId);
    }

    public static InterstitialAd pollAd(String adUnitId) {
        return PRELOADER.pollAd(adUnitId);
    }

    public static void destroy(String adUnitId) {
        PRELOADER.destroy(adUnitId);
    }
}
