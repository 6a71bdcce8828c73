/*
 * When the face-up animation on leftCards ends, that stack is hidden and middleCard1 shows the
 * user's centre card. The flip sound plays at the start.
 */
package com.welritia.spiteandmalice;

import android.view.View;
import android.view.animation.Animation;

class SpeedModeFaceUpListener implements Animation.AnimationListener {

    final SpeedModeActivity activity;

    SpeedModeFaceUpListener(SpeedModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation anim) {
        activity.soundManager.playFlipSound();
    }

    @Override
    public void onAnimationRepeat(Animation anim) {}

    @Override
    public void onAnimationEnd(Animation anim) {
        if (activity.leftCards.getAnimation() != null) {
            activity.leftCards.clearAnimation();
        }
        activity.leftCards.setVisibility(View.INVISIBLE);
        // The drawable is looked up by the name stored in userCenterCard. getIdentifier returns 0
        // when no drawable has that name, which leaves middleCard1 blank.
        int resId = activity.getResources().getIdentifier(
                activity.userCenterCard, "drawable", activity.getPackageName());
        activity.middleCard1.setImageResource(resId);
    }
}
