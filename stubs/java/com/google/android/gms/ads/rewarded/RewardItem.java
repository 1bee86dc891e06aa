package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for Google Mobile Ads (the SDK is not served whole and no ad server is reachable here):
 * the reward a rewarded ad grants.
 */
public interface RewardItem {
}
