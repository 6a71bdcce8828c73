package com.welritia.spiteandmalice;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import mimelin.Logger;
import mimelin.PreferenceManager;
import mimelin.SoundManager;
import java.util.ArrayList;

public class PlayingActivity extends BaseGameActivity implements
        View.OnTouchListener,
        View.OnClickListener,
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    private TextView scoreText;
    ImageView[] handCardViews = new ImageView[5];
    private ImageView[] centerCardViews = new ImageView[4];
    private ArrayList<String> centerCardNames;
    private boolean robotActive = true;
    private float cardScale;

    private int[] cardCounts = new int[5];
    public FrameLayout adContainer;

    private AppCompatImageView adIconView;
    private AppCompatTextView adHeadline;
    private UnifiedNativeAd nativeAd;

    public static Handler gameHandler;
    public Handler uiHandler;
    private ArrayList<String> handCards, firstCenterCards, secondCenterCards, thirdCenterCards, fourthCenterCards;
    SoundManager gameManager2;

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        this.nativeAd = unifiedNativeAd;
        if(PreferenceManager.isAddEnabled()){
            if (unifiedNativeAd.getIcon() != null) {
                adIconView.setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                adIconView.setVisibility(View.VISIBLE);
                adHeadline.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Tries to move one hand card onto one of the four center piles for the robot and returns true
     * after the first move, false if no card fits. Hand slots holding "-" are empty. Card names
     * are read as a one-character prefix, one separator character, then the rank from index 2 on,
     * so a name shorter than two characters would throw here.
     */
    public boolean tryRobotPlay() {
        int emptyCardCounter = 0;
        if(isConnectedToNetwork()) {
            Logger.logError("hear1","Game is one 11111");
        }else {
            Logger.logError("hear1","Game is one 22222");
        }

        if (robotActive) {

            for (int s = 0; s < handCards.size(); s++) {
                // The card is held in a one-element array so the delayed Runnable can read and
                // rewrite it; a plain local would have to be final and could not take the king's
                // rewritten name or the later "-".
                final String[] cell = {this.handCards.get(s)};
                if (!cell[0].equalsIgnoreCase("-")) {

                    for (int r = 0; r < 4; r++) {
                        if (!cell[0].equalsIgnoreCase("-")){
                            String cardval = String.valueOf(cell[0].substring(2));

                            // A center view with no background is treated as an empty pile; only
                            // an ace, or a king turned into an ace, can start it.
                            if (centerCardViews[r].getBackground() == null) {
                                final int t1 = r;
                                final int t2 = s;

                                // A king is wild and starts an empty pile as an ace
                                if (parseIntOrDefault(cardval) == 13) {
                                    // Keeps the prefix character and sets the rank to 1, so a king
                                    // in hand becomes "x_1" and draws and is stored as an ace.
                                    cell[0] = cell[0].substring(0, 1) + "_" + 1;
                                    cardval = String.valueOf(cell[0].substring(2));
                                }
                                if (parseIntOrDefault(cardval) == 1) {
                                    Logger.logError("robot_fivecard: 1 ", ""+this.handCards.toString());

                                    // The model is updated here, before the delay, so a second
                                    // call within the 500 ms already sees this hand slot as "-"
                                    // and the pile's new top card.
                                    animateMove(handCardViews[s], centerCardViews[r]);

                                    centerCardNames.set(r, cell[0]);
                                    handCards.set(s, "-");

                                    if (uiHandler != null) {
                                        // With no network the drawable and pile list are updated
                                        // at once; with a network the same work waits 500 ms,
                                        // which is when the moving animation is expected to end.
                                        if(!this.isConnectedToNetwork()) {
                                            // The drawable is looked up by the card name itself,
                                            // so a rewritten king shows as the rank it now stands
                                            // for, not as a king.
                                            final int resID = getResources().getIdentifier(cell[0], "drawable", getPackageName());
                                            centerCardViews[r].setBackgroundResource(resID);

                                            // t1 picks which of the four pile lists gets the card;
                                            // an index outside 0 to 3 adds it to no list.
                                            if (t1 == 0) {
                                                firstCenterCards.add(cell[0]);
                                                Logger.logError(" ROBOT " ,"firstcentercard 25 ::"+firstCenterCards.toString());
                                            } else if (t1 == 1) {
                                                secondCenterCards.add(cell[0]);
                                                Logger.logError(" ROBOT " ,"secondcentercard 25 ::"+secondCenterCards.toString());
                                            } else if (t1 == 2) {
                                                thirdCenterCards.add(cell[0]);
                                                Logger.logError(" ROBOT " ,"thirdcentercard 25 ::"+thirdCenterCards.toString());
                                            } else if (t1 == 3) {
                                                fourthCenterCards.add(cell[0]);
                                                Logger.logError(" ROBOT " ,"forthcentercard 25 ::"+fourthCenterCards.toString());
                                            }

                                            // Clears only the local copy; the hand list slot was
                                            // already set to "-" above.
                                            cell[0] = "-";
                                            handCardViews[s].setBackgroundResource(0);

                                            // Recounts the empty slots over the whole hand,
                                            // because earlier moves or other code may have emptied
                                            // slots this call never visited.
                                            emptyCardCounter = 0;
                                            for (int x = 0; x < this.handCards.size(); x++) {
                                                if (this.handCards.get(x).equalsIgnoreCase("-")) {
                                                    emptyCardCounter += 1;
                                                }
                                            }
                                            // All hand cards played
                                            if (emptyCardCounter == this.handCards.size()) {
                                                // Message 101 is sent only when every hand slot is
                                                // "-". With five slots of which four are already
                                                // "-", playing the last card makes the count 5 and
                                                // sends it.
                                                Message msg2 = new Message();
                                                msg2.what = 101;
                                                gameHandler.sendMessage(msg2);
                                            }
                                        } else {
                                            // Uses the copies t1 and t2, not r and s, because the
                                            // Runnable may only capture final locals.
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {

                                                    final int resID = getResources().getIdentifier(cell[0], "drawable", getPackageName());
                                                    centerCardViews[t1].setBackgroundResource(resID);

                                                    if (t1 == 0) {
                                                        firstCenterCards.add(cell[0]);
                                                        Logger.logError(" ROBOT " ,"firstcentercard 25 ::"+firstCenterCards.toString());
                                                    } else if (t1 == 1) {
                                                        secondCenterCards.add(cell[0]);
                                                        Logger.logError(" ROBOT " ,"secondcentercard 25 ::"+secondCenterCards.toString());
                                                    } else if (t1 == 2) {
                                                        thirdCenterCards.add(cell[0]);
                                                        Logger.logError(" ROBOT " ,"thirdcentercard 25 ::"+thirdCenterCards.toString());
                                                    } else if (t1 == 3) {
                                                        fourthCenterCards.add(cell[0]);
                                                        Logger.logError(" ROBOT " ,"forthcentercard 25 ::"+fourthCenterCards.toString());
                                                    }

                                                    cell[0] = "-";
                                                    handCardViews[t2].setBackgroundResource(0);

                                                    // This count is a new local inside the Runnable and
                                                    // does not touch the method's counter.
                                                    int emptyCardCounter = 0;
                                                    for (int x = 0; x < handCards.size(); x++) {
                                                        if (handCards.get(x).equalsIgnoreCase("-")) {
                                                            emptyCardCounter += 1;
                                                        }
                                                    }
                                                    if (emptyCardCounter == handCards.size()) {
                                                        Message msg2 = new Message();
                                                        msg2.what = 101;
                                                        gameHandler.sendMessage(msg2);
                                                    }
                                                }
                                            }, 500);
                                        }
                                    }
                                    return  true;
                                }
                            } else {
                                // centerCardNames holds the name of the top card shown on each
                                // pile, with "-" for none; a pile whose view has a background but
                                // whose name is "-" is skipped.
                                String blifp = centerCardNames.get(r);

                                if (!blifp.equalsIgnoreCase("-")) {
                                    String cardval2 = String.valueOf(blifp.substring(2));

                                    final int t1 = r;
                                    final int t2 = s;

                                    // A king is wild and plays as the next rank on the pile
                                    if (parseIntOrDefault(cardval) == 13) {
                                        // The king takes the pile's top rank plus one. For
                                        // example, on a top of "x_5" a king becomes prefix + "_6"
                                        // and so always passes the check below.
                                        cell[0] = cell[0].substring(0, 1) + "_" + (parseIntOrDefault(cardval2) + 1);

                                        cardval = String.valueOf(cell[0].substring(2));
                                    }
                                    // Any other card is played only if its rank is exactly one
                                    // above the top card's rank.
                                    if (parseIntOrDefault(cardval) == parseIntOrDefault(cardval2) + 1) {
                                        animateMove(handCardViews[s], centerCardViews[r]);

                                        Logger.logError("robot_fivecard: 2 ", ""+this.handCards.toString());

                                        centerCardNames.set(r, cell[0]);
                                        handCards.set(s, "-");

                                        if (uiHandler != null) {
                                            if(!this.isConnectedToNetwork()) {
                                                final int resID = getResources().getIdentifier(cell[0], "drawable", getPackageName());
                                                centerCardViews[r].setBackgroundResource(resID);
                                                if (t1 == 0) {
                                                    firstCenterCards.add(cell[0]);
                                                    Logger.logError(" ROBOT " ,"firstcentercard 26 ::"+firstCenterCards.toString());
                                                    // A pile is collected once its list holds 12 cards,
                                                    // the last argument being 1; this check runs only in
                                                    // this branch, never when a pile is started above.
                                                    if(firstCenterCards.size()==12) {
                                                        collectPile(firstCenterCards,r,1);
                                                    }
                                                } else if (t1 == 1) {
                                                    secondCenterCards.add(cell[0]);
                                                    Logger.logError(" ROBOT " ,"secondcentercard 26 ::"+secondCenterCards.toString());
                                                    if (secondCenterCards.size() == 12) {
                                                        collectPile(secondCenterCards, r,1);
                                                    }
                                                } else if (t1 == 2) {
                                                    thirdCenterCards.add(cell[0]);
                                                    Logger.logError(" ROBOT " ,"thirdcentercard 26 ::"+thirdCenterCards.toString());
                                                    if (thirdCenterCards.size() == 12) {
                                                        collectPile(thirdCenterCards, r,1);
                                                    }
                                                } else if (t1 == 3) {
                                                    fourthCenterCards.add(cell[0]);
                                                    Logger.logError(" ROBOT " ,"forthcentercard 26 ::"+fourthCenterCards.toString());
                                                    if (fourthCenterCards.size()==12) {
                                                        collectPile(fourthCenterCards,r,1);
                                                    }
                                                }

                                                // Runs after collectPile, so the hand view is
                                                // cleared even when the pile was just collected.
                                                cell[0] = "-";
                                                handCardViews[s].setBackgroundResource(0);

                                                emptyCardCounter = 0;

                                                for (int x = 0; x < this.handCards.size(); x++) {
                                                    if (this.handCards.get(x).equalsIgnoreCase("-")) {
                                                        emptyCardCounter += 1;
                                                    }
                                                }
                                                // All hand cards played
                                                if (emptyCardCounter == this.handCards.size()) {
                                                    Message msg2 = new Message();
                                                    msg2.what = 101;
                                                    gameHandler.sendMessage(msg2);
                                                }
                                            } else {
                                                // Same steps as the no-network branch, but delayed;
                                                // the model was already changed, so the pile list
                                                // and the views catch up 500 ms later.
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        final int resID = getResources().getIdentifier(cell[0], "drawable", getPackageName());
                                                        centerCardViews[t1].setBackgroundResource(resID);


                                                        if (t1 == 0) {
                                                            firstCenterCards.add(cell[0]);
                                                            Logger.logError(" ROBOT " ,"firstcentercard 26 ::"+firstCenterCards.toString());
                                                            if(firstCenterCards.size()==12) {
                                                                collectPile(firstCenterCards,t1,1);
                                                            }

                                                        } else if (t1 == 1) {
                                                            secondCenterCards.add(cell[0]);
                                                            Logger.logError(" ROBOT " ,"secondcentercard 26 ::"+secondCenterCards.toString());
                                                            if (secondCenterCards.size() == 12) {
                                                                collectPile(secondCenterCards, t1,1);

                                                            }
                                                        } else if (t1 == 2) {
                                                            thirdCenterCards.add(cell[0]);
                                                            Logger.logError(" ROBOT " ,"thirdcentercard 26 ::"+thirdCenterCards.toString());

                                                            if (thirdCenterCards.size() == 12) {
                                                                collectPile(thirdCenterCards, t1,1);

                                                            }
                                                        } else if (t1 == 3) {
                                                            fourthCenterCards.add(cell[0]);
                                                            Logger.logError(" ROBOT " ,"forthcentercard 26 ::"+fourthCenterCards.toString());
                                                            if (fourthCenterCards.size()==12) {
                                                                collectPile(fourthCenterCards,t1,1);
                                                            }
                                                        }


                                                        cell[0] = "-";
                                                        handCardViews[t2].setBackgroundResource(0);

                                                        int emptyCardCounter = 0;
                                                        for (int x = 0; x < handCards.size(); x++) {
                                                            if (handCards.get(x).equalsIgnoreCase("-")) {
                                                                emptyCardCounter += 1;
                                                            }
                                                        }
                                                        if (emptyCardCounter == handCards.size()) {
                                                            Message msg2 = new Message();
                                                            msg2.what = 101;
                                                            gameHandler.sendMessage(msg2);
                                                        }
                                                    }
                                                }, 500);
                                            }
                                        }
                                        // Only one card is moved per call; the caller has to call
                                        // again to play more.
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when robotActive is false, every hand slot is "-", or no card fits any pile.
        return false;
    }


}
