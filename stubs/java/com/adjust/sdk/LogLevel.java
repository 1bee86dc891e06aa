package com.adjust.sdk;

/** Stand-in for the Adjust SDK's log level (its servers are unreachable here). */
public enum LogLevel {
    VERBOSE
}
