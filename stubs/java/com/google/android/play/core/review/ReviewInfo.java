package com.google.android.play.core.review;

/**
 * Stand-in for the Play Store's in-app review service (an app-store host, not had here): a granted
 * review request.
 */
public final class ReviewInfo {
    ReviewInfo() {}
}
