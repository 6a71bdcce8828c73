/*
 * Reveal animation for the robot's centre card. At the start it plays the flip sound and enables
 * the play cards. At the end it hides rightCards, shows the drawable named by robotCenterCard on
 * middleCard2 and schedules the robot's turn timer.
 */
package com.welritia.spiteandmalice;

import android.view.View;
import android.view.animation.Animation;

class SpeedModeRevealListener implements Animation.AnimationListener {

    final SpeedModeActivity activity;

    SpeedModeRevealListener(SpeedModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation anim) {
        activity.soundManager.playFlipSound();
        activity.setPlayCardsEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animation anim) {}

    @Override
    public void onAnimationEnd(Animation anim) {
        if (activity.rightCards.getAnimation() != null) {
            activity.rightCards.clearAnimation();
        }
        activity.rightCards.setVisibility(View.INVISIBLE);
        int resId = activity.getResources().getIdentifier(
                activity.robotCenterCard, "drawable", activity.getPackageName());
        activity.middleCard2.setImageResource(resId);
        // Both side covers lose their images only when neither player has any stock cards left.
        if (activity.userStock.isEmpty() && activity.robotStock.isEmpty()) {
            activity.leftCardCover.setImageResource(0);
            activity.rightCardCover.setImageResource(0);
        }
        // The robot timer starts one second later through uiHandler rather than straight away.
        activity.uiHandler.postDelayed(() -> activity.startRobotTurnTimer(), 1000L);
    }
}
