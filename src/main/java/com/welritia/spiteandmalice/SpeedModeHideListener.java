/*
 * Hides timerList when its animation ends, using GONE so the view takes no layout space. The start
 * and repeat callbacks do nothing.
 */
package com.welritia.spiteandmalice;

import android.view.View;
import android.view.animation.Animation;

class SpeedModeHideListener implements Animation.AnimationListener {

    final SpeedModeActivity activity;

    SpeedModeHideListener(SpeedModeActivity activity) {
        this.activity = activity;
    }

    @Override public void onAnimationStart(Animation anim) {}
    @Override public void onAnimationRepeat(Animation anim) {}

    @Override
    public void onAnimationEnd(Animation anim) {
        activity.timerList.setVisibility(View.GONE);
    }
}
