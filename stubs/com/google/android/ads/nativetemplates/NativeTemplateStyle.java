// Stand-in for the native templates' NativeTemplateStyle: built empty by
// NativeTemplateStyle.Builder; TemplateView keeps it.
package com.google.android.ads.nativetemplates;

public class NativeTemplateStyle {

    private NativeTemplateStyle() {
    }

    public static class Builder {

        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
