package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for Google Mobile Ads (the SDK is not served whole and no ad server is reachable here):
 * what InterstitialAd and RewardedAd share. show puts a plain placeholder over the activity, a
 * dialog naming the format and the unit with a Close button; then come the showed, impression and
 * paid events, and closing it reports the dismissal. An ad shows once; showing it again fails.
 */
public abstract class FullScreenAd {
    private final String format;
    private final String adUnitId;
    private final long valueMicros;
    private FullScreenContentCallback callback = new FullScreenContentCallback() {};
    private OnPaidEventListener paidListener = value -> {};
    private boolean shown;

    protected FullScreenAd(String format, String adUnitId, long valueMicros) {
        this.format = format;
        this.adUnitId = adUnitId;
        this.valueMicros = valueMicros;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    /** Shows the placeholder; closing it runs onClose, then reports the dismissal. */
    protected void present(Activity activity, Runnable onClose) {
        if (shown) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad was shown already")));
            return;
        }
        shown = true;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView text = new TextView(activity);
        text.setText(format + " ad\n" + adUnitId);
        text.setTextColor(Color.WHITE);
        Button close = new Button(activity);
        close.setId(android.R.id.button1);
        close.setText("Close");
        close.setOnClickListener(view -> dialog.dismiss());
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFF4A148C);
        layout.addView(text);
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(view -> {
            onClose.run();
            callback.onAdDismissedFullScreenContent();
        });
        dialog.show();
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
            paidListener.onPaidEvent(new AdValue("USD", valueMicros));
        });
    }
}
