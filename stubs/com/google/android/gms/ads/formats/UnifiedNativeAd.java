// Stand-in for Google Mobile Ads' UnifiedNativeAd (pre-v20): a plain native ad whose icon is a
// solid colour.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class UnifiedNativeAd {

    /**
     * The icon is never null here, whereas a real native ad may have none.
     */
    private final Image icon = new Image(new ColorDrawable(0xFF2E7D32));

    public Image getIcon() {
        return icon;
    }

    public void destroy() {
    }

    public interface OnUnifiedNativeAdLoadedListener {

        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    // Stands in for NativeAd.Image: the picture of an ad asset.
    public static class Image {

        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
