package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (the SDK is not served whole and no ad server is reachable here):
 * the response that served an ad.
 */
public final class ResponseInfo {
}
