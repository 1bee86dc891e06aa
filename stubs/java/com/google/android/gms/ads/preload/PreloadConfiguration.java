package com.google.android.gms.ads.preload;

/**
 * Stand-in for Google Mobile Ads (the SDK is not served whole and no ad server is reachable here):
 * which unit to preload and how many ads to keep.
 */
public final class PreloadConfiguration {
    private final int bufferSize;

    private PreloadConfiguration(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public static final class Builder {
        private int bufferSize = 1;

        public Builder(String adUnitId) {}

        public Builder setBufferSize(int bufferSize) {
            this.bufferSize = bufferSize;
            return this;
        }

        public PreloadConfiguration build() {
            return new PreloadConfiguration(bufferSize);
        }
    }
}
