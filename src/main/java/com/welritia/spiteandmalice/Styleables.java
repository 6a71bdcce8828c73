package com.welritia.spiteandmalice;

/**
 * CircularImageView's attributes, indexed as its constructor reads them: 0 border, 1 border_color,
 * 2 border_width, 3 shadow.
 */
public final class Styleables {
    public static final int[] CircularImageView = R.styleable.CircularImageView;

    private Styleables() {
    }
}
