package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (the SDK is not served whole and no ad server is reachable here):
 * what a paid event earned, in micros of its currency.
 */
public final class AdValue {
    private final String currencyCode;
    private final long valueMicros;

    public AdValue(String currencyCode, long valueMicros) {
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
