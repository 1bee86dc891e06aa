package com.google.android.gms.ads.initialization;

/**
 * Stand-in for Google Mobile Ads (the SDK is not served whole and no ad server is reachable here):
 * a mediation adapter's state.
 */
public interface AdapterStatus {
    enum State { NOT_READY, READY }

    State getInitializationState();
}
