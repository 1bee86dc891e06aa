/*
 * Runs AdMob banner, interstitial and rewarded ads for a Cocos game through one lazily created
 * instance. init stores the activity and starts MobileAds; when that finishes, checkAds loads any
 * missing or expired full-screen ad and re-posts itself every 20 seconds through a main-looper
 * Handler. Static entry points called from script move their work onto the UI thread, and results,
 * show and close events, earned rewards and paid revenue go back to script by evaluating
 * AdmobHelper.* calls on the game thread. Paid events are also passed to FirebaseHelper and
 * AdjustHelper. Loading and showing do nothing until init has set the activity.
 */
package com.fenvidor.search.find.puzzle;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Locale;
import java.util.Map;

public class AdmobHelper {
    /**
     * Tag placed in a message's arg1 so the handler reacts only to the periodic ad check.
     */
    private static final int CHECK_ADS = 101;
    private Activity mActivity;
    private static final String BannerId = "YOUR_ADMOB_BANNER_ID";
    private static final String InterstitialId = "YOUR_ADMOB_INTERSTITIAL_ID";
    private static final String RewardId = "YOUR_ADMOB_REWARD_ID";
    private InterstitialAd mInterstitialAd;
    /**
     * Time of the last successful interstitial load, in epoch milliseconds, used for the one-hour
     * expiry.
     */
    private long mInterstitialAdLoadedTime;
    /**
     * True from issuing an interstitial request until either load callback runs; only
     * showInterstitial's expired-ad branch reads it.
     */
    private boolean mInterstitialAdLoading;
    private AdView mBannerView;
    /**
     * Static, together with its load time, so the static isRewardedAdLoaded can check it without
     * the instance.
     */
    private static RewardedAd mRewardedAd;
    private static long mRewardedAdLoadedTime;
    /**
     * Rewarded counterpart of mInterstitialAdLoading; read only by showReward's expired-ad branch.
     */
    private boolean mRewardedAdLoading;
    /**
     * Event names logged to Firebase when a load starts, when it succeeds, when a ready ad is
     * shown, and before and after MobileAds initialization.
     */
    private static String game_interstitial_ad_load = "game_interstitial_ad_load";
    private static String game_interstitial_ad_load_suc = "game_interstitial_ad_load_suc";
    private static String game_reward_ad_load = "game_reward_ad_load";
    private static String game_reward_ad_load_suc = "game_reward_ad_load_suc";
    private static String game_interstitial_ad_show_ready = "game_interstitial_ad_show_ready";
    private static String game_reward_ad_show_ready = "game_reward_ad_show_ready";
    private static String admob_init = "admob_init";
    private static String admob_init_suc = "admob_init_suc";

    /**
     * Bound to the main looper, so checkAds and the loads it starts run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg != null && msg.arg1 == CHECK_ADS) {
                checkAds();
            }
        }
    };

    // Reloads missing or expired ads and schedules the next check
    private void checkAds() {
        if (!isInterstitialAdLoaded()) {
            loadInterstitialAd();
        }
        if (!isRewardedAdLoaded()) {
            loadRewardedAd();
        }
        // Rescheduled on every pass, so once init's callback runs the check repeats every 20
        // seconds, with nothing in this class stopping it.
        sendMessageDelayed();
    }

    /**
     * Holder idiom: the class loader creates the single instance the first time getInstance reads
     * this field.
     */
    private static class AdmobHelperFactory {
        private static final AdmobHelper helper = new AdmobHelper();
    }

    public static AdmobHelper getInstance() {
        return AdmobHelperFactory.helper;
    }

