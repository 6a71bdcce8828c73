/*
 * Listener for the animation that takes a pyramid card off the board. It plays the card sound at
 * the start. At the end it hides the card at row and column, shows that card's image on the open
 * card and refreshes the score text.
 */
package com.welritia.spiteandmalice;

import android.view.View;
import android.view.animation.Animation;

class PyramidCardAnimationListener implements Animation.AnimationListener {
    final int row;
    final int column;
    final int imageResId;
    final PyramidDeluxeActivity activity;

    PyramidCardAnimationListener(PyramidDeluxeActivity activity, int row, int column, int imageResId) {
        this.activity = activity;
        this.row = row;
        this.column = column;
        this.imageResId = imageResId;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.soundManager.playCardSound();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.pyramidCardViews[row][column].getAnimation() != null) {
            activity.pyramidCardViews[row][column].clearAnimation();
        }
        activity.pyramidCardViews[row][column].setVisibility(View.GONE);
        // The cell gets the current moveCount rather than a fixed marker, which ties the removal
        // to that move.
        activity.cardPresence[row][column] = activity.moveCount;
        activity.openCard.setImageResource(imageResId);
        activity.userScoreText.setText(String.format("Score: %s", activity.userScoreValue));
        // The end check reads the updated cardPresence before the clickable cards are recomputed.
        activity.checkGameEnd(activity.cardPresence, activity.deckCards);
        activity.updateClickableCards();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
