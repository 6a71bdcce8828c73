/*
 * Wraps a Google Mobile Ads AdSize and passes width, height, equality, hashing and text form
 * through to it, so two instances are equal exactly when their wrapped sizes are. The constants
 * give fixed sizes and are built through the private constructor.
 */
package app.adsize;

import com.google.android.gms.ads.AdSize;

/**
 * The supported banner ad sizes.
 */
@Deprecated
public final class AdBannerSize {

    public static final AdBannerSize FLUID = new AdBannerSize(-1, -2, "mb");
    public static final AdBannerSize BANNER = new AdBannerSize(320, 50, "mb");

    public static final AdBannerSize MEDIUM_RECTANGLE = new AdBannerSize(300, 250, "as");
    public static final AdBannerSize FULL_BANNER = new AdBannerSize(468, 60, "as");
    public static final AdBannerSize LEADERBOARD = new AdBannerSize(728, 90, "as");

    public static final AdBannerSize WIDE_SKYSCRAPER = new AdBannerSize(160, 600, "as");

    private final AdSize adSize;

    public AdBannerSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * The type argument is neither stored nor used, so constants differing only in type would be
     * equal.
     */
    private AdBannerSize(int width, int height, String type) {
        this(new AdSize(width, height));
    }

    public final int getHeight() {
        return adSize.getHeight();
    }

    public final int getWidth() {
        return adSize.getWidth();
    }

    @Override
    public final boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false instead of throwing.
        if (!(other instanceof AdBannerSize)) {
            return false;
        }
        AdBannerSize adBannerSize = (AdBannerSize) other;
        return adSize.equals(adBannerSize.adSize);
    }

    @Override
    public final int hashCode() {
        return adSize.hashCode();
    }

    @Override
    public final String toString() {
        return adSize.toString();
    }
}
