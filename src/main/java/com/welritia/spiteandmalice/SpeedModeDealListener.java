/*
 * At the end of the deal animation, middleCard2 is emptied and the deck cover shows the blind
 * card. The deck is then refilled from the discard pile, and a new centre deal starts with play
 * cards disabled and hand positions reset.
 */
package com.welritia.spiteandmalice;

import android.util.Log;
import android.view.animation.Animation;

class SpeedModeDealListener implements Animation.AnimationListener {

    final SpeedModeActivity.SpeedModeAnimHost host;

    SpeedModeDealListener(SpeedModeActivity.SpeedModeAnimHost host) {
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
        if (host.activity.middleCard2.getAnimation() != null) {
            host.activity.middleCard2.clearAnimation();
        }
        host.activity.middleCard2.setImageResource(0);
        host.activity.deckCardCover.setImageResource(R.drawable.blind_card);
        // Move the discarded cards back into the deck
        if (!host.activity.deck.isEmpty()) {
            host.activity.deck.clear();
        }
        host.activity.deck.addAll(host.activity.discardPile);
        // Clearing the pile after copying keeps each card in a single collection, so the log
        // reports the pile size as 0.
        host.activity.discardPile.clear();
        Log.e(host.activity.logTag, "onAnimationEnd: reAssign a " + host.activity.deck.size() + " | d " + host.activity.discardPile.size());
        host.activity.startCenterCardDeal(true);
        host.activity.setPlayCardsEnabled(false);
        host.activity.resetHandPositions();
    }
}
