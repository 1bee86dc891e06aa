/*
 * Sets up process-wide state when the app process starts. It stores the static instance and wraps
 * the default uncaught-exception handler. Once per preferences file, it cancels scheduled jobs and
 * prunes WorkManager, then starts Adjust and registers a process lifecycle observer. Attribution
 * that Adjust delivers, whether through the change listener or the explicit read, is turned into
 * JSON and queued in FirebaseHelper, which logs it once analytics exists. The observer shares the
 * static mFirstOpen flag with onCreate, so the first foreground after launch shows no hot open ad,
 * while later resumes and pauses are forwarded to ApplovinHelper.
 */
package com.fenvidor.search.find.puzzle;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.ActivityNotFoundException;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.WorkManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnAttributionReadListener;

import org.json.JSONException;
import org.json.JSONObject;

public class App extends Application {
    /**
     * Log tag used by every helper in this package.
     */
    public static final String TAG = "Cocos";
    private static final String AdjustAppId = "YOUR_ADJUST_APP_TOKEN";
    /**
     * Set at the start of onCreate. FacebookHelper, NativeHelper and NetHelper use it as their
     * Context, so they must not run before App.onCreate.
     */
    public static App sInstance;
    /**
     * Handler that was installed before onCreate replaced it. Exceptions that are not ignored are
     * forwarded here.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    }

    private void initAdjust() {
        AdjustConfig config = new AdjustConfig(
                this,
                AdjustAppId,
                AdjustConfig.ENVIRONMENT_PRODUCTION,
                true);
        config.setLogLevel(LogLevel.VERBOSE);
        //Adjust 归因变更回调
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                Log.i(TAG, "归因变更回调, attribution" + attribution);
                // A null attribution is dropped here, because reportChannelAdjustEvent reads its
                // fields without checking.
                if (attribution != null) {
                    // "passive" marks the change callback and "active" marks the explicit read
                    // below. Both can fire for the same install, so Firebase may receive two
                    // Channel_Adjust events that differ only in source.
                    reportChannelAdjustEvent("passive", attribution);
                }
            }
        });
        Adjust.initSdk(config);
        Log.i(TAG, "init adjust");
        //Adjust 主动获取当前归因
        Adjust.getAttribution(new OnAttributionReadListener() {
            @Override
            public void onAttributionRead(AdjustAttribution attribution) {
                Log.i(TAG, "主动获取当前归因, attribution" + attribution);
                if (attribution != null) {
                    reportChannelAdjustEvent("active", attribution);
                }
            }
        });
    }

    /**
     * Builds a flat JSON object from the attribution fields. org.json drops a key whose value is
     * null, so absent fields are simply missing from the payload. If any put throws, the whole
     * event is discarded rather than sent partly filled.
     */
    private void reportChannelAdjustEvent(String source, AdjustAttribution attribution) {
        // 组装 Adjust 渠道归因数据，交给 Firebase 以 Channel_Adjust 事件上报
        JSONObject payload = new JSONObject();
        try {
            payload.put("source", source);
            payload.put("trackerToken", attribution.trackerToken);
            payload.put("trackerName", attribution.trackerName);
            payload.put("network", attribution.network);
            payload.put("campaign", attribution.campaign);
            payload.put("adgroup", attribution.adgroup);
            payload.put("creative", attribution.creative);
            payload.put("clickLabel", attribution.clickLabel);
            payload.put("costType", attribution.costType);
            payload.put("costCurrency", attribution.costCurrency);
            payload.put("fbInstallReferrer", attribution.fbInstallReferrer);
            Double costAmount = attribution.costAmount;
            // org.json rejects NaN and infinite numbers with JSONException. This check skips only
            // costAmount in those cases instead of losing the whole payload in the catch.
            if (costAmount != null && !Double.isNaN(costAmount) && !Double.isInfinite(costAmount)) {
                payload.put("costAmount", costAmount);
            }
        } catch (JSONException e) {
            Log.w(TAG, "build Channel_Adjust payload error", e);
            return;
        }
        Log.i(TAG, "Adjust 渠道归因, Channel_Adjust" + payload);
        // Only the serialized string is queued. FirebaseHelper logs it as Channel_Adjust once its
        // analytics instance has been created.
        FirebaseHelper.enqueueAdjustPayload(payload.toString());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Makes the first onResume after process start the skipped one.
        mFirstOpen = true;
        // 忽略 Google Play 不可用引起的崩溃，其余交给默认处理器
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Swallows only an ActivityNotFoundException whose message mentions "com.android.vending".
        // For example, a failed intent to the Play Store is logged and the default handler is
        // never called. Every other throwable is passed on.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
            if (ex instanceof ActivityNotFoundException) {
                String msg = ex.getMessage();
                if (msg != null && msg.contains("com.android.vending")) {
                    Log.e(TAG, "Google Play 不可用，已忽略");
                    return;
                }
            }
            // With no earlier handler, a non-ignored exception ends here with nothing further
            // done.
            if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(thread, ex);
            }
        });
        // 只执行一次：清理 JobScheduler 与 WorkManager 中的任务
        SharedPreferences prefs = getSharedPreferences("wm_pref", MODE_PRIVATE);
        // A missing key reads as true, so the first launch cleans up and then stores false, and
        // later launches skip the block. Clearing app data makes it run again.
        boolean needClean = prefs.getBoolean("wm_jobs_cleaned", true);
        if (needClean) {
            JobScheduler sched = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
            if (sched != null) sched.cancelAll();
            // pruneWork deletes finished work records from WorkManager's store. Work that is still
            // pending is not removed by this call.
            WorkManager.getInstance(this).pruneWork();
            prefs.edit().putBoolean("wm_jobs_cleaned", false).apply();
        }
        //初始化 Adjust
        initAdjust();
        //监听应用前后台切换
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new MyDefaultLifecycleObserver());
    }

    /**
     * Static so that both App.onCreate and the static nested observer can read and write it.
     */
    private static boolean mFirstOpen = true;

    static final class MyDefaultLifecycleObserver implements DefaultLifecycleObserver {

        @Override
        public void onCreate(@NonNull LifecycleOwner owner) {
            DefaultLifecycleObserver.super.onCreate(owner);
        }

        @Override
        public void onDestroy(@NonNull LifecycleOwner owner) {
            DefaultLifecycleObserver.super.onDestroy(owner);
        }

        @Override
        public void onStop(@NonNull LifecycleOwner owner) {
            DefaultLifecycleObserver.super.onStop(owner);
        }

        // 首次进入游戏不展示开屏广告
        /**
         * 应用回到前台：展示热启动开屏广告（跳过首次启动）。
         */
        @Override
        public void onResume(@NonNull LifecycleOwner owner) {
            DefaultLifecycleObserver.super.onResume(owner);
            // Trace: the launch resume flips true to false and shows nothing. After going to the
            // background, the next resume takes the else branch and requests the hot open ad.
            if (mFirstOpen) {
                mFirstOpen = false;
            } else {
                Log.i(TAG, "AppOpenAd====onStart===");
                // If ApplovinHelper has no instance yet, no ad is requested.
                if (ApplovinHelper.getInstance() == null) return;
                ApplovinHelper.getInstance().cocosShowHotOpenAd();
            }

        }

        /**
         * 应用进入后台：通知游戏隐藏。
         */
        @Override
        public void onPause(@NonNull LifecycleOwner owner) {
            DefaultLifecycleObserver.super.onPause(owner);
            // Skipped while ApplovinHelper has no instance, so an early pause does not notify the
            // game.
            if (ApplovinHelper.getInstance() == null) return;
            ApplovinHelper.getInstance().cocosGameHide();
        }

        @Override
        public void onStart(@NonNull LifecycleOwner owner) {
            DefaultLifecycleObserver.super.onStart(owner);

        }

    }
}
