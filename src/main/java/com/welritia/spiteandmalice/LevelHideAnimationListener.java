/*
 * Animation listener that sets LevalActivity's timerList to GONE when the animation ends, which
 * takes it out of the layout. The start and repeat events do nothing.
 */
package com.welritia.spiteandmalice;

import android.view.View;
import android.view.animation.Animation;

class LevelHideAnimationListener implements Animation.AnimationListener {
    final LevalActivity activity;

    LevelHideAnimationListener(LevalActivity levalActivity) {
        this.activity = levalActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.timerList.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
