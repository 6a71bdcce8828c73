package com.welritia.spiteandmalice;

import android.content.Context;
import android.os.Handler;
import android.view.animation.Animation;

/**
 * Animation listener for one dealt card; when its animation ends it shows the card face down,
 * lowers the count and either chains to the next card or hands the turn over.
 */
class PlayingActivity$CardFlipListener
  implements Animation.AnimationListener
{
  final PlayingActivity activity;
  final int index;
  final int endIndex;
  
  PlayingActivity$CardFlipListener(PlayingActivity activity, int index, int endIndex)
  {
    this.activity = activity;
    this.index = index;
    this.endIndex = endIndex;
  }
  
  public void onAnimationStart(Animation animation) {
    activity.gameManager2.onCardAnimationStart();
  }
  
  public void onAnimationEnd(Animation animation) {
    // The card name at this index is read, then the slot is marked "-" so the same card is not
    // dealt again.
    String fileName = (String)activity.firstRowBackup.get(this.index);
    activity.firstRowBackup.set(this.index, "-");
    Context ctx = activity.handCardViews[this.index].getContext();
    ctx.getResources().getIdentifier(fileName, "drawable", ctx.getPackageName());
    // the dealt card is shown face down
    activity.handCardViews[this.index].setBackgroundResource(R.drawable.blind_card);
    activity.handCardViews[this.index].setVisibility(0);
    // Assumes the count text always holds a plain integer; any other text throws
    // NumberFormatException here.
    int count = Integer.parseInt(activity.cardCountText2.getText().toString()) - 1;
    activity.cardCountText2.setText(Integer.toString(count));
    // Cards are dealt one at a time until index reaches endIndex; the last card falls through to
    // the turn handover below.
    if (this.endIndex > this.index) {
      // deal the next card after a short delay
      Handler handler = activity.uiHandler;
      // With no handler, the chain stops here and the remaining cards are never dealt.
      if (handler != null) {
        handler.postDelayed(new PlayingActivity$CardFlipListener$DealNextCardTask(this), 100L);
      }
    } else if (activity.isUserTurn) {
      // The flag is cleared before dealing so this branch runs once per handover and does not
      // retrigger when the next deal ends.
      activity.isUserTurn = false;
      activity.enableButtons();
      // Starts the next deal with 5, indices 0 to 4.
      activity.animateDealCards(5, 0, 4);
    }
  }
  
  public void onAnimationRepeat(Animation animation) {}

}
