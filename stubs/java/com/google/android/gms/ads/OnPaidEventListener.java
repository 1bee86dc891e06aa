package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (the SDK is not served whole and no ad server is reachable here):
 * hears an ad's paid events.
 */
public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
