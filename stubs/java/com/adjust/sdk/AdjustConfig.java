package com.adjust.sdk;

import android.content.Context;

/** Stand-in for the Adjust SDK's start-up configuration (its servers are unreachable here). */
public final class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    final String appToken;
    final String environment;
    OnAttributionChangedListener onAttributionChangedListener;

    public AdjustConfig(Context context, String appToken, String environment, boolean allowSuppressLogLevel) {
        this.appToken = appToken;
        this.environment = environment;
    }

    /**
     * Empty in this stub, so the level is ignored; the Adjust SDK applies it to its own logging.
     */
    public void setLogLevel(LogLevel logLevel) {}

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        onAttributionChangedListener = listener;
    }
}
