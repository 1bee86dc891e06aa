package com.google.android.gms.ads.preload;

import android.app.ActivityThread;
import android.content.Context;

import com.google.android.gms.ads.AdNetwork;
import com.google.android.gms.ads.ResponseInfo;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.function.Function;

/**
 * Stand-in for Google Mobile Ads' preloading (the SDK is not served whole here), what
 * InterstitialAdPreloader and RewardedAdPreloader share: for each unit a buffer of up to its
 * buffer size of ads, filled from the stand-in ad network as loads are, one callback per fill.
 */
public final class Preloader<T> {
    private final Function<String, T> newAd;
    private final Map<String, Buffer> buffers = new HashMap<>();

    /** newAd makes the ad that a filled request for the unit answers. */
    public Preloader(Function<String, T> newAd) {
        this.newAd = newAd;
    }

    public boolean start(String adUnitId, PreloadConfiguration config, PreloadCallbackV2 callback) {
        if (buffers.containsKey(adUnitId)) return false;
        Buffer buffer = new Buffer(config.getBufferSize(), callback);
        buffers.put(adUnitId, buffer);
        fill(adUnitId, buffer);
        return true;
    }

    public boolean isAdAvailable(String adUnitId) {
        Buffer buffer = buffers.get(adUnitId);
        return buffer != null && !buffer.ads.isEmpty();
    }

    /** Takes one ad, or null, and refills the buffer. */
    public T pollAd(String adUnitId) {
        Buffer buffer = buffers.get(adUnitId);
        if (buffer == null) return null;
        T ad = buffer.ads.poll();
        fill(adUnitId, buffer);
        return ad;
    }

    /** Stops the unit's preloading and empties its buffer. */
    public void destroy(String adUnitId) {
        buffers.remove(adUnitId);
    }

    private void fill(String adUnitId, Buffer buffer) {
        Context context = ActivityThread.currentApplication();
        for (; buffer.ads.size() + buffer.loading < buffer.size; buffer.loading++) {
            AdNetwork.request(context, () -> {
                if (buffers.get(adUnitId) != buffer) return;
                buffer.loading--;
                buffer.ads.add(newAd.apply(adUnitId));
                buffer.callback.onAdPreloaded(adUnitId, new ResponseInfo());
            }, error -> {
                if (buffers.get(adUnitId) != buffer) return;
                buffer.loading--;
                buffer.callback.onAdFailedToPreload(adUnitId, error);
            });
        }
    }

    private final class Buffer {
        final int size;
        final PreloadCallbackV2 callback;
        final Queue<T> ads = new ArrayDeque<>();
        int loading;

        Buffer(int size, PreloadCallbackV2 callback) {
            this.size = size;
            this.callback = callback;
        }
    }
}
