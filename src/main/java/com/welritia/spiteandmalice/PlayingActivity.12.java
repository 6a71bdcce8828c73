package com.welritia.spiteandmalice;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import mimelin.Logger;
import mimelin.SoundManager;
import java.util.ArrayList;

/**
 * Activity to play spite card game
 */
public class PlayingActivity extends BaseGameActivity implements View.OnTouchListener, View.OnClickListener, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    private ImageView animatedImage;
    private TextView bootValueText;
    public FrameLayout adContainer;
    /**
     * Each array holds three icons for one robot source. Index 2 is the top card when three or
     * more are shown.
     */
    private ImageView[] robotFirstThreeCardIcons = new ImageView[3],
            robotPileViews2 = new ImageView[3], robotPileViews3 = new ImageView[3], robotFourThreeCardIcons = new ImageView[3];
    /**
     * There are four center piles, indexed 0 to 3. A pile with a null background is treated as
     * empty by tryRobotMove.
     */
    private ImageView[] centerCardViews = new ImageView[4];
    /**
     * Card strings have the form <char>_<rank>, and "-" means no card. firstCenterCards to
     * fourthCenterCards hold each pile's played cards. When a robot play brings one to 12,
     * collectPile is called.
     */
    private ArrayList<String> pendingCards, selectedCards, discardCards, discardCards2, centerCardNames, firstCenterCards,
            secondCenterCards, thirdCenterCards, fourthCenterCards;
    private boolean robotActive = true;
    private int[] cardCounts = new int[5];
    private float cardScale;
    public Handler uiHandler;
    private TemplateView adTemplateView;
    SoundManager gameManager2;


    /**
     * Tries to make exactly one robot move onto one of the four center piles, and returns true as
     * soon as a card is played. Sources are tried in a fixed order: discardCards2, then
     * pendingCards, then selectedCards, then discardCards. Within each source, the four piles are
     * tried from index 0 to 3. Only the top card of a source (the last list element) is ever
     * considered. Returns false when robotActive is off or no top card fits any pile.
     */
    public boolean tryRobotMove() {
        int currentCenter;
        String tempCardBack;
        // When robotActive is false, nothing is checked or changed and the method returns false.
        if (robotActive) {
            // currentCenter is not read inside the body. Every pass repeats the same checks, and
            // any successful play returns before the next pass.
            for (currentCenter = 0; currentCenter < 4; currentCenter++) {
                // The same block is repeated for each source list. Only the list, its three icon
                // views and the log numbers differ, so a rule changed here has to be changed in
                // all four copies.
                if (discardCards2.size() != 0) {
                    // A one-element array holds the card name so the delayed Runnable can read and
                    // overwrite it, which a captured local variable could not allow. It stays
                    // shared between the immediate code and the posted Runnable.
                    final String[] tempCardBackArray = {discardCards2.get(discardCards2.size() - 1)};
                    tempCardBack = tempCardBackArray[0];
                    int backCount;
                    for (backCount = 0; backCount < 4; backCount++) {
                        // "-" marks a slot with no card. Such an entry is never played and never
                        // parsed.
                        if (!tempCardBack.equalsIgnoreCase("-")) {
                            String checkA, checkB;
                            // Card names have the form <one char>_<rank>, so substring(2) is the
                            // rank text. For example, "h_12" gives "12". A name shorter than two
                            // characters would throw here.
                            checkB = String.valueOf(tempCardBack.substring(2));
                            // A pile counts as empty when its view has no background. This branch
                            // reads the view, while the other branch reads centerCardNames, so the
                            // two must agree for a pile to be judged consistently.
                            if (centerCardViews[backCount].getBackground() == null) {
                                // a king is wild: on an empty pile it plays as an ace
                                if (getCardValue(checkB) == 13) {
                                    // The king is renamed, not just revalued. For example, "c_13"
                                    // becomes "c_1", and that renamed string is what goes into
                                    // centerCardNames, the pile list and the image lookup. Because
                                    // tempCardBack keeps the new name, the following rank check
                                    // sees 1 and the king always plays on the first empty pile
                                    // found.
                                    tempCardBack = tempCardBack.substring(0, 1) + "_1";
                                    tempCardBackArray[0] = tempCardBack;
                                    checkB = String.valueOf(tempCardBack.substring(2));
                                }
                                // Only an ace (or a king turned into one) may start an empty pile.
                                // Any other card skips this pile and the loop tries the next one.
                                if (getCardValue(checkB) == 1) {
                                    // The card that moves is drawn from the rightmost visible
                                    // icon. With three or more cards the top is icon [2], with two
                                    // it is [1], and with one it is [0]. With zero cards this code
                                    // is never reached, because the list was non-empty when its
                                    // top was read.
                                    if (discardCards2.size() >= 3) {
                                        animateMove(robotFirstThreeCardIcons[2], centerCardViews[backCount]);
                                    } else if (discardCards2.size() == 2) {
                                        animateMove(robotFirstThreeCardIcons[1], centerCardViews[backCount]);
                                    } else if (discardCards2.size() == 1) {
                                        animateMove(robotFirstThreeCardIcons[0], centerCardViews[backCount]);
                                    }
                                    // The card leaves the source list before any view update. The
                                    // icon refresh below therefore already sees the smaller list
                                    // and shows the new top three.
                                    discardCards2.remove(discardCards2.size() - 1);
                                    // centerCardNames changes at once, even when the view update
                                    // is posted for later. During the 500 ms gap the model already
                                    // holds the card, while the pile's background may still be
                                    // null.
                                    centerCardNames.set(backCount, tempCardBackArray[0]);
                                    // The loop index is copied into a final local so the Runnable
                                    // can use it after the loop has moved on.
                                    final int checkRobotA = backCount;
                                    // With uiHandler null, the card is still removed from its
                                    // source and recorded in centerCardNames. The pile view, the
                                    // per-pile list and the icons are then not updated.
                                    if (uiHandler != null) {
                                        // Offline play updates the screen immediately. Online play
                                        // posts the same update to run 500 ms later.
                                        if (!(isConnectedToNetwork())) {
                                            // getIdentifier expects a drawable named exactly like
                                            // the card string. If none matches, it returns 0.
                                            int imageResource = getResources().getIdentifier(tempCardBackArray[0], "drawable", getPackageName());
                                            centerCardViews[backCount].setBackgroundResource(imageResource);
                                            // Index 0 to 3 maps to first, second, third and fourth
                                            // CenterCards. Each list keeps the full history of one
                                            // pile, while centerCardNames keeps only its top card.
                                            if(backCount==0){
                                                firstCenterCards.add(tempCardBackArray[0]);
                                                Logger.logError(" ROBOT ", "firstcentercard 15 ::" +firstCenterCards.toString());
                                            }else if(backCount==1){
                                                secondCenterCards.add(tempCardBackArray[0]);
                                                Logger.logError(" ROBOT ", "secondcentercard 15 ::" +secondCenterCards.toString());
                                            }else   if(backCount==2){
                                                thirdCenterCards.add(tempCardBackArray[0]);
                                                Logger.logError(" ROBOT ", "thirdcentercard 15 ::" +thirdCenterCards.toString());
                                            }else   if(backCount==3){
                                                fourthCenterCards.add(tempCardBackArray[0]);
                                                Logger.logError(" ROBOT ", "forthcentercard 15 ::" +fourthCenterCards.toString());
                                            }
                                            // The shared slot is reset to "-" once the card has
                                            // been placed. A later read of the array then finds no
                                            // card.
                                            tempCardBackArray[0] = "-";
                                            int backImageCard1;
                                            // Redraws up to three source icons from the end of the
                                            // list. The last card goes in [2], then [1], then [0].
                                            // Slots without a card are hidden rather than cleared.
                                            if (discardCards2.size() >= 3) {
                                                backImageCard1 = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 1), "drawable", getPackageName());
                                                robotFirstThreeCardIcons[2].setBackgroundResource(backImageCard1);
                                                backImageCard1 = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 2), "drawable", getPackageName());
                                                robotFirstThreeCardIcons[1].setBackgroundResource(backImageCard1);
                                                backImageCard1 = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 3), "drawable", getPackageName());
                                                robotFirstThreeCardIcons[0].setBackgroundResource(backImageCard1);
                                            } else if (discardCards2.size() == 2) {
                                                // Only the visibility changes here, so hidden icons
                                                // keep their old background.
                                                robotFirstThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                backImageCard1 = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 1), "drawable", getPackageName());
                                                robotFirstThreeCardIcons[1].setBackgroundResource(backImageCard1);
                                                backImageCard1 = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 2), "drawable", getPackageName());
                                                robotFirstThreeCardIcons[0].setBackgroundResource(backImageCard1);
                                            } else if (discardCards2.size() == 1) {
                                                robotFirstThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                robotFirstThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                backImageCard1 = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 1), "drawable", getPackageName());
                                                robotFirstThreeCardIcons[0].setBackgroundResource(backImageCard1);
                                            } else {
                                                robotFirstThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                robotFirstThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                robotFirstThreeCardIcons[0].setVisibility(View.INVISIBLE);
                                            }
                                        } else {
                                            // The card was already removed and centerCardNames
                                            // already set. Only the pile image, the per-pile list
                                            // and the icon redraw wait for the delay.
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int imageResource = getResources().getIdentifier(tempCardBackArray[0], "drawable", getPackageName());
                                                    centerCardViews[checkRobotA].setBackgroundResource(imageResource);
                                                    if(checkRobotA==0){
                                                        firstCenterCards.add(tempCardBackArray[0]);
                                                        Logger.logError(" ROBOT ", "firstcentercard 15 ::" +firstCenterCards.toString());
                                                    }else        if(checkRobotA==1){
                                                        secondCenterCards.add(tempCardBackArray[0]);
                                                        Logger.logError(" ROBOT ", "secondcentercard 15 ::" +secondCenterCards.toString());
                                                    }else      if(checkRobotA==2){
                                                        thirdCenterCards.add(tempCardBackArray[0]);
                                                        Logger.logError(" ROBOT ", "thirdcentercard 15 ::" +thirdCenterCards.toString());
                                                    }else     if(checkRobotA==3){
                                                        fourthCenterCards.add(tempCardBackArray[0]);
                                                        Logger.logError(" ROBOT ", "forthcentercard 15 ::" +fourthCenterCards.toString());
                                                    }
                                                    tempCardBackArray[0] = "-";
                                                    int backImageCard1;
                                                    if (discardCards2.size() >= 3) {
                                                        backImageCard1 = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 1), "drawable", getPackageName());
                                                        robotFirstThreeCardIcons[2].setBackgroundResource(backImageCard1);
                                                        backImageCard1 = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 2), "drawable", getPackageName());
                                                        robotFirstThreeCardIcons[1].setBackgroundResource(backImageCard1);
                                                        backImageCard1 = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 3), "drawable", getPackageName());
                                                        robotFirstThreeCardIcons[0].setBackgroundResource(backImageCard1);
                                                    } else if (discardCards2.size() == 2) {
                                                        robotFirstThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                        backImageCard1 = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 1), "drawable", getPackageName());
                                                        robotFirstThreeCardIcons[1].setBackgroundResource(backImageCard1);
                                                        backImageCard1 = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 2), "drawable", getPackageName());
                                                        robotFirstThreeCardIcons[0].setBackgroundResource(backImageCard1);
                                                    } else if (discardCards2.size() == 1) {
                                                        robotFirstThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                        robotFirstThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                        backImageCard1 = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 1), "drawable", getPackageName());
                                                        robotFirstThreeCardIcons[0].setBackgroundResource(backImageCard1);
                                                    } else {
                                                        robotFirstThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                        robotFirstThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                        robotFirstThreeCardIcons[0].setVisibility(View.INVISIBLE);
                                                    }
                                                }
                                            }, 500);
                                        }
                                    }
                                    // One card per call. Returning here leaves the remaining piles
                                    // and sources for the next call.
                                    return true;
                                }
                            } else {
                                // For a non-empty pile, the top card comes from centerCardNames,
                                // not from the view.
                                final String centerTopCard1 = centerCardNames.get(backCount);
                                // A pile whose view has a background but whose name is "-" is
                                // skipped without a play.
                                if (!centerTopCard1.equalsIgnoreCase("-")) {
                                    checkA = String.valueOf(centerTopCard1.substring(2));
                                    // a king is wild: it plays as the next card on the pile
                                    if (getCardValue(checkB) == 13) {
                                        // A king takes the rank one above the pile top and keeps
                                        // its first character. For example, with "s_5" on the
                                        // pile, "d_13" becomes "d_6", which then always passes the
                                        // check below.
                                        tempCardBackArray[0] = tempCardBackArray[0].substring(0, 1) + "_" + (getCardValue(checkA) + 1);
                                        tempCardBack = tempCardBackArray[0];
                                        checkB = String.valueOf(tempCardBack.substring(2));
                                    }
                                    // A card plays only on a rank exactly one higher than the pile
                                    // top. For example, a 7 plays on a 6.
                                    if (getCardValue(checkB) == getCardValue(checkA) + 1) {
                                        if (discardCards2.size() >= 3) {
                                            animateMove(robotFirstThreeCardIcons[2], centerCardViews[backCount]);
                                        } else if (discardCards2.size() == 2) {
                                            animateMove(robotFirstThreeCardIcons[1], centerCardViews[backCount]);
                                        } else if (discardCards2.size() == 1) {
                                            animateMove(robotFirstThreeCardIcons[0], centerCardViews[backCount]);
                                        }
                                        // The card is taken off the source first, so the icon
                                        // redraw below shows the next card.
                                        discardCards2.remove(discardCards2.size() - 1);
                                        centerCardNames.set(backCount, tempCardBackArray[0]);
                                        final int checkRobotB = backCount;
                                        if (uiHandler != null) {
                                            if (!(isConnectedToNetwork())) {
                                                int imageResource = getResources().getIdentifier(tempCardBackArray[0], "drawable", getPackageName());
                                                centerCardViews[backCount].setBackgroundResource(imageResource);
                                                if(backCount==0){
                                                    firstCenterCards.add(tempCardBackArray[0]);
                                                    Logger.logError(" ROBOT ", "firstcentercard 16 ::" +firstCenterCards.toString());
                                                    // A pile that reaches 12 cards is handed to
                                                    // collectPile with flag 1. An ace played on an empty
                                                    // pile never triggers this, since that pile then has
                                                    // one card.
                                                    if(firstCenterCards.size()==12){
                                                        collectPile(firstCenterCards,backCount,1);
                                                    }
                                                }else if(backCount==1){
                                                    secondCenterCards.add(tempCardBackArray[0]);
                                                    Logger.logError(" ROBOT ", "secondcentercard 16 ::" +secondCenterCards.toString());
                                                    if(secondCenterCards.size()==12){
                                                        collectPile(secondCenterCards,backCount,1);
                                                    }
                                                } else   if(backCount==2){
                                                    thirdCenterCards.add(tempCardBackArray[0]);
                                                    Logger.logError(" ROBOT ", "thirdcentercard 16 ::" +thirdCenterCards.toString());
                                                    if(thirdCenterCards.size()==12){
                                                        collectPile(thirdCenterCards,backCount,1);
                                                    }
                                                } else    if(backCount==3){
                                                    fourthCenterCards.add(tempCardBackArray[0]);
                                                    Logger.logError(" ROBOT ", "forthcentercard 16 ::" +fourthCenterCards.toString());
                                                    if(fourthCenterCards.size()==12){
                                                        collectPile(fourthCenterCards,backCount,1);
                                                    }
                                                }
                                                // The slot is cleared after collectPile. Any code
                                                // that collectPile runs still sees the placed card
                                                // in the array.
                                                tempCardBackArray[0] = "-";
                                                int backImageCard1;
                                                if (discardCards2.size() >= 3) {
                                                    backImageCard1 = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 1), "drawable", getPackageName());
                                                    robotFirstThreeCardIcons[2].setBackgroundResource(backImageCard1);
                                                    backImageCard1 = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 2), "drawable", getPackageName());
                                                    robotFirstThreeCardIcons[1].setBackgroundResource(backImageCard1);
                                                    backImageCard1 = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 3), "drawable", getPackageName());
                                                    robotFirstThreeCardIcons[0].setBackgroundResource(backImageCard1);
                                                } else if (discardCards2.size() == 2) {
                                                    robotFirstThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                    backImageCard1 = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 1), "drawable", getPackageName());
                                                    robotFirstThreeCardIcons[1].setBackgroundResource(backImageCard1);
                                                    backImageCard1 = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 2), "drawable", getPackageName());
                                                    robotFirstThreeCardIcons[0].setBackgroundResource(backImageCard1);
                                                } else if (discardCards2.size() == 1) {
                                                    robotFirstThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                    robotFirstThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                    backImageCard1 = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 1), "drawable", getPackageName());
                                                    robotFirstThreeCardIcons[0].setBackgroundResource(backImageCard1);
                                                } else {
                                                    robotFirstThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                    robotFirstThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                    robotFirstThreeCardIcons[0].setVisibility(View.INVISIBLE);
                                                }
                                            } else {
                                                // This is the delayed form of the step above, with
                                                // the same 12-card check. It runs 500 ms later,
                                                // against whatever the pile lists hold by then.
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        int imageResource = getResources().getIdentifier(tempCardBackArray[0], "drawable", getPackageName());
                                                        centerCardViews[checkRobotB].setBackgroundResource(imageResource);
                                                        if(checkRobotB==0){
                                                            firstCenterCards.add(tempCardBackArray[0]);
                                                            Logger.logError(" ROBOT ", "firstcentercard 16 ::" +firstCenterCards.toString());
                                                            if(firstCenterCards.size()==12){
                                                                collectPile(firstCenterCards,checkRobotB,1);
                                                            }
                                                        }else        if(checkRobotB==1){
                                                            secondCenterCards.add(tempCardBackArray[0]);
                                                            Logger.logError(" ROBOT ", "secondcentercard 16 ::" +secondCenterCards.toString());
                                                            if(secondCenterCards.size()==12){
                                                                collectPile(secondCenterCards,checkRobotB,1);
                                                            }
                                                        }else       if(checkRobotB==2){
                                                            thirdCenterCards.add(tempCardBackArray[0]);
                                                            Logger.logError(" ROBOT ", "thirdcentercard 16 ::" +thirdCenterCards.toString());
                                                            if(thirdCenterCards.size()==12){
                                                                collectPile(thirdCenterCards,checkRobotB,1);
                                                            }
                                                        }else      if(checkRobotB==3){
                                                            fourthCenterCards.add(tempCardBackArray[0]);
                                                            Logger.logError(" ROBOT ", "forthcentercard 16 ::" +fourthCenterCards.toString());
                                                            if(fourthCenterCards.size()==12){
                                                                collectPile(fourthCenterCards,checkRobotB,1);
                                                            }
                                                        }
                                                        tempCardBackArray[0] = "-";
                                                        int backImageCard1;
                                                        if (discardCards2.size() >= 3) {
                                                            backImageCard1 = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 1), "drawable", getPackageName());
                                                            robotFirstThreeCardIcons[2].setBackgroundResource(backImageCard1);
                                                            backImageCard1 = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 2), "drawable", getPackageName());
                                                            robotFirstThreeCardIcons[1].setBackgroundResource(backImageCard1);
                                                            backImageCard1 = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 3), "drawable", getPackageName());
                                                            robotFirstThreeCardIcons[0].setBackgroundResource(backImageCard1);
                                                        } else if (discardCards2.size() == 2) {
                                                            robotFirstThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                            backImageCard1 = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 1), "drawable", getPackageName());
                                                            robotFirstThreeCardIcons[1].setBackgroundResource(backImageCard1);
                                                            backImageCard1 = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 2), "drawable", getPackageName());
                                                            robotFirstThreeCardIcons[0].setBackgroundResource(backImageCard1);
                                                        } else if (discardCards2.size() == 1) {
                                                            robotFirstThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                            robotFirstThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                            backImageCard1 = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 1), "drawable", getPackageName());
                                                            robotFirstThreeCardIcons[0].setBackgroundResource(backImageCard1);
                                                        } else {
                                                            robotFirstThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                            robotFirstThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                            robotFirstThreeCardIcons[0].setVisibility(View.INVISIBLE);
                                                        }
                                                    }
                                                }, 500);
                                            }
                                        }
                                        // As with the ace branch, a single successful play ends
                                        // the call.
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
                // The second source, pendingCards, is drawn through robotPileViews2. It is only
                // reached when no discardCards2 top card fit any pile.
                if (pendingCards.size() != 0) {
                    final String[] tempCardBackArray = {pendingCards.get(pendingCards.size() - 1)};
                    tempCardBack = tempCardBackArray[0];
                    int backCount;
                    for (backCount = 0; backCount < 4; backCount++) {
                        if (!tempCardBack.equalsIgnoreCase("-")) {
                            String checkA, checkB;
                            checkB = String.valueOf(tempCardBack.substring(2));
                            if (centerCardViews[backCount].getBackground() == null) {
                                // a king is wild: on an empty pile it plays as an ace
                                if (getCardValue(checkB) == 13) {
                                    tempCardBack = tempCardBack.substring(0, 1) + "_1";
                                    tempCardBackArray[0] = tempCardBack;
                                    checkB = String.valueOf(tempCardBack.substring(2));
                                }
                                if (getCardValue(checkB) == 1) {
                                    // The moving icon is again chosen from the source size before
                                    // removal: [2] with three or more cards, [1] with two, [0]
                                    // with one.
                                    if (pendingCards.size() >= 3) {
                                        animateMove(robotPileViews2[2], centerCardViews[backCount]);
                                    } else if (pendingCards.size() == 2) {
                                        animateMove(robotPileViews2[1], centerCardViews[backCount]);
                                    } else if (pendingCards.size() == 1) {
                                        animateMove(robotPileViews2[0], centerCardViews[backCount]);
                                    }
                                    // Removal comes before the icon redraw, as in the first
                                    // source.
                                    pendingCards.remove(pendingCards.size() - 1);
                                    centerCardNames.set(backCount, tempCardBackArray[0]);
                                    final int checkRobotA = backCount;
                                    if (uiHandler != null) {
                                        if (!(isConnectedToNetwork())) {
                                            int imageResource = getResources().getIdentifier(tempCardBackArray[0], "drawable", getPackageName());
                                            centerCardViews[backCount].setBackgroundResource(imageResource);
                                            if(backCount==0){
                                                firstCenterCards.add(tempCardBackArray[0]);
                                                // The log numbers 17 and 18 tell pendingCards plays
                                                // apart from the 15 and 16 used for discardCards2.
                                                Logger.logError(" ROBOT ", "firstcentercard 17 ::" +firstCenterCards.toString());
                                            }else    if(backCount==1){
                                                secondCenterCards.add(tempCardBackArray[0]);
                                                Logger.logError(" ROBOT ", "secondcentercard 17 ::" +secondCenterCards.toString());
                                            }else    if(backCount==2){
                                                thirdCenterCards.add(tempCardBackArray[0]);
                                                Logger.logError(" ROBOT ", "thirdcentercard 17 ::" +thirdCenterCards.toString());
                                            }else    if(backCount==3){
                                                fourthCenterCards.add(tempCardBackArray[0]);
                                                Logger.logError(" ROBOT ", "forthcentercard 17 ::" +fourthCenterCards.toString());
                                            }
                                            tempCardBackArray[0] = "-";
                                            int backImageCard1;
                                            if (pendingCards.size() >= 3) {
                                                backImageCard1 = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 1), "drawable", getPackageName());
                                                robotPileViews2[2].setBackgroundResource(backImageCard1);
                                                backImageCard1 = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 2), "drawable", getPackageName());
                                                robotPileViews2[1].setBackgroundResource(backImageCard1);
                                                backImageCard1 = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 3), "drawable", getPackageName());
                                                robotPileViews2[0].setBackgroundResource(backImageCard1);
                                            } else if (pendingCards.size() == 2) {
                                                robotPileViews2[2].setVisibility(View.INVISIBLE);
                                                backImageCard1 = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 1), "drawable", getPackageName());
                                                robotPileViews2[1].setBackgroundResource(backImageCard1);
                                                backImageCard1 = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 2), "drawable", getPackageName());
                                                robotPileViews2[0].setBackgroundResource(backImageCard1);
                                            } else if (pendingCards.size() == 1) {
                                                robotPileViews2[2].setVisibility(View.INVISIBLE);
                                                robotPileViews2[1].setVisibility(View.INVISIBLE);
                                                backImageCard1 = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 1), "drawable", getPackageName());
                                                robotPileViews2[0].setBackgroundResource(backImageCard1);
                                            } else {
                                                robotPileViews2[2].setVisibility(View.INVISIBLE);
                                                robotPileViews2[1].setVisibility(View.INVISIBLE);
                                                robotPileViews2[0].setVisibility(View.INVISIBLE);
                                            }
                                        } else {
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int imageResource = getResources().getIdentifier(tempCardBackArray[0], "drawable", getPackageName());
                                                    centerCardViews[checkRobotA].setBackgroundResource(imageResource);
                                                    if(checkRobotA==0){
                                                        firstCenterCards.add(tempCardBackArray[0]);
                                                        Logger.logError(" ROBOT ", "firstcentercard 17 ::" +firstCenterCards.toString());
                                                    }else   if(checkRobotA==1){
                                                        secondCenterCards.add(tempCardBackArray[0]);
                                                        Logger.logError(" ROBOT ", "secondcentercard 17 ::" +secondCenterCards.toString());
                                                    }else    if(checkRobotA==2){
                                                        thirdCenterCards.add(tempCardBackArray[0]);
                                                        Logger.logError(" ROBOT ", "thirdcentercard 17 ::" +thirdCenterCards.toString());
                                                    }else    if(checkRobotA==3){
                                                        fourthCenterCards.add(tempCardBackArray[0]);
                                                        Logger.logError(" ROBOT ", "forthcentercard 17 ::" +fourthCenterCards.toString());
                                                    }
                                                    tempCardBackArray[0] = "-";
                                                    int backImageCard1;
                                                    if (pendingCards.size() >= 3) {
                                                        backImageCard1 = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 1), "drawable", getPackageName());
                                                        robotPileViews2[2].setBackgroundResource(backImageCard1);
                                                        backImageCard1 = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 2), "drawable", getPackageName());
                                                        robotPileViews2[1].setBackgroundResource(backImageCard1);
                                                        backImageCard1 = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 3), "drawable", getPackageName());
                                                        robotPileViews2[0].setBackgroundResource(backImageCard1);
                                                    } else if (pendingCards.size() == 2) {
                                                        robotPileViews2[2].setVisibility(View.INVISIBLE);
                                                        backImageCard1 = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 1), "drawable", getPackageName());
                                                        robotPileViews2[1].setBackgroundResource(backImageCard1);
                                                        backImageCard1 = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 2), "drawable", getPackageName());
                                                        robotPileViews2[0].setBackgroundResource(backImageCard1);
                                                    } else if (pendingCards.size() == 1) {
                                                        robotPileViews2[2].setVisibility(View.INVISIBLE);
                                                        robotPileViews2[1].setVisibility(View.INVISIBLE);
                                                        backImageCard1 = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 1), "drawable", getPackageName());
                                                        robotPileViews2[0].setBackgroundResource(backImageCard1);
                                                    } else {
                                                        robotPileViews2[2].setVisibility(View.INVISIBLE);
                                                        robotPileViews2[1].setVisibility(View.INVISIBLE);
                                                        robotPileViews2[0].setVisibility(View.INVISIBLE);
                                                    }
                                                }
                                            }, 500);
                                        }
                                    }
                                    return true;
                                }
                            } else {
                                final String centerTopCard1 = centerCardNames.get(backCount);
                                if (!centerTopCard1.equalsIgnoreCase("-")) {
                                    checkA = String.valueOf(centerTopCard1.substring(2));
                                    // a king is wild: it plays as the next card on the pile
                                    if (getCardValue(checkB) == 13) {
                                        tempCardBackArray[0] = tempCardBackArray[0].substring(0, 1) + "_" + (getCardValue(checkA) + 1);
                                        tempCardBack = tempCardBackArray[0];
                                        checkB = String.valueOf(tempCardBack.substring(2));
                                    }
                                    if (getCardValue(checkB) == getCardValue(checkA) + 1) {
                                        if (pendingCards.size() >= 3) {
                                            animateMove(robotPileViews2[2], centerCardViews[backCount]);
                                        } else if (pendingCards.size() == 2) {
                                            animateMove(robotPileViews2[1], centerCardViews[backCount]);
                                        } else if (pendingCards.size() == 1) {
                                            animateMove(robotPileViews2[0], centerCardViews[backCount]);
                                        }
                                        pendingCards.remove(pendingCards.size() - 1);
                                        centerCardNames.set(backCount, tempCardBackArray[0]);
                                        final int checkRobotB = backCount;
                                        if (uiHandler != null) {
                                            if (!(isConnectedToNetwork())) {
                                                int imageResource = getResources().getIdentifier(tempCardBackArray[0], "drawable", getPackageName());
                                                centerCardViews[backCount].setBackgroundResource(imageResource);
                                                if(backCount==0){
                                                    firstCenterCards.add(tempCardBackArray[0]);
                                                    Logger.logError(" ROBOT ", "firstcentercard 18 ::" +firstCenterCards.toString());
                                                    // Same 12-card collection rule as for every source.
                                                    if(firstCenterCards.size()==12){
                                                        collectPile(firstCenterCards,backCount,1);
                                                    }
                                                }else          if(backCount==1){
                                                    secondCenterCards.add(tempCardBackArray[0]);
                                                    Logger.logError(" ROBOT ", "secondcentercard 18 ::" +secondCenterCards.toString());
                                                    if(secondCenterCards.size()==12){
                                                        collectPile(secondCenterCards,backCount,1);
                                                    }
                                                } else    if(backCount==2){
                                                    thirdCenterCards.add(tempCardBackArray[0]);
                                                    Logger.logError(" ROBOT ", "thirdcentercard 18 ::" +thirdCenterCards.toString());
                                                    if(thirdCenterCards.size()==12){
                                                        collectPile(thirdCenterCards,backCount,1);
                                                    }
                                                }else          if(backCount==3){
                                                    fourthCenterCards.add(tempCardBackArray[0]);
                                                    Logger.logError(" ROBOT ", "forthcentercard 18 ::" +fourthCenterCards.toString());
                                                    if(fourthCenterCards.size()==12){
                                                        collectPile(fourthCenterCards,backCount,1);
                                                    }
                                                }
                                                tempCardBackArray[0] = "-";
                                                int backImageCard1;
                                                if (pendingCards.size() >= 3) {
                                                    backImageCard1 = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 1), "drawable", getPackageName());
                                                    robotPileViews2[2].setBackgroundResource(backImageCard1);
                                                    backImageCard1 = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 2), "drawable", getPackageName());
                                                    robotPileViews2[1].setBackgroundResource(backImageCard1);
                                                    backImageCard1 = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 3), "drawable", getPackageName());
                                                    robotPileViews2[0].setBackgroundResource(backImageCard1);
                                                } else if (pendingCards.size() == 2) {
                                                    robotPileViews2[2].setVisibility(View.INVISIBLE);
                                                    backImageCard1 = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 1), "drawable", getPackageName());
                                                    robotPileViews2[1].setBackgroundResource(backImageCard1);
                                                    backImageCard1 = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 2), "drawable", getPackageName());
                                                    robotPileViews2[0].setBackgroundResource(backImageCard1);
                                                } else if (pendingCards.size() == 1) {
                                                    robotPileViews2[2].setVisibility(View.INVISIBLE);
                                                    robotPileViews2[1].setVisibility(View.INVISIBLE);
                                                    backImageCard1 = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 1), "drawable", getPackageName());
                                                    robotPileViews2[0].setBackgroundResource(backImageCard1);
                                                } else {
                                                    robotPileViews2[2].setVisibility(View.INVISIBLE);
                                                    robotPileViews2[1].setVisibility(View.INVISIBLE);
                                                    robotPileViews2[0].setVisibility(View.INVISIBLE);
                                                }
                                            } else {
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        int imageResource = getResources().getIdentifier(tempCardBackArray[0], "drawable", getPackageName());
                                                        centerCardViews[checkRobotB].setBackgroundResource(imageResource);
                                                        if(checkRobotB==0){
                                                            firstCenterCards.add(tempCardBackArray[0]);
                                                            Logger.logError(" ROBOT ", "firstcentercard 18 ::" +firstCenterCards.toString());
                                                            if(firstCenterCards.size()==12){
                                                                collectPile(firstCenterCards,checkRobotB,1);
                                                            }
                                                        }else          if(checkRobotB==1){
                                                            secondCenterCards.add(tempCardBackArray[0]);
                                                            Logger.logError(" ROBOT ", "secondcentercard 18 ::" +secondCenterCards.toString());
                                                            if(secondCenterCards.size()==12){
                                                                collectPile(secondCenterCards,checkRobotB,1);
                                                            }
                                                        }else        if(checkRobotB==2){
                                                            thirdCenterCards.add(tempCardBackArray[0]);
                                                            Logger.logError(" ROBOT ", "thirdcentercard 18 ::" +thirdCenterCards.toString());
                                                            if(thirdCenterCards.size()==12){
                                                                collectPile(thirdCenterCards,checkRobotB,1);
                                                            }
                                                        }else        if(checkRobotB==3){
                                                            fourthCenterCards.add(tempCardBackArray[0]);
                                                            Logger.logError(" ROBOT ", "forthcentercard 18 ::" +fourthCenterCards.toString());
                                                            if(fourthCenterCards.size()==12){
                                                                collectPile(fourthCenterCards,checkRobotB,1);
                                                            }
                                                        }
                                                        tempCardBackArray[0] = "-";
                                                        int backImageCard1;
                                                        if (pendingCards.size() >= 3) {
                                                            backImageCard1 = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 1), "drawable", getPackageName());
                                                            robotPileViews2[2].setBackgroundResource(backImageCard1);
                                                            backImageCard1 = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 2), "drawable", getPackageName());
                                                            robotPileViews2[1].setBackgroundResource(backImageCard1);
                                                            backImageCard1 = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 3), "drawable", getPackageName());
                                                            robotPileViews2[0].setBackgroundResource(backImageCard1);
                                                        } else if (pendingCards.size() == 2) {
                                                            robotPileViews2[2].setVisibility(View.INVISIBLE);
                                                            backImageCard1 = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 1), "drawable", getPackageName());
                                                            robotPileViews2[1].setBackgroundResource(backImageCard1);
                                                            backImageCard1 = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 2), "drawable", getPackageName());
                                                            robotPileViews2[0].setBackgroundResource(backImageCard1);
                                                        } else if (pendingCards.size() == 1) {
                                                            robotPileViews2[2].setVisibility(View.INVISIBLE);
                                                            robotPileViews2[1].setVisibility(View.INVISIBLE);
                                                            backImageCard1 = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 1), "drawable", getPackageName());
                                                            robotPileViews2[0].setBackgroundResource(backImageCard1);
                                                        } else {
                                                            robotPileViews2[2].setVisibility(View.INVISIBLE);
                                                            robotPileViews2[1].setVisibility(View.INVISIBLE);
                                                            robotPileViews2[0].setVisibility(View.INVISIBLE);
                                                        }
                                                    }
                                                }, 500);
                                            }
                                        }
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }

                // The third source, selectedCards, is drawn through robotPileViews3. It is reached
                // only when neither earlier source could play.
                if (selectedCards.size() != 0) {
                    final String[] tempCardBackArray = {selectedCards.get(selectedCards.size() - 1)};
                    tempCardBack = tempCardBackArray[0];
                    int backCount;
                    for (backCount = 0; backCount < 4; backCount++) {
                        if (!tempCardBack.equalsIgnoreCase("-")) {
                            String checkA, checkB;
                            checkB = String.valueOf(tempCardBack.substring(2));

                            if (centerCardViews[backCount].getBackground() == null) {
                                // a king is wild: on an empty pile it plays as an ace
                                if (getCardValue(checkB) == 13) {
                                    tempCardBack = tempCardBack.substring(0, 1) + "_1";
                                    tempCardBackArray[0] = tempCardBack;
                                    checkB = String.valueOf(tempCardBack.substring(2));
                                }
                                if (getCardValue(checkB) == 1) {
                                    if (selectedCards.size() >= 3) {
                                        animateMove(robotPileViews3[2], centerCardViews[backCount]);
                                    } else if (selectedCards.size() == 2) {
                                        animateMove(robotPileViews3[1], centerCardViews[backCount]);
                                    } else if (selectedCards.size() == 1) {
                                        animateMove(robotPileViews3[0], centerCardViews[backCount]);
                                    }
                                    selectedCards.remove(selectedCards.size() - 1);
                                    centerCardNames.set(backCount, tempCardBackArray[0]);
                                    final int checkRobotA = backCount;
                                    if (uiHandler != null) {
                                        if (!(isConnectedToNetwork())) {
                                            int imageResource = getResources().getIdentifier(tempCardBackArray[0], "drawable", getPackageName());
                                            centerCardViews[backCount].setBackgroundResource(imageResource);
                                            if(backCount==0){
                                                firstCenterCards.add(tempCardBackArray[0]);
                                                // Log numbers 19 and 20 belong to this source.
                                                Logger.logError(" ROBOT ", "firstcentercard 19 ::" +firstCenterCards.toString());
                                            }else     if(backCount==1){
                                                secondCenterCards.add(tempCardBackArray[0]);
                                                Logger.logError(" ROBOT ", "secondcentercard 19 ::" +secondCenterCards.toString());
                                            }else           if(backCount==2){
                                                thirdCenterCards.add(tempCardBackArray[0]);
                                                Logger.logError(" ROBOT ", "thirdcentercard 19 ::" +thirdCenterCards.toString());
                                            } else        if(backCount==3){
                                                fourthCenterCards.add(tempCardBackArray[0]);
                                                Logger.logError(" ROBOT ", "forthcentercard 19 ::" +fourthCenterCards.toString());
                                            }
                                            tempCardBackArray[0] = "-";
                                            int backImageCard1;
                                            if (selectedCards.size() >= 3) {
                                                backImageCard1 = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 1), "drawable", getPackageName());
                                                robotPileViews3[2].setBackgroundResource(backImageCard1);
                                                backImageCard1 = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 2), "drawable", getPackageName());
                                                robotPileViews3[1].setBackgroundResource(backImageCard1);
                                                backImageCard1 = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 3), "drawable", getPackageName());
                                                robotPileViews3[0].setBackgroundResource(backImageCard1);
                                            } else if (selectedCards.size() == 2) {
                                                robotPileViews3[2].setVisibility(View.INVISIBLE);
                                                backImageCard1 = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 1), "drawable", getPackageName());
                                                robotPileViews3[1].setBackgroundResource(backImageCard1);
                                                backImageCard1 = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 2), "drawable", getPackageName());
                                                robotPileViews3[0].setBackgroundResource(backImageCard1);
                                            } else if (selectedCards.size() == 1) {
                                                robotPileViews3[2].setVisibility(View.INVISIBLE);
                                                robotPileViews3[1].setVisibility(View.INVISIBLE);
                                                backImageCard1 = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 1), "drawable", getPackageName());
                                                robotPileViews3[0].setBackgroundResource(backImageCard1);
                                            } else {
                                                robotPileViews3[2].setVisibility(View.INVISIBLE);
                                                robotPileViews3[1].setVisibility(View.INVISIBLE);
                                                robotPileViews3[0].setVisibility(View.INVISIBLE);
                                            }
                                        } else {
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int imageResource = getResources().getIdentifier(tempCardBackArray[0], "drawable", getPackageName());
                                                    centerCardViews[checkRobotA].setBackgroundResource(imageResource);
                                                    if(checkRobotA==0){
                                                        firstCenterCards.add(tempCardBackArray[0]);
                                                        Logger.logError(" ROBOT ", "firstcentercard 19 ::" +firstCenterCards.toString());
                                                    }else    if(checkRobotA==1){
                                                        secondCenterCards.add(tempCardBackArray[0]);
                                                        Logger.logError(" ROBOT ", "secondcentercard 19 ::" +secondCenterCards.toString());
                                                    }else        if(checkRobotA==2){
                                                        thirdCenterCards.add(tempCardBackArray[0]);
                                                        Logger.logError(" ROBOT ", "thirdcentercard 19 ::" +thirdCenterCards.toString());
                                                    } else    if(checkRobotA==3){
                                                        fourthCenterCards.add(tempCardBackArray[0]);
                                                        Logger.logError(" ROBOT ", "forthcentercard 19 ::" +fourthCenterCards.toString());
                                                    }
                                                    tempCardBackArray[0] = "-";
                                                    int backImageCard1;
                                                    if (selectedCards.size() >= 3) {
                                                        backImageCard1 = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 1), "drawable", getPackageName());
                                                        robotPileViews3[2].setBackgroundResource(backImageCard1);
                                                        backImageCard1 = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 2), "drawable", getPackageName());
                                                        robotPileViews3[1].setBackgroundResource(backImageCard1);
                                                        backImageCard1 = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 3), "drawable", getPackageName());
                                                        robotPileViews3[0].setBackgroundResource(backImageCard1);
                                                    } else if (selectedCards.size() == 2) {
                                                        robotPileViews3[2].setVisibility(View.INVISIBLE);
                                                        backImageCard1 = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 1), "drawable", getPackageName());
                                                        robotPileViews3[1].setBackgroundResource(backImageCard1);
                                                        backImageCard1 = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 2), "drawable", getPackageName());
                                                        robotPileViews3[0].setBackgroundResource(backImageCard1);
                                                    } else if (selectedCards.size() == 1) {
                                                        robotPileViews3[2].setVisibility(View.INVISIBLE);
                                                        robotPileViews3[1].setVisibility(View.INVISIBLE);
                                                        backImageCard1 = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 1), "drawable", getPackageName());
                                                        robotPileViews3[0].setBackgroundResource(backImageCard1);
                                                    } else {
                                                        robotPileViews3[2].setVisibility(View.INVISIBLE);
                                                        robotPileViews3[1].setVisibility(View.INVISIBLE);
                                                        robotPileViews3[0].setVisibility(View.INVISIBLE);
                                                    }
                                                }
                                            }, 500);
                                        }
                                    }
                                    return true;
                                }
                            } else {
                                final String centerTopCard1 = centerCardNames.get(backCount);
                                if (!centerTopCard1.equalsIgnoreCase("-")) {
                                    checkA = String.valueOf(centerTopCard1.substring(2));
                                    // a king is wild: it plays as the next card on the pile
                                    if (getCardValue(checkB) == 13) {
                                        tempCardBackArray[0] = tempCardBackArray[0].substring(0, 1) + "_" + (getCardValue(checkA) + 1);
                                        tempCardBack = tempCardBackArray[0];
                                        checkB = String.valueOf(tempCardBack.substring(2));
                                    }
                                    if (getCardValue(checkB) == getCardValue(checkA) + 1) {
                                        if (selectedCards.size() >= 3) {
                                            animateMove(robotPileViews3[2], centerCardViews[backCount]);
                                        } else if (selectedCards.size() == 2) {
                                            animateMove(robotPileViews3[1], centerCardViews[backCount]);
                                        } else if (selectedCards.size() == 1) {
                                            animateMove(robotPileViews3[0], centerCardViews[backCount]);
                                        }
                                        selectedCards.remove(selectedCards.size() - 1);
                                        centerCardNames.set(backCount, tempCardBackArray[0]);
                                        final int checkRobotB = backCount;
                                        if (uiHandler != null) {
                                            if (!(isConnectedToNetwork())) {
                                                int imageResource = getResources().getIdentifier(tempCardBackArray[0], "drawable", getPackageName());
                                                centerCardViews[backCount].setBackgroundResource(imageResource);
                                                if(backCount==0){
                                                    firstCenterCards.add(tempCardBackArray[0]);
                                                    Logger.logError(" ROBOT ", "firstcentercard 20 ::" +firstCenterCards.toString());
                                                    if(firstCenterCards.size()==12){
                                                        collectPile(firstCenterCards,backCount,1);
                                                    }
                                                }else  if(backCount==1){
                                                    secondCenterCards.add(tempCardBackArray[0]);
                                                    Logger.logError(" ROBOT ", "secondcentercard 20 ::" +secondCenterCards.toString());
                                                    if(secondCenterCards.size()==12){
                                                        collectPile(secondCenterCards,backCount,1);
                                                    }
                                                }else    if(backCount==2){
                                                    thirdCenterCards.add(tempCardBackArray[0]);
                                                    Logger.logError(" ROBOT ", "thirdcentercard 20 ::" +thirdCenterCards.toString());
                                                    if(thirdCenterCards.size()==12){
                                                        collectPile(thirdCenterCards,backCount,1);
                                                    }
                                                }else        if(backCount==3){
                                                    fourthCenterCards.add(tempCardBackArray[0]);
                                                    Logger.logError(" ROBOT ", "forthcentercard  20 ::" +fourthCenterCards.toString());
                                                    if(fourthCenterCards.size()==12){
                                                        collectPile(fourthCenterCards,backCount,1);
                                                    }
                                                }
                                                tempCardBackArray[0] = "-";
                                                int backImageCard1;
                                                if (selectedCards.size() >= 3) {
                                                    backImageCard1 = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 1), "drawable", getPackageName());
                                                    robotPileViews3[2].setBackgroundResource(backImageCard1);
                                                    backImageCard1 = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 2), "drawable", getPackageName());
                                                    robotPileViews3[1].setBackgroundResource(backImageCard1);
                                                    backImageCard1 = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 3), "drawable", getPackageName());
                                                    robotPileViews3[0].setBackgroundResource(backImageCard1);
                                                } else if (selectedCards.size() == 2) {
                                                    robotPileViews3[2].setVisibility(View.INVISIBLE);
                                                    backImageCard1 = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 1), "drawable", getPackageName());
                                                    robotPileViews3[1].setBackgroundResource(backImageCard1);
                                                    backImageCard1 = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 2), "drawable", getPackageName());
                                                    robotPileViews3[0].setBackgroundResource(backImageCard1);
                                                } else if (selectedCards.size() == 1) {
                                                    robotPileViews3[2].setVisibility(View.INVISIBLE);
                                                    robotPileViews3[1].setVisibility(View.INVISIBLE);
                                                    backImageCard1 = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 1), "drawable", getPackageName());
                                                    robotPileViews3[0].setBackgroundResource(backImageCard1);
                                                } else {
                                                    robotPileViews3[2].setVisibility(View.INVISIBLE);
                                                    robotPileViews3[1].setVisibility(View.INVISIBLE);
                                                    robotPileViews3[0].setVisibility(View.INVISIBLE);
                                                }
                                            } else {
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        int imageResource = getResources().getIdentifier(tempCardBackArray[0], "drawable", getPackageName());
                                                        centerCardViews[checkRobotB].setBackgroundResource(imageResource);
                                                        if(checkRobotB==0){
                                                            firstCenterCards.add(tempCardBackArray[0]);
                                                            Logger.logError(" ROBOT ", "firstcentercard 20 ::" +firstCenterCards.toString());
                                                            if(firstCenterCards.size()==12){
                                                                collectPile(firstCenterCards,checkRobotB,1);
                                                            }
                                                        }else         if(checkRobotB==1){
                                                            secondCenterCards.add(tempCardBackArray[0]);
                                                            Logger.logError(" ROBOT ", "secondcentercard 20 ::" +secondCenterCards.toString());
                                                            if(secondCenterCards.size()==12){
                                                                collectPile(secondCenterCards,checkRobotB,1);
                                                            }
                                                        }else        if(checkRobotB==2){
                                                            thirdCenterCards.add(tempCardBackArray[0]);
                                                            Logger.logError(" ROBOT ", "thirdcentercard 20 ::" +thirdCenterCards.toString());
                                                            if(thirdCenterCards.size()==12){
                                                                collectPile(thirdCenterCards,checkRobotB,1);
                                                            }
                                                        }else     if(checkRobotB==3){
                                                            fourthCenterCards.add(tempCardBackArray[0]);
                                                            Logger.logError(" ROBOT ", "forthcentercard  20 ::" +fourthCenterCards.toString());
                                                            if(fourthCenterCards.size()==12){
                                                                collectPile(fourthCenterCards,checkRobotB,1);
                                                            }
                                                        }
                                                        tempCardBackArray[0] = "-";
                                                        int backImageCard1;
                                                        if (selectedCards.size() >= 3) {
                                                            backImageCard1 = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 1), "drawable", getPackageName());
                                                            robotPileViews3[2].setBackgroundResource(backImageCard1);
                                                            backImageCard1 = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 2), "drawable", getPackageName());
                                                            robotPileViews3[1].setBackgroundResource(backImageCard1);
                                                            backImageCard1 = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 3), "drawable", getPackageName());
                                                            robotPileViews3[0].setBackgroundResource(backImageCard1);
                                                        } else if (selectedCards.size() == 2) {
                                                            robotPileViews3[2].setVisibility(View.INVISIBLE);
                                                            backImageCard1 = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 1), "drawable", getPackageName());
                                                            robotPileViews3[1].setBackgroundResource(backImageCard1);
                                                            backImageCard1 = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 2), "drawable", getPackageName());
                                                            robotPileViews3[0].setBackgroundResource(backImageCard1);
                                                        } else if (selectedCards.size() == 1) {
                                                            robotPileViews3[2].setVisibility(View.INVISIBLE);
                                                            robotPileViews3[1].setVisibility(View.INVISIBLE);
                                                            backImageCard1 = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 1), "drawable", getPackageName());
                                                            robotPileViews3[0].setBackgroundResource(backImageCard1);
                                                        } else {
                                                            robotPileViews3[2].setVisibility(View.INVISIBLE);
                                                            robotPileViews3[1].setVisibility(View.INVISIBLE);
                                                            robotPileViews3[0].setVisibility(View.INVISIBLE);
                                                        }
                                                    }
                                                }, 500);
                                            }
                                        }
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }

                // The last source, discardCards, is drawn through robotFourThreeCardIcons. It is
                // tried only when the three other sources had no playable top card.
                if (discardCards.size() != 0) {
                    final String[] tempCardBackArray = {discardCards.get(discardCards.size() - 1)};
                    tempCardBack = tempCardBackArray[0];
                    int backCount;
                    for (backCount = 0; backCount < 4; backCount++) {
                        if (!tempCardBack.equalsIgnoreCase("-")) {
                            String checkA, checkB;
                            checkB = String.valueOf(tempCardBack.substring(2));
                            if (centerCardViews[backCount].getBackground() == null) {
                                // a king is wild: on an empty pile it plays as an ace
                                if (getCardValue(checkB) == 13) {
                                    tempCardBack = tempCardBack.substring(0, 1) + "_1";
                                    tempCardBackArray[0] = tempCardBack;
                                    checkB = String.valueOf(tempCardBack.substring(2));
                                }
                                if (getCardValue(checkB) == 1) {
                                    if (discardCards.size() >= 3) {
                                        animateMove(robotFourThreeCardIcons[2], centerCardViews[backCount]);
                                    } else if (discardCards.size() == 2) {
                                        animateMove(robotFourThreeCardIcons[1], centerCardViews[backCount]);
                                    } else if (discardCards.size() == 1) {
                                        animateMove(robotFourThreeCardIcons[0], centerCardViews[backCount]);
                                    }

                                    discardCards.remove(discardCards.size() - 1);
                                    centerCardNames.set(backCount, tempCardBackArray[0]);
                                    final int checkRobotA = backCount;
                                    if (uiHandler != null) {
                                        if (!(isConnectedToNetwork())) {
                                            int imageResource = getResources().getIdentifier(tempCardBackArray[0], "drawable", getPackageName());
                                            centerCardViews[backCount].setBackgroundResource(imageResource);
                                            if(backCount==0){
                                                firstCenterCards.add(tempCardBackArray[0]);
                                                // Log numbers 21 and 22 belong to this source.
                                                Logger.logError(" ROBOT ", "firstcentercard 21 ::" +firstCenterCards.toString());
                                            }else    if(backCount==1){
                                                secondCenterCards.add(tempCardBackArray[0]);
                                                Logger.logError(" ROBOT ", "secondcentercard 21 ::" +secondCenterCards.toString());
                                            }else    if(backCount==2){
                                                thirdCenterCards.add(tempCardBackArray[0]);
                                                Logger.logError(" ROBOT ", "thirdcentercard 21 ::" +thirdCenterCards.toString());
                                            }else    if(backCount==3){
                                                fourthCenterCards.add(tempCardBackArray[0]);
                                                Logger.logError(" ROBOT ", "forthcentercard 21 ::" +fourthCenterCards.toString());
                                            }
                                            tempCardBackArray[0] = "-";
                                            int backImageCard1;
                                            if (discardCards.size() >= 3) {
                                                backImageCard1 = getResources().getIdentifier(discardCards.get(discardCards.size() - 1), "drawable", getPackageName());
                                                robotFourThreeCardIcons[2].setBackgroundResource(backImageCard1);
                                                backImageCard1 = getResources().getIdentifier(discardCards.get(discardCards.size() - 2), "drawable", getPackageName());
                                                robotFourThreeCardIcons[1].setBackgroundResource(backImageCard1);
                                                backImageCard1 = getResources().getIdentifier(discardCards.get(discardCards.size() - 3), "drawable", getPackageName());
                                                robotFourThreeCardIcons[0].setBackgroundResource(backImageCard1);
                                            } else if (discardCards.size() == 2) {
                                                robotFourThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                backImageCard1 = getResources().getIdentifier(discardCards.get(discardCards.size() - 1), "drawable", getPackageName());
                                                robotFourThreeCardIcons[1].setBackgroundResource(backImageCard1);
                                                backImageCard1 = getResources().getIdentifier(discardCards.get(discardCards.size() - 2), "drawable", getPackageName());
                                                robotFourThreeCardIcons[0].setBackgroundResource(backImageCard1);
                                            } else if (discardCards.size() == 1) {
                                                robotFourThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                robotFourThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                backImageCard1 = getResources().getIdentifier(discardCards.get(discardCards.size() - 1), "drawable", getPackageName());
                                                robotFourThreeCardIcons[0].setBackgroundResource(backImageCard1);
                                            } else {
                                                robotFourThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                robotFourThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                robotFourThreeCardIcons[0].setVisibility(View.INVISIBLE);
                                            }
                                        } else {
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int imageResource = getResources().getIdentifier(tempCardBackArray[0], "drawable", getPackageName());
                                                    centerCardViews[checkRobotA].setBackgroundResource(imageResource);
                                                    if(checkRobotA==0){
                                                        firstCenterCards.add(tempCardBackArray[0]);
                                                        Logger.logError(" ROBOT ", "firstcentercard 21 ::" +firstCenterCards.toString());
                                                    } else   if(checkRobotA==1){
                                                        secondCenterCards.add(tempCardBackArray[0]);
                                                        Logger.logError(" ROBOT ", "secondcentercard 21 ::" +secondCenterCards.toString());
                                                    }else    if(checkRobotA==2){
                                                        thirdCenterCards.add(tempCardBackArray[0]);
                                                        Logger.logError(" ROBOT ", "thirdcentercard 21 ::" +thirdCenterCards.toString());
                                                    }else       if(checkRobotA==3){
                                                        fourthCenterCards.add(tempCardBackArray[0]);
                                                        Logger.logError(" ROBOT ", "forthcentercard 21 ::" +fourthCenterCards.toString());
                                                    }
                                                    tempCardBackArray[0] = "-";
                                                    int backImageCard1;
                                                    if (discardCards.size() >= 3) {
                                                        backImageCard1 = getResources().getIdentifier(discardCards.get(discardCards.size() - 1), "drawable", getPackageName());
                                                        robotFourThreeCardIcons[2].setBackgroundResource(backImageCard1);
                                                        backImageCard1 = getResources().getIdentifier(discardCards.get(discardCards.size() - 2), "drawable", getPackageName());
                                                        robotFourThreeCardIcons[1].setBackgroundResource(backImageCard1);
                                                        backImageCard1 = getResources().getIdentifier(discardCards.get(discardCards.size() - 3), "drawable", getPackageName());
                                                        robotFourThreeCardIcons[0].setBackgroundResource(backImageCard1);
                                                    } else if (discardCards.size() == 2) {
                                                        robotFourThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                        backImageCard1 = getResources().getIdentifier(discardCards.get(discardCards.size() - 1), "drawable", getPackageName());
                                                        robotFourThreeCardIcons[1].setBackgroundResource(backImageCard1);
                                                        backImageCard1 = getResources().getIdentifier(discardCards.get(discardCards.size() - 2), "drawable", getPackageName());
                                                        robotFourThreeCardIcons[0].setBackgroundResource(backImageCard1);
                                                    } else if (discardCards.size() == 1) {
                                                        robotFourThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                        robotFourThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                        backImageCard1 = getResources().getIdentifier(discardCards.get(discardCards.size() - 1), "drawable", getPackageName());
                                                        robotFourThreeCardIcons[0].setBackgroundResource(backImageCard1);
                                                    } else {
                                                        robotFourThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                        robotFourThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                        robotFourThreeCardIcons[0].setVisibility(View.INVISIBLE);
                                                    }
                                                }
                                            }, 500);
                                        }
                                    }
                                    return true;
                                }
                            } else {
                                final String centerTopCard1 = centerCardNames.get(backCount);
                                if (!centerTopCard1.equalsIgnoreCase("-")) {
                                    checkA = String.valueOf(centerTopCard1.substring(2));
                                    // a king is wild: it plays as the next card on the pile
                                    if (getCardValue(checkB) == 13) {
                                        tempCardBackArray[0] = tempCardBackArray[0].substring(0, 1) + "_" + (getCardValue(checkA) + 1);
                                        tempCardBack = tempCardBackArray[0];
                                        checkB = String.valueOf(tempCardBack.substring(2));
                                    }
                                    if (getCardValue(checkB) == getCardValue(checkA) + 1) {
                                        if (discardCards.size() >= 3) {
                                            animateMove(robotFourThreeCardIcons[2], centerCardViews[backCount]);
                                        } else if (discardCards.size() == 2) {
                                            animateMove(robotFourThreeCardIcons[1], centerCardViews[backCount]);
                                        } else if (discardCards.size() == 1) {
                                            animateMove(robotFourThreeCardIcons[0], centerCardViews[backCount]);
                                        }
                                        discardCards.remove(discardCards.size() - 1);
                                        centerCardNames.set(backCount, tempCardBackArray[0]);
                                        final int checkRobotB = backCount;
                                        if (uiHandler != null) {
                                            if (!(isConnectedToNetwork())) {
                                                int imageResource = getResources().getIdentifier(tempCardBackArray[0], "drawable", getPackageName());
                                                centerCardViews[backCount].setBackgroundResource(imageResource);
                                                if(backCount==0){
                                                    firstCenterCards.add(tempCardBackArray[0]);
                                                    Logger.logError(" ROBOT ", "firstcentercard 22 ::" +firstCenterCards.toString());
                                                    if(firstCenterCards.size()==12){
                                                        collectPile(firstCenterCards,backCount,1);
                                                    }
                                                }else   if(backCount==1){
                                                    secondCenterCards.add(tempCardBackArray[0]);
                                                    Logger.logError(" ROBOT ", "secondcentercard 22 ::" +secondCenterCards.toString());
                                                    if(secondCenterCards.size()==12){
                                                        collectPile(secondCenterCards,backCount,1);
                                                    }
                                                }else   if(backCount==2){
                                                    thirdCenterCards.add(tempCardBackArray[0]);
                                                    Logger.logError(" ROBOT ", "thirdcentercard 22 ::" +thirdCenterCards.toString());
                                                    if(thirdCenterCards.size()==12){
                                                        collectPile(thirdCenterCards,backCount,1);
                                                    }
                                                }else     if(backCount==3){
                                                    fourthCenterCards.add(tempCardBackArray[0]);
                                                    Logger.logError(" ROBOT ", "forthcentercard 22 ::" +fourthCenterCards.toString());
                                                    if(fourthCenterCards.size()==12){
                                                        collectPile(fourthCenterCards,backCount,1);
                                                    }
                                                }
                                                tempCardBackArray[0] = "-";
                                                int backImageCard1;
                                                if (discardCards.size() >= 3) {
                                                    backImageCard1 = getResources().getIdentifier(discardCards.get(discardCards.size() - 1), "drawable", getPackageName());
                                                    robotFourThreeCardIcons[2].setBackgroundResource(backImageCard1);
                                                    backImageCard1 = getResources().getIdentifier(discardCards.get(discardCards.size() - 2), "drawable", getPackageName());
                                                    robotFourThreeCardIcons[1].setBackgroundResource(backImageCard1);
                                                    backImageCard1 = getResources().getIdentifier(discardCards.get(discardCards.size() - 3), "drawable", getPackageName());
                                                    robotFourThreeCardIcons[0].setBackgroundResource(backImageCard1);
                                                } else if (discardCards.size() == 2) {
                                                    robotFourThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                    backImageCard1 = getResources().getIdentifier(discardCards.get(discardCards.size() - 1), "drawable", getPackageName());
                                                    robotFourThreeCardIcons[1].setBackgroundResource(backImageCard1);
                                                    backImageCard1 = getResources().getIdentifier(discardCards.get(discardCards.size() - 2), "drawable", getPackageName());
                                                    robotFourThreeCardIcons[0].setBackgroundResource(backImageCard1);
                                                } else if (discardCards.size() == 1) {
                                                    robotFourThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                    robotFourThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                    backImageCard1 = getResources().getIdentifier(discardCards.get(discardCards.size() - 1), "drawable", getPackageName());
                                                    robotFourThreeCardIcons[0].setBackgroundResource(backImageCard1);
                                                } else {
                                                    robotFourThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                    robotFourThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                    robotFourThreeCardIcons[0].setVisibility(View.INVISIBLE);
                                                }
                                            } else {
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        int imageResource = getResources().getIdentifier(tempCardBackArray[0], "drawable", getPackageName());
                                                        centerCardViews[checkRobotB].setBackgroundResource(imageResource);
                                                        if(checkRobotB==0){
                                                            firstCenterCards.add(tempCardBackArray[0]);
                                                            Logger.logError(" ROBOT ", "firstcentercard 22 ::" +firstCenterCards.toString());
                                                            if(firstCenterCards.size()==12){
                                                                collectPile(firstCenterCards,checkRobotB,1);
                                                            }
                                                        }else         if(checkRobotB==1){
                                                            secondCenterCards.add(tempCardBackArray[0]);
                                                            Logger.logError(" ROBOT ", "secondcentercard 22 ::" +secondCenterCards.toString());
                                                            if(secondCenterCards.size()==12){
                                                                collectPile(secondCenterCards,checkRobotB,1);
                                                            }
                                                        }else        if(checkRobotB==2){
                                                            thirdCenterCards.add(tempCardBackArray[0]);
                                                            Logger.logError(" ROBOT ", "thirdcentercard 22 ::" +thirdCenterCards.toString());
                                                            if(thirdCenterCards.size()==12){
                                                                collectPile(thirdCenterCards,checkRobotB,1);
                                                            }
                                                        }else        if(checkRobotB==3){
                                                            fourthCenterCards.add(tempCardBackArray[0]);
                                                            Logger.logError(" ROBOT ", "forthcentercard 22 ::" +fourthCenterCards.toString());
                                                            if(fourthCenterCards.size()==12){
                                                                collectPile(fourthCenterCards,checkRobotB,1);
                                                            }
                                                        }
                                                        tempCardBackArray[0] = "-";
                                                        int backImageCard1;
                                                        if (discardCards.size() >= 3) {
                                                            backImageCard1 = getResources().getIdentifier(discardCards.get(discardCards.size() - 1), "drawable", getPackageName());
                                                            robotFourThreeCardIcons[2].setBackgroundResource(backImageCard1);
                                                            backImageCard1 = getResources().getIdentifier(discardCards.get(discardCards.size() - 2), "drawable", getPackageName());
                                                            robotFourThreeCardIcons[1].setBackgroundResource(backImageCard1);
                                                            backImageCard1 = getResources().getIdentifier(discardCards.get(discardCards.size() - 3), "drawable", getPackageName());
                                                            robotFourThreeCardIcons[0].setBackgroundResource(backImageCard1);
                                                        } else if (discardCards.size() == 2) {
                                                            robotFourThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                            backImageCard1 = getResources().getIdentifier(discardCards.get(discardCards.size() - 1), "drawable", getPackageName());
                                                            robotFourThreeCardIcons[1].setBackgroundResource(backImageCard1);
                                                            backImageCard1 = getResources().getIdentifier(discardCards.get(discardCards.size() - 2), "drawable", getPackageName());
                                                            robotFourThreeCardIcons[0].setBackgroundResource(backImageCard1);
                                                        } else if (discardCards.size() == 1) {
                                                            robotFourThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                            robotFourThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                            backImageCard1 = getResources().getIdentifier(discardCards.get(discardCards.size() - 1), "drawable", getPackageName());
                                                            robotFourThreeCardIcons[0].setBackgroundResource(backImageCard1);
                                                        } else {
                                                            robotFourThreeCardIcons[2].setVisibility(View.INVISIBLE);
                                                            robotFourThreeCardIcons[1].setVisibility(View.INVISIBLE);
                                                            robotFourThreeCardIcons[0].setVisibility(View.INVISIBLE);
                                                        }
                                                    }
                                                }, 500);
                                            }
                                        }
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when robotActive is false, when every source is empty or holds "-" on top, or
        // when no top card fits any pile.
        return false;
    }


    /**
     * Stops any animation on animatedImage. It does nothing when none is attached.
     */
    public void clearCardAnimation() {
        if (animatedImage.getAnimation() != null) {
            animatedImage.getAnimation().cancel();
            // The animation is reset before clearAnimation detaches it, so a later start begins
            // from its initial state.
            animatedImage.getAnimation().reset();
            animatedImage.clearAnimation();
        }
    }


}
