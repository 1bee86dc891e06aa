package com.adjust.sdk;

/** Stand-in for the Adjust SDK: hears the attribution when it changes. */
public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
