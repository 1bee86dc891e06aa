package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (the SDK is not served whole and no ad server is reachable here):
 * why an ad failed.
 */
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + "}";
    }
}
