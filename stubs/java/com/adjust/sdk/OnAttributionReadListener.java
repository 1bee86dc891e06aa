package com.adjust.sdk;

/** Stand-in for the Adjust SDK: hears the current attribution. */
public interface OnAttributionReadListener {
    void onAttributionRead(AdjustAttribution attribution);
}
