// Stand-in for Google Mobile Ads' NativeAdOptions: built empty by NativeAdOptions.Builder.
package com.google.android.gms.ads.formats;

public class NativeAdOptions {

    private NativeAdOptions() {
    }

    public static class Builder {

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
