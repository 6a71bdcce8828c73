/*
 * When the wheel's spin animation ends, the coin and slot light views become visible, the collect
 * sound plays and coins fly toward the slot given at construction.
 */
package com.welritia.spiteandmalice;

import android.view.View;
import android.view.animation.Animation;

class SpinWheelAnimationListener implements Animation.AnimationListener {

    final SpinWheelActivity activity;
    final int slotIndex;

    SpinWheelAnimationListener(SpinWheelActivity activity, int slotIndex) {
        this.activity = activity;
        this.slotIndex = slotIndex;
    }

    @Override public void onAnimationStart(Animation animation) {}
    @Override public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.coinCollect.setVisibility(View.VISIBLE);
        activity.slotLight.setVisibility(View.VISIBLE);
        activity.soundManager.playMagicCollectSound();
        // The views are made visible before the coin flight starts. The slot index is fixed when
        // the listener is built.
        activity.flyCoinsToTarget(slotIndex);
    }
}
