package com.welritia.spiteandmalice;

/**
 * Runnable that asks the activity to animate the next face-down card, one index past the card that
 * just finished, with the same end index.
 */
class PlayingActivity$CardFlipListener$DealNextCardTask
	  implements Runnable
	{
	  final PlayingActivity$CardFlipListener listener;

	  PlayingActivity$CardFlipListener$DealNextCardTask(PlayingActivity$CardFlipListener listener) {
		  this.listener = listener;
	  }
	  
	  public void run() {
		  listener.activity.animateBlindCard(5, listener.index + 1, listener.endIndex);
	  }
	}