    /**
     * Needs mInterstitialAd to be non-null, so it is called only right after a load assigns it.
     */
    private void initInterstitialAdCallbacks() {
        mInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                // Every paid impression is reported three ways: to script, to FirebaseHelper
                // tagged as InterstitialAd, and to Adjust.
                sendCocosRevenue(adValue);
                FirebaseHelper.getInstance().logAdmobRevenue(adValue, "InterstitialAd");
                AdjustHelper.trackAdmobRevenue(adValue);
            }
        });

        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                // The ad shows once, so it is dropped. Loading the next one starts as soon as this
                // one closes, before the script is told about the close.
                mInterstitialAd = null;
                loadInterstitialAd();
                CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString("AdmobHelper.onAdClose()"));
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.i("Cocos", "inter ad show");
                super.onAdShowedFullScreenContent();
                // Script learns of the show through onAdsShow; the close arrives later via
                // onAdClose.
                CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString("AdmobHelper.onAdsShow()"));
            }
        });
    }

    /**
     * Same wiring as for interstitials, with revenue tagged RewardedAd; it also requires the field
     * to be set first.
     */
    private void initRewardedAdCallbacks() {
        mRewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                sendCocosRevenue(adValue);
                FirebaseHelper.getInstance().logAdmobRevenue(adValue, "RewardedAd");
                AdjustHelper.trackAdmobRevenue(adValue);
            }
        });

        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                // Cleared before the reload so isRewardedAdLoaded reports false until the new ad
                // arrives; then the script gets onAdClose.
                mRewardedAd = null;
                loadRewardedAd();
                CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString("AdmobHelper.onAdClose()"));
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString("AdmobHelper.onAdsShow()"));
            }
        });
    }

    // Loaded ads are treated as valid for one hour
    private boolean isInterstitialAdLoaded() {
        // 3600000 ms is 60 minutes: an ad loaded 59 minutes ago passes, one loaded 61 minutes ago
        // fails even though the object is still held.
        return mInterstitialAd != null && (System.currentTimeMillis() - mInterstitialAdLoadedTime) < 3600000L;
    }

    /**
     * Script-facing alias of isRewardedAdLoaded.
     */
    public static boolean isRewardReady() {
        return isRewardedAdLoaded();
    }

    public static boolean isRewardedAdLoaded() {
        // Static so script can poll readiness; uses the same one-hour window as interstitials.
        return mRewardedAd != null && (System.currentTimeMillis() - mRewardedAdLoadedTime) < 3600000L;
    }

    /**
     * It does not consult mInterstitialAdLoading; a new request starts on every call.
     */
    private void loadInterstitialAd() {
        if (mActivity == null) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        FirebaseHelper.logEvent(game_interstitial_ad_load);
        InterstitialAd.load(mActivity, InterstitialId,
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        mInterstitialAdLoading = false;
                        // No retry here; the periodic checkAds pass requests again.
                        Log.e("Cocos", "inter load failed:" + loadAdError.getMessage());
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        mInterstitialAdLoading = false;
                        // Timestamp and ad are set before initInterstitialAdCallbacks, which
                        // dereferences the field.
                        mInterstitialAdLoadedTime = System.currentTimeMillis();
                        mInterstitialAd = interstitialAd;
                        initInterstitialAdCallbacks();
                        FirebaseHelper.logEvent(game_interstitial_ad_load_suc);
                        Log.i("Cocos", "inter loaded");
                    }
                });
        // Set once the request is issued; either callback clears it.
        mInterstitialAdLoading = true;
        Log.i("Cocos", "load inter");
    }

    public static void loadRewardAd() {
        // Script entry point; cocosLoadReward moves the request onto the UI thread.
        getInstance().cocosLoadReward();
    }

    private void loadRewardedAd() {
        if (mActivity == null) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        FirebaseHelper.logEvent(game_reward_ad_load);
        RewardedAd.load(mActivity, RewardId,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        mRewardedAdLoading = false;
                        Log.i("Cocos", "reward load failed:" + loadAdError.getMessage());
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        super.onAdLoaded(rewardedAd);
                        mRewardedAdLoading = false;
                        mRewardedAdLoadedTime = System.currentTimeMillis();
                        mRewardedAd = rewardedAd;
                        // Must follow the assignment above, since it sets listeners on
                        // mRewardedAd.
                        initRewardedAdCallbacks();
                        FirebaseHelper.logEvent(game_reward_ad_load_suc);
                        Log.i("Cocos", "reward loaded");
                    }
                });
        mRewardedAdLoading = true;
        Log.i("Cocos", "load reward");
    }

    private static void sendCocosRevenue(AdValue adValue) {
        double revenue = adValue.getValueMicros() / 1000000.0;
        // %f prints six decimals with a dot in any locale, so 1500 micros is sent as
        // onAdRevenue(0.001500).
        String eval = String.format(Locale.US, "AdmobHelper.onAdRevenue(%f)", revenue);
        CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString(eval));
    }

    private void sendMessageDelayed() {
        Message message = Message.obtain();
        message.arg1 = CHECK_ADS;
        // Message.obtain reuses a pooled message; 20 * 1000 gives a 20-second delay.
        mHandler.sendMessageDelayed(message, 20 * 1000);
    }

    /**
     * Static bridges for script; each forwards to the instance, which hops to the UI thread.
     */
    public static void showBanner() {
        getInstance().cocosShowBanner();
    }

    public static void showInterstitialAd() {
        getInstance().cocosShowInterstitial();
    }

    public static void showRewardAd() {
        getInstance().cocosShowReward();
    }

    /**
     * Returns at once when init has not run; otherwise loadRewardedAd runs later on the UI thread.
     */
    public void cocosLoadReward() {
        if (mActivity == null) {
            return;
        }
        Log.i("Cocos", "com.fenvidor.search.find.puzzle cocosLoadReward");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadRewardedAd();
            }
        });
    }

    /**
     * Runs loadBanner on the UI thread, which adds and loads the banner only on the first call.
     */
    public void cocosShowBanner() {
        if (mActivity == null) {
            return;
        }
        Log.i("Cocos", "com.fenvidor.search.find.puzzle show banner");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });
    }

    public void cocosShowInterstitial() {
        if (mActivity == null) {
            return;
        }
        Log.i("Cocos", "cocos show inter");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showInterstitial();
            }
        });
    }

    public void cocosShowReward() {
        if (mActivity == null) {
            return;
        }
        Log.i("Cocos", "cocos show reward");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showReward();
            }
        });
    }

    /**
     * Must run before any load or show; the activity it stores is the context for every request
     * and the banner's parent window.
     */
    public void init(Activity activity) {
        mActivity = activity;

        FirebaseHelper.logEvent(admob_init);
        try {
            // The AdMob application id from the manifest meta-data is read only to log it.
            ApplicationInfo applicationInfo = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            Log.i("Cocos", "admob id:" + bundle.getString("com.google.android.gms.ads.APPLICATION_ID"));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Cocos", "admob id" + e.getMessage());
        }
        // The completion callback logs each adapter's state and then calls checkAds, which starts
        // the first loads and the 20-second cycle.
        MobileAds.initialize(mActivity, initializationStatus -> {
            FirebaseHelper.logEvent(admob_init_suc);
            Log.i("Cocos", "admob init success");
            Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
            for (String adapterClass : statusMap.keySet()) {
                AdapterStatus status = statusMap.get(adapterClass);
                if (status != null) {
                    Log.i("Cocos", String.format("ad adapter:%s,state%s", adapterClass,
                            status.getInitializationState()));
                }
            }
            checkAds();
        });

        Log.i("Cocos", "admob init:banner=" + BannerId + " inter=" + InterstitialId + " reward=" + RewardId);
    }

    public void loadBanner() {
        if (mActivity == null) {
            return;
        }
        // The banner is built, attached and loaded only on the first call; later calls only log,
        // and nothing here hides or removes it.
        if (mBannerView == null) {
            mBannerView = new AdView(mActivity);
            mBannerView.setAdSize(AdSize.BANNER);
            mBannerView.setAdUnitId(BannerId);
            mBannerView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.e("Cocos", "banner load failed:" + loadAdError.getMessage());
                }

                @Override
                public void onAdLoaded() {
                    Log.i("Cocos", "banner loaded");
                }
            });
            mBannerView.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue adValue) {
                    sendCocosRevenue(adValue);
                    FirebaseHelper.getInstance().logAdmobRevenue(adValue, "Banner");
                    AdjustHelper.trackAdmobRevenue(adValue);
                }
            });

            // Full width, natural height, pinned to the bottom of the content FrameLayout, so it
            // overlays the game view.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            FrameLayout rootView = mActivity.findViewById(android.R.id.content);
            rootView.addView(mBannerView, params);
            Log.i("Cocos", "load banner");
            AdRequest.Builder builder = new AdRequest.Builder();
            // Loaded only after it is attached to the layout.
            mBannerView.loadAd(builder.build());
        }
        Log.i("Cocos", "show banner");
    }

    public void showInterstitial() {
        if (mActivity == null) {
            return;
        }
        // No ad yet: start a load and return; the script receives no callback for this attempt.
        if (mInterstitialAd == null) {
            loadInterstitialAd();
            return;
        }
        if (isInterstitialAdLoaded()) {
            FirebaseHelper.logEvent(game_interstitial_ad_show_ready);
            mInterstitialAd.show(mActivity);
            Log.i("Cocos", "show inter");
        } else if (!mInterstitialAdLoading) {
            loadInterstitialAd();
        }
    }

    /**
     * Returns true and reports "true" when the show is requested, false otherwise; the reward
     * itself is reported separately through onEarnedReward.
     */
    public boolean showReward() {
        if (mActivity == null) {
            return false;
        }
        if (mRewardedAd == null) {
            loadRewardedAd();
            // Script is told the show failed while a load runs in the background.
            CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString("AdmobHelper.onRewardShowResult(\"false\")"));
            return false;
        }

        if (isRewardedAdLoaded()) {
            FirebaseHelper.logEvent(game_reward_ad_show_ready);
            // The reward listener fires when the user earns the reward and forwards onEarnedReward
            // to the game thread.
            mRewardedAd.show(mActivity, rewardItem -> CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString("AdmobHelper.onEarnedReward()")));
            // Posted right after show is called, not after the ad finishes.
            CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString("AdmobHelper.onRewardShowResult(\"true\")"));
            Log.i("Cocos", "show reward");
            return true;
        } else {
            // Expired ad: reload unless a request is pending, and report failure to the script.
            if (!mRewardedAdLoading) {
                loadRewardedAd();
            }
            CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString("AdmobHelper.onRewardShowResult(\"false\")"));
            return false;
        }
    }
}
