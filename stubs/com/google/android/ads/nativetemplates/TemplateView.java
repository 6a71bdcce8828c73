// Stand-in for the native templates' TemplateView: a FrameLayout, usable from XML layouts, that
// shows a loaded native ad plainly as its icon and the word "Ad".
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class TemplateView extends FrameLayout {

    private NativeTemplateStyle styles;

    public TemplateView(Context context) {
        super(context);
    }

    /**
     * The template type attribute is ignored and nothing is inflated, unlike the native templates'
     * view, which inflates its small or medium layout from it.
     */
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The style is only kept, while the native templates' TemplateView applies its colours and
     * fonts to its views.
     */
    public void setStyles(NativeTemplateStyle styles) {
        this.styles = styles;
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        removeAllViews();
        if (nativeAd == null) return;
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(0xFFEEEEEE);
        if (nativeAd.getIcon() != null) {
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(nativeAd.getIcon().getDrawable());
            row.addView(icon, new LinearLayout.LayoutParams(size, size));
        }
        TextView label = new TextView(getContext());
        label.setText("Ad");
        label.setTextColor(Color.BLACK);
        label.setPadding(size / 4, 0, size / 4, 0);
        row.addView(label);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
