package com.welritia.spiteandmalice;

import android.view.View;
import android.view.animation.Animation;

/**
 * Removes the timer list from the layout once its hide animation finishes, rather than leaving it
 * invisible.
 */
class PlayingHideAnimationListener implements Animation.AnimationListener {
    final PlayingActivity activity;

    PlayingHideAnimationListener(PlayingActivity playingActivity) {
        this.activity = playingActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.timerListLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
