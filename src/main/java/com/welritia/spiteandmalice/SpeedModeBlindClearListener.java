/*
 * When the blind-clear animation ends, the image on middleCard1 is removed and allCardCover shows
 * the blind card back. The card sound plays when the animation starts.
 */
package com.welritia.spiteandmalice;

import android.view.animation.Animation;

class SpeedModeBlindClearListener implements Animation.AnimationListener {

    final SpeedModeActivity.SpeedModeAnimHost host;

    SpeedModeBlindClearListener(SpeedModeActivity.SpeedModeAnimHost host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animation anim) {
        host.activity.soundManager.playCardSound();
    }

    @Override
    public void onAnimationRepeat(Animation anim) {}

    @Override
    public void onAnimationEnd(Animation anim) {
        // The finished animation is cleared before the view is changed.
        if (host.activity.middleCard1.getAnimation() != null) {
            host.activity.middleCard1.clearAnimation();
        }
        // Resource id 0 leaves the view with no image.
        host.activity.middleCard1.setImageResource(0);
        host.activity.allCardCover.setImageResource(R.drawable.blind_card);
    }
}
