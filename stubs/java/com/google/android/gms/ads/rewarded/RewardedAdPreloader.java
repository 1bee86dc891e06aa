package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.preload.PreloadCallbackV2;
import com.google.android.gms.ads.preload.PreloadConfiguration;
import com.google.android.gms.ads.preload.Preloader;

/**
 * Stand-in for Google Mobile Ads (the SDK is not served whole and no ad server is reachable here):
 * keeps rewarded ads preloaded per unit.
 */
public final class RewardedAdPreloader {
    private static final Preloader<RewardedAd> PRELOADER = new Preloader<>(RewardedAd::new);

    private RewardedAdPreloader() {}

    public static boolean start(String adUnitId, PreloadConfiguration config, PreloadCallbackV2 callback) {
        return PRELOADER.start(adUnitId, config, callback);
    }

    public static RewardedAd pollAd(String adUnitId) {
        return PRELOADER.pollAd(adUnitId);
    }

    public static void destroy(String adUnitId) {
        PRELOADER.destroy(adUnitId);
    }
}
