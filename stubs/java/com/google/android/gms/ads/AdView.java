package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for Google Mobile Ads (the SDK is not served whole and no ad server is reachable here):
 * a banner is a plain placeholder, a solid bar with the word "Ad" (its tag is the unit id). A loaded
 * banner reports one paid event; destroy() stops it.
 */
public class AdView extends TextView {
    private AdListener listener = new AdListener() {};
    private OnPaidEventListener paidListener = value -> {};
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF1565C0);
    }

    public void setAdSize(AdSize size) {
        setMinHeight(size.getHeightInPixels(getContext()));
    }

    public void setAdUnitId(String adUnitId) {
        setTag(adUnitId);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    public void loadAd(AdRequest request) {
        AdNetwork.request(getContext(), () -> {
            if (destroyed) return;
            listener.onAdLoaded();
            post(() -> {
                if (!destroyed) paidListener.onPaidEvent(new AdValue("USD", 1200));
            });
        }, error -> {
            if (!destroyed) listener.onAdFailedToLoad(error);
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
