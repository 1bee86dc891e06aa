package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/**
 * Stand-in for Google Mobile Ads' ad server (none is reachable here), an ad network that always has
 * an ad: a request is answered on the main thread, after the call, filled while the device reports
 * a connected network and failed otherwise.
 */
public final class AdNetwork {
    private AdNetwork() {}

    public static void request(Context context, Runnable filled, Consumer<LoadAdError> failed) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        new Handler(Looper.getMainLooper()).post(() -> {
            NetworkInfo network = connectivity.getActiveNetworkInfo();
            if (network != null && network.isConnected()) {
                filled.run();
            } else {
                failed.accept(new LoadAdError(2, "Network error: the device has no network connection"));
            }
        });
    }
}
