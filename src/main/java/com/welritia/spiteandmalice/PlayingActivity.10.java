package com.welritia.spiteandmalice;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import mimelin.Logger;
import mimelin.SoundManager;
import java.util.ArrayList;
import java.util.Random;

/**
 * Computer-turn logic for the game screen. Four piles are kept as string lists, each drawn as a
 * row of three icons. The pile at index 0 is discardCards2 drawn in robotFirstThreeCardIcons, 1 is
 * pendingCards in robotPileViews2, 2 is selectedCards in robotPileViews1, and 3 is discardCards in
 * robotFourThreeCardIcons. This index-to-pile mapping is repeated in every branch below, so
 * changing one pile's position means changing all of them.
 */
public class PlayingActivity extends BaseGameActivity implements View.OnTouchListener, View.OnClickListener, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    private ArrayList<String> pendingCards;
    private ArrayList<String> selectedCards;
    /**
     * Hand slots hold a card name or "-" for an empty slot. playComputerTurn reads indices 0 to 4,
     * so this list must always hold at least five entries, with "-" in place of a removed card
     * rather than a shorter list.
     */
    private ArrayList<String> handCards;
    private ArrayList<String> discardCards;
    private ArrayList<String> deckNames1;
    private float cardScale;
    SoundManager gameManager;
    public Handler uiHandler;
    private TextView statusText;
    private ArrayList<String> discardCards2;
    /**
     * One view per hand slot, index-aligned with handCards. Clearing a slot's background with
     * resource 0 is how a played card disappears from the screen.
     */
    ImageView[] handCardViews = new ImageView[5];
    private ImageView[] robotFirstThreeCardIcons = new ImageView[3];
    private ImageView[] robotPileViews2 = new ImageView[3];
    private ImageView[] robotPileViews1 = new ImageView[3];
    private ImageView[] robotFourThreeCardIcons = new ImageView[3];
    private int[] handSlotValues = new int[5];

    /**
     * Makes at most one move per call and then returns. The first rule that applies wins: fill an
     * empty pile with the highest hand card, then play onto a pile whose top has the same rank,
     * then onto a pile whose top is one rank higher, and otherwise play the highest card onto a
     * random pile. Only the same-rank branch for pile 3's second icon returns true; every other
     * path returns false. When offline, views update at once. When online, the redraw is posted
     * 500 ms later on uiHandler, while the list changes happen immediately.
     */
    public boolean playComputerTurn() {
        // Top card of each of the four piles, "-" when the pile is empty
        deckNames1 = new ArrayList<String>();
        // Each pile starts as "-". A pile list with no cards then compares as empty in both later
        // passes, which share this marker with the hand slots.
        deckNames1.add(deckNames1.size(), "-");
        deckNames1.add(deckNames1.size(), "-");
        deckNames1.add(deckNames1.size(), "-");
        deckNames1.add(deckNames1.size(), "-");

        // Only the last list element counts as the pile's top. Earlier cards are consulted only
        // when the three icons are redrawn.
        if (discardCards2.size() != 0)
            deckNames1.set(0, discardCards2.get(discardCards2.size() - 1));

        if (pendingCards.size() != 0)
            deckNames1.set(1, pendingCards.get(pendingCards.size() - 1));

        if (selectedCards.size() != 0)
            deckNames1.set(2, selectedCards.get(selectedCards.size() - 1));

        if (discardCards.size() != 0)
            deckNames1.set(3, discardCards.get(discardCards.size() - 1));

        // maxInt starts at 0, so a card is chosen only if its parsed rank is above 0. If no hand
        // card qualifies, maxVal stays "-" and maxUser stays 0, and that "-" is what gets appended
        // to the empty pile.
        String maxVal = "-";
        int maxInt = 0, maxUser = 0;

        // An empty pile takes the highest card of the hand
        for (int z = 0; z < 4; z++) {
            if (deckNames1.get(z).equalsIgnoreCase("-")) {
                for (int m = 0; m < 5; m++) {
                    String rs = handCards.get(m);
                    if (!rs.equalsIgnoreCase("-")) {
                        // The rank is everything after the first two characters of the name. For
                        // example, a name whose tail is "12" compares as 12. A name shorter than
                        // two characters would throw here.
                        String maxCrd = String.valueOf(rs.substring(2));

                        // The strict less-than keeps the earliest slot among equal ranks. For
                        // example, ranks 7, 9, 9 in slots 0 to 2 pick slot 1.
                        if (maxInt < parseIntOrDefault(maxCrd)) {
                            maxInt = parseIntOrDefault(maxCrd);
                            maxVal = rs;
                            maxUser = m;

                        }
                    }
                }

                // An empty pile always receives the card into its first icon. The pile was empty,
                // so icon 0 is the correct position whatever the other icons currently show.
                if (z == 0) {
                    animateMove(handCardViews[maxUser], robotFirstThreeCardIcons[0]);
                    discardCards2.add(discardCards2.size(), maxVal);
                    // The hand slot is marked "-" before the delayed redraw, so the card is
                    // already out of the hand when any code runs during the 500 ms wait.
                    handCards.set(maxUser, "-");

                    Logger.logError(" >>>>>> rftcards >>>>", " rftcards    1  :: " + discardCards2.toString());
                    if (uiHandler != null) {
                        // Offline there is no delay. Online, the view change is deferred so that
                        // it follows the animateMove started just above.
                        if (!isConnectedToNetwork()) {
                            // getIdentifier looks up a drawable whose resource name equals the
                            // card string. Card names must therefore match drawable file names
                            // exactly. An unknown name yields 0, which leaves the icon with no
                            // background.
                            int maxVal1Resouce = getResources().getIdentifier(maxVal, "drawable", getPackageName());
                            robotFirstThreeCardIcons[0].setBackgroundResource(maxVal1Resouce);
                            handCardViews[maxUser].setBackgroundResource(0);
                            robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                        } else {
                            // Copies into final locals because the anonymous Runnable can capture
                            // only effectively final values, and maxVal and maxUser change as the
                            // loop runs.
                            final String finalVal = maxVal;
                            final int finalUser = maxUser;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int maxVal1Resouce = getResources().getIdentifier(finalVal, "drawable", getPackageName());
                                    robotFirstThreeCardIcons[0].setBackgroundResource(maxVal1Resouce);
                                    handCardViews[finalUser].setBackgroundResource(0);
                                    robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    // This ends the turn even if other piles are empty too; they are filled on
                    // later calls.
                    return false;
                }

                if (z == 1) {
                    animateMove(handCardViews[maxUser], robotPileViews2[0]);
                    pendingCards.add(pendingCards.size(), maxVal);
                    Logger.logError(" >>>>>> rftcards >>>>", " rftcards    2  :: " + discardCards2.toString());
                    handCards.set(maxUser, "-");
                    if (uiHandler != null) {
                        if (!isConnectedToNetwork()) {
                            int maxVal2Resouce = getResources().getIdentifier(maxVal, "drawable", getPackageName());
                            robotPileViews2[0].setBackgroundResource(maxVal2Resouce);
                            handCardViews[maxUser].setBackgroundResource(0);
                            robotPileViews2[0].setVisibility(View.VISIBLE);
                        } else {
                            final String finalVal = maxVal;
                            final int finalUser = maxUser;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int maxVal2Resouce = getResources().getIdentifier(finalVal, "drawable", getPackageName());
                                    robotPileViews2[0].setBackgroundResource(maxVal2Resouce);
                                    handCardViews[finalUser].setBackgroundResource(0);
                                    robotPileViews2[0].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                }

                if (z == 2) {
                    animateMove(handCardViews[maxUser], robotPileViews1[0]);
                    selectedCards.add(selectedCards.size(), maxVal);
                    handCards.set(maxUser, "-");
                    Logger.logError(" >>>>>> rftcards >>>>", " rftcards    3  :: " + discardCards2.toString());
                    if (uiHandler != null) {
                        if (!isConnectedToNetwork()) {
                            int maxVal3Resouce = getResources().getIdentifier(maxVal, "drawable", getPackageName());
                            robotPileViews1[0].setBackgroundResource(maxVal3Resouce);
                            handCardViews[maxUser].setBackgroundResource(0);
                            robotPileViews1[0].setVisibility(View.VISIBLE);
                        } else {
                            final String finalVal = maxVal;
                            final int finalUser = maxUser;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int maxVal3Resouce = getResources().getIdentifier(finalVal, "drawable", getPackageName());
                                    robotPileViews1[0].setBackgroundResource(maxVal3Resouce);
                                    handCardViews[finalUser].setBackgroundResource(0);
                                    robotPileViews1[0].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                }

                if (z == 3) {
                    animateMove(handCardViews[maxUser], robotFourThreeCardIcons[0]);
                    discardCards.add(discardCards.size(), maxVal);
                    handCards.set(maxUser, "-");
                    Logger.logError(" >>>>>> rftcards >>>>", " rftcards    4  :: " + discardCards2.toString());
                    if (uiHandler != null) {
                        if (!isConnectedToNetwork()) {
                            int maxVal1Resouce = getResources().getIdentifier(maxVal, "drawable", getPackageName());
                            robotFourThreeCardIcons[0].setBackgroundResource(maxVal1Resouce);
                            handCardViews[maxUser].setBackgroundResource(0);
                            robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                        } else {
                            final String finalVal = maxVal;
                            final int finalUser = maxUser;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int maxVal1Resouce = getResources().getIdentifier(finalVal, "drawable", getPackageName());
                                    robotFourThreeCardIcons[0].setBackgroundResource(maxVal1Resouce);
                                    handCardViews[finalUser].setBackgroundResource(0);
                                    robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                }
            }
        }

        // On its first pass this loop sets z to 0 for the same-rank test. The nested one-below
        // loop then reuses z and leaves it at 4, and the random fallback after it always returns.
        // So only pile 0 goes through the same-rank test in this loop. The z == 1 to z == 3
        // same-rank branches are reached only if that flow changes.
        for (int z = 0; z < 4; z++) {
            String rs1 = deckNames1.get(z);
            // A hand card of the same rank as the pile's top card
            if (!rs1.equalsIgnoreCase("-")) {
                // A pile that reached this point is never "-", because the empty-pile pass has
                // already returned for any empty pile.
                String maxCrd1 = String.valueOf(rs1.substring(2));
                for (int m = 0; m < 5; m++) {
                    String rs = handCards.get(m);
                    if (!rs.equalsIgnoreCase("-")) {
                        String maxCrd = String.valueOf(rs.substring(2));
                        // Ranks are compared as numbers after parseIntOrDefault. Two names with
                        // the same rank tail but different first two characters match. For
                        // example, any two cards whose tails parse to 5 are treated as the same
                        // rank.
                        if (parseIntOrDefault(maxCrd1) == parseIntOrDefault(maxCrd) && z == 0) {
                            // Icon visibility, not list size, decides which of the three icons
                            // receives the card. The first hidden icon is filled left to right.
                            if (robotFirstThreeCardIcons[0].getVisibility() != View.VISIBLE) {

                                animateMove(handCardViews[m], robotFirstThreeCardIcons[0]);
                                discardCards2.add(discardCards2.size(), rs);

                                Logger.logError(" >>>>>> rftcards >>>>", " rftcards    5  :: " + discardCards2.toString());
                                handCards.set(m, "-");

                                if (uiHandler != null) {
                                    if (!isConnectedToNetwork()) {
                                        int maxVal1Resouce = getResources().getIdentifier(rs, "drawable", getPackageName());
                                        robotFirstThreeCardIcons[0].setBackgroundResource(maxVal1Resouce);
                                        handCardViews[m].setBackgroundResource(0);
                                        robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                    } else {
                                        // Unlike maxVal, rs is declared inside the loop body and
                                        // never reassigned, so the Runnable can capture it
                                        // directly. Only m needs a final copy.
                                        final int finalM1 = m;
                                        uiHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                int maxVal1Resouce = getResources().getIdentifier(rs, "drawable", getPackageName());
                                                robotFirstThreeCardIcons[0].setBackgroundResource(maxVal1Resouce);
                                                handCardViews[finalM1].setBackgroundResource(0);
                                                robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                            }
                                        }, 500);
                                    }
                                }
                                return false;

                            } else if (robotFirstThreeCardIcons[1].getVisibility() != View.VISIBLE) {
                                animateMove(handCardViews[m], robotFirstThreeCardIcons[1]);
                                discardCards2.add(discardCards2.size(), rs);
                                handCards.set(m, "-");
                                Logger.logError(" >>>>>> rftcards >>>>", " rftcards    6  :: " + discardCards2.toString());
                                if (uiHandler != null) {
                                    if (!isConnectedToNetwork()) {
                                        int maxVal1Resouce = getResources().getIdentifier(rs, "drawable", getPackageName());
                                        robotFirstThreeCardIcons[1].setBackgroundResource(maxVal1Resouce);
                                        handCardViews[m].setBackgroundResource(0);
                                        // Makes icon 0 visible again along with icon 1, so the row
                                        // always shows as a contiguous run from the left.
                                        robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                        robotFirstThreeCardIcons[1].setVisibility(View.VISIBLE);
                                    } else {
                                        final int finalM2 = m;
                                        uiHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                int maxVal1Resouce = getResources().getIdentifier(rs, "drawable", getPackageName());
                                                robotFirstThreeCardIcons[1].setBackgroundResource(maxVal1Resouce);
                                                handCardViews[finalM2].setBackgroundResource(0);
                                                robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                robotFirstThreeCardIcons[1].setVisibility(View.VISIBLE);
                                            }
                                        }, 500);
                                    }
                                }
                                return false;

                            } else if (robotFirstThreeCardIcons[2].getVisibility() != View.VISIBLE) {
                                animateMove(handCardViews[m], robotFirstThreeCardIcons[2]);
                                discardCards2.add(discardCards2.size(), rs);
                                Logger.logError(" >>>>>> rftcards >>>>", " rftcards    7  :: " + discardCards2.toString());
                                handCards.set(m, "-");
                                if (uiHandler != null) {
                                    if (!isConnectedToNetwork()) {
                                        int maxVal1Resouce = getResources().getIdentifier(rs, "drawable", getPackageName());
                                        robotFirstThreeCardIcons[2].setBackgroundResource(maxVal1Resouce);
                                        handCardViews[m].setBackgroundResource(0);
                                        robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                        robotFirstThreeCardIcons[1].setVisibility(View.VISIBLE);
                                        robotFirstThreeCardIcons[2].setVisibility(View.VISIBLE);
                                    } else {
                                        final int finalM3 = m;
                                        uiHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                int maxVal1Resouce = getResources().getIdentifier(rs, "drawable", getPackageName());
                                                robotFirstThreeCardIcons[2].setBackgroundResource(maxVal1Resouce);
                                                handCardViews[finalM3].setBackgroundResource(0);
                                                robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                robotFirstThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                robotFirstThreeCardIcons[2].setVisibility(View.VISIBLE);
                                            }
                                        }, 500);
                                    }
                                }
                                return false;

                            } else if (robotFirstThreeCardIcons[2].getVisibility() == View.VISIBLE) {
                                animateMove(handCardViews[m], robotFirstThreeCardIcons[2]);
                                discardCards2.add(discardCards2.size(), rs);
                                Logger.logError(" >>>>>> rftcards >>>>", " rftcards    8  :: " + discardCards2.toString());
                                handCards.set(m, "-");
                                if (uiHandler != null) {
                                    if (!isConnectedToNetwork()) {
                                        int s = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 1), "drawable", getPackageName());
                                        robotFirstThreeCardIcons[2].setBackgroundResource(s);

                                        int s2 = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 2), "drawable", getPackageName());
                                        robotFirstThreeCardIcons[1].setBackgroundResource(s2);

                                        int s3 = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 3), "drawable", getPackageName());
                                        robotFirstThreeCardIcons[0].setBackgroundResource(s3);

                                        handCardViews[m].setBackgroundResource(0);
                                        robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                        robotFirstThreeCardIcons[1].setVisibility(View.VISIBLE);
                                        robotFirstThreeCardIcons[2].setVisibility(View.VISIBLE);
                                    } else {
                                        final int finalM4 = m;
                                        // The delayed redraw reads the list when it runs, not when
                                        // it is posted. Any card added to the same pile within the
                                        // 500 ms appears in the redraw instead of the one added
                                        // here.
                                        uiHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                int s = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 1), "drawable", getPackageName());
                                                robotFirstThreeCardIcons[2].setBackgroundResource(s);

                                                int s2 = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 2), "drawable", getPackageName());
                                                robotFirstThreeCardIcons[1].setBackgroundResource(s2);

                                                int s3 = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 3), "drawable", getPackageName());
                                                robotFirstThreeCardIcons[0].setBackgroundResource(s3);

                                                handCardViews[finalM4].setBackgroundResource(0);
                                                robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                robotFirstThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                robotFirstThreeCardIcons[2].setVisibility(View.VISIBLE);
                                            }
                                        }, 500);
                                    }
                                    // The return is inside the uiHandler check. With a null
                                    // uiHandler this branch falls through and the search continues
                                    // after the card has already moved.
                                    return false;
                                }

                            } else if (z == 1) {
                                if (robotPileViews2[0].getVisibility() != View.VISIBLE) {
                                    animateMove(handCardViews[m], robotPileViews2[0]);
                                    pendingCards.add(pendingCards.size(), rs);
                                    handCards.set(m, "-");
                                    if (uiHandler != null) {
                                        if (!isConnectedToNetwork()) {
                                            int maxVal1Resouce = getResources().getIdentifier(rs, "drawable", getPackageName());
                                            robotPileViews2[0].setBackgroundResource(maxVal1Resouce);
                                            handCardViews[m].setBackgroundResource(0);
                                            robotPileViews2[0].setVisibility(View.VISIBLE);
                                        } else {
                                            final int finalM5 = m;
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int maxVal1Resouce = getResources().getIdentifier(rs, "drawable", getPackageName());
                                                    robotPileViews2[0].setBackgroundResource(maxVal1Resouce);
                                                    handCardViews[finalM5].setBackgroundResource(0);
                                                    robotPileViews2[0].setVisibility(View.VISIBLE);
                                                }
                                            }, 500);
                                        }
                                        // This code runs after the delayed-or-immediate choice
                                        // whenever uiHandler is non-null. It appends rs to
                                        // pendingCards again and sets the icon right away, so the
                                        // online path's delay does not hold back this icon.
                                        pendingCards.add(pendingCards.size(), rs);
                                        int resId = getResources().getIdentifier(rs, "drawable", getPackageName());
                                        robotPileViews2[0].setBackgroundResource(resId);
                                        handCardViews[m].setBackgroundResource(0);
                                        handCards.set(m, "-");
                                        robotPileViews2[0].setVisibility(View.VISIBLE);
                                    }
                                    return false;
                                } else if (robotPileViews2[1].getVisibility() != View.VISIBLE) {
                                    animateMove(handCardViews[m], robotPileViews2[1]);
                                    pendingCards.add(pendingCards.size(), rs);
                                    handCards.set(m, "-");
                                    if (uiHandler != null) {
                                        if (!isConnectedToNetwork()) {
                                            int resId = getResources().getIdentifier(rs, "drawable", getPackageName());
                                            robotPileViews2[1].setBackgroundResource(resId);
                                            handCardViews[m].setBackgroundResource(0);
                                            robotPileViews2[0].setVisibility(View.VISIBLE);
                                            robotPileViews2[1].setVisibility(View.VISIBLE);
                                        } else {
                                            final int finalM = m;
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int resId = getResources().getIdentifier(rs, "drawable", getPackageName());
                                                    robotPileViews2[1].setBackgroundResource(resId);
                                                    handCardViews[finalM].setBackgroundResource(0);
                                                    robotPileViews2[0].setVisibility(View.VISIBLE);
                                                    robotPileViews2[1].setVisibility(View.VISIBLE);
                                                }
                                            }, 500);
                                        }
                                    }
                                    return false;
                                } else if (robotPileViews2[2].getVisibility() != View.VISIBLE) {
                                    animateMove(handCardViews[m], robotPileViews2[2]);
                                    pendingCards.add(pendingCards.size(), rs);
                                    handCards.set(m, "-");
                                    if (uiHandler != null) {
                                        if (!isConnectedToNetwork()) {
                                            int resId = getResources().getIdentifier(rs, "drawable", getPackageName());
                                            robotPileViews2[2].setBackgroundResource(resId);
                                            handCardViews[m].setBackgroundResource(0);
                                            robotPileViews2[0].setVisibility(View.VISIBLE);
                                            robotPileViews2[1].setVisibility(View.VISIBLE);
                                            robotPileViews2[2].setVisibility(View.VISIBLE);
                                        } else {
                                            final int finalM = m;
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int resId = getResources().getIdentifier(rs, "drawable", getPackageName());
                                                    robotPileViews2[2].setBackgroundResource(resId);
                                                    handCardViews[finalM].setBackgroundResource(0);
                                                    robotPileViews2[0].setVisibility(View.VISIBLE);
                                                    robotPileViews2[1].setVisibility(View.VISIBLE);
                                                    robotPileViews2[2].setVisibility(View.VISIBLE);
                                                }
                                            }, 500);
                                        }
                                    }
                                    return false;
                                } else if (robotPileViews2[2].getVisibility() == View.VISIBLE) {
                                    animateMove(handCardViews[m], robotPileViews2[2]);
                                    pendingCards.add(pendingCards.size(), rs);
                                    handCards.set(m, "-");
                                    if (uiHandler != null) {
                                        if (!isConnectedToNetwork()) {
                                            int s = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 1), "drawable", getPackageName());
                                            robotPileViews2[2].setBackgroundResource(s);

                                            int s2 = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 2), "drawable", getPackageName());
                                            robotPileViews2[1].setBackgroundResource(s2);

                                            int s3 = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 3), "drawable", getPackageName());
                                            robotPileViews2[0].setBackgroundResource(s3);

                                            handCardViews[m].setBackgroundResource(0);
                                            robotPileViews2[0].setVisibility(View.VISIBLE);
                                            robotPileViews2[1].setVisibility(View.VISIBLE);
                                            robotPileViews2[2].setVisibility(View.VISIBLE);
                                        } else {
                                            final int finalM = m;
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int s = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 1), "drawable", getPackageName());
                                                    robotPileViews2[2].setBackgroundResource(s);

                                                    int s2 = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 2), "drawable", getPackageName());
                                                    robotPileViews2[1].setBackgroundResource(s2);

                                                    int s3 = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 3), "drawable", getPackageName());
                                                    robotPileViews2[0].setBackgroundResource(s3);

                                                    handCardViews[finalM].setBackgroundResource(0);
                                                    robotPileViews2[0].setVisibility(View.VISIBLE);
                                                    robotPileViews2[1].setVisibility(View.VISIBLE);
                                                    robotPileViews2[2].setVisibility(View.VISIBLE);
                                                }
                                            }, 500);
                                        }
                                    }
                                    return false;
                                }
                            } else if (z == 2) {
                                if (robotPileViews1[0].getVisibility() != View.VISIBLE) {
                                    animateMove(handCardViews[m], robotPileViews1[0]);
                                    selectedCards.add(selectedCards.size(), rs);
                                    handCards.set(m, "-");
                                    if (uiHandler != null) {
                                        if (!isConnectedToNetwork()) {
                                            int resId = getResources().getIdentifier(rs, "drawable", getPackageName());
                                            robotPileViews1[0].setBackgroundResource(resId);
                                            handCardViews[m].setBackgroundResource(0);
                                            robotPileViews1[0].setVisibility(View.VISIBLE);
                                        } else {
                                            final int finalM = m;
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int resId = getResources().getIdentifier(rs, "drawable", getPackageName());
                                                    robotPileViews1[0].setBackgroundResource(resId);
                                                    handCardViews[finalM].setBackgroundResource(0);
                                                    robotPileViews1[0].setVisibility(View.VISIBLE);
                                                }
                                            }, 500);
                                        }
                                    }
                                    return false;
                                } else if (robotPileViews1[1].getVisibility() != View.VISIBLE) {
                                    animateMove(handCardViews[m], robotPileViews1[1]);
                                    selectedCards.add(selectedCards.size(), rs);
                                    handCards.set(m, "-");
                                    if (uiHandler != null) {
                                        if (!isConnectedToNetwork()) {
                                            int resId = getResources().getIdentifier(rs, "drawable", getPackageName());
                                            robotPileViews1[1].setBackgroundResource(resId);
                                            handCardViews[m].setBackgroundResource(0);
                                            robotPileViews1[0].setVisibility(View.VISIBLE);
                                            robotPileViews1[1].setVisibility(View.VISIBLE);
                                        } else {
                                            final int finalM = m;
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int resId = getResources().getIdentifier(rs, "drawable", getPackageName());
                                                    robotPileViews1[1].setBackgroundResource(resId);
                                                    handCardViews[finalM].setBackgroundResource(0);
                                                    robotPileViews1[0].setVisibility(View.VISIBLE);
                                                    robotPileViews1[1].setVisibility(View.VISIBLE);
                                                }
                                            }, 500);
                                        }
                                    }
                                    return false;
                                } else if (robotPileViews1[2].getVisibility() != View.VISIBLE) {
                                    animateMove(handCardViews[m], robotPileViews1[2]);
                                    selectedCards.add(selectedCards.size(), rs);
                                    handCards.set(m, "-");
                                    if (uiHandler != null) {
                                        if (!isConnectedToNetwork()) {
                                            int resId = getResources().getIdentifier(rs, "drawable", getPackageName());
                                            robotPileViews1[2].setBackgroundResource(resId);
                                            handCardViews[m].setBackgroundResource(0);
                                            robotPileViews1[0].setVisibility(View.VISIBLE);
                                            robotPileViews1[1].setVisibility(View.VISIBLE);
                                            robotPileViews1[2].setVisibility(View.VISIBLE);
                                        } else {
                                            final int finalM = m;
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int resId = getResources().getIdentifier(rs, "drawable", getPackageName());
                                                    robotPileViews1[2].setBackgroundResource(resId);
                                                    handCardViews[finalM].setBackgroundResource(0);
                                                    robotPileViews1[0].setVisibility(View.VISIBLE);
                                                    robotPileViews1[1].setVisibility(View.VISIBLE);
                                                    robotPileViews1[2].setVisibility(View.VISIBLE);
                                                }
                                            }, 500);
                                        }
                                    }
                                    return false;
                                } else if (robotPileViews1[2].getVisibility() == View.VISIBLE) {
                                    animateMove(handCardViews[m], robotPileViews1[2]);
                                    selectedCards.add(selectedCards.size(), rs);
                                    handCards.set(m, "-");
                                    if (uiHandler != null) {
                                        if (!isConnectedToNetwork()) {
                                            int s = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 1), "drawable", getPackageName());
                                            robotPileViews1[2].setBackgroundResource(s);

                                            int s2 = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 2), "drawable", getPackageName());
                                            robotPileViews1[1].setBackgroundResource(s2);

                                            int s3 = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 3), "drawable", getPackageName());
                                            robotPileViews1[0].setBackgroundResource(s3);

                                            handCardViews[m].setBackgroundResource(0);
                                            robotPileViews1[0].setVisibility(View.VISIBLE);
                                            robotPileViews1[1].setVisibility(View.VISIBLE);
                                            robotPileViews1[2].setVisibility(View.VISIBLE);
                                        } else {
                                            final int finalM = m;
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int s = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 1), "drawable", getPackageName());
                                                    robotPileViews1[2].setBackgroundResource(s);

                                                    int s2 = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 2), "drawable", getPackageName());
                                                    robotPileViews1[1].setBackgroundResource(s2);

                                                    int s3 = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 3), "drawable", getPackageName());
                                                    robotPileViews1[0].setBackgroundResource(s3);

                                                    handCardViews[finalM].setBackgroundResource(0);
                                                    robotPileViews1[0].setVisibility(View.VISIBLE);
                                                    robotPileViews1[1].setVisibility(View.VISIBLE);
                                                    robotPileViews1[2].setVisibility(View.VISIBLE);
                                                }
                                            }, 500);
                                        }
                                    }
                                    return false;
                                }
                            } else if (z == 3) {
                                if (robotFourThreeCardIcons[0].getVisibility() != View.VISIBLE) {
                                    animateMove(handCardViews[m], robotFourThreeCardIcons[0]);
                                    discardCards.add(discardCards.size(), rs);
                                    handCards.set(m, "-");
                                    if (uiHandler != null) {
                                        if (!isConnectedToNetwork()) {
                                            int resId = getResources().getIdentifier(rs, "drawable", getPackageName());
                                            robotFourThreeCardIcons[0].setBackgroundResource(resId);
                                            handCardViews[m].setBackgroundResource(0);
                                            robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                        } else {
                                            final int finalM = m;
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int resId = getResources().getIdentifier(rs, "drawable", getPackageName());
                                                    robotFourThreeCardIcons[0].setBackgroundResource(resId);
                                                    handCardViews[finalM].setBackgroundResource(0);
                                                    robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                }
                                            }, 500);
                                        }
                                    }
                                    return false;
                                } else if (robotFourThreeCardIcons[1].getVisibility() != View.VISIBLE) {
                                    animateMove(handCardViews[m], robotFourThreeCardIcons[1]);
                                    discardCards.add(discardCards.size(), rs);
                                    handCards.set(m, "-");
                                    if (uiHandler != null) {
                                        if (!isConnectedToNetwork()) {
                                            int resId = getResources().getIdentifier(rs, "drawable", getPackageName());
                                            robotFourThreeCardIcons[1].setBackgroundResource(resId);
                                            handCardViews[m].setBackgroundResource(0);
                                            robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                            robotFourThreeCardIcons[1].setVisibility(View.VISIBLE);
                                        } else {
                                            final int finalM = m;
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int resId = getResources().getIdentifier(rs, "drawable", getPackageName());
                                                    robotFourThreeCardIcons[1].setBackgroundResource(resId);
                                                    handCardViews[finalM].setBackgroundResource(0);
                                                    robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                    robotFourThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                }
                                            }, 500);
                                        }
                                    }
                                    // This is the single path in the method that returns true.
                                    return true;
                                } else if (robotFourThreeCardIcons[2].getVisibility() != View.VISIBLE) {
                                    animateMove(handCardViews[m], robotFourThreeCardIcons[2]);
                                    discardCards.add(discardCards.size(), rs);
                                    handCards.set(m, "-");
                                    if (uiHandler != null) {
                                        if (!isConnectedToNetwork()) {
                                            int resId = getResources().getIdentifier(rs, "drawable", getPackageName());
                                            robotFourThreeCardIcons[2].setBackgroundResource(resId);
                                            handCardViews[m].setBackgroundResource(0);
                                            robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                            robotFourThreeCardIcons[1].setVisibility(View.VISIBLE);
                                            robotFourThreeCardIcons[2].setVisibility(View.VISIBLE);
                                        } else {
                                            final int finalM = m;
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int resId = getResources().getIdentifier(rs, "drawable", getPackageName());
                                                    robotFourThreeCardIcons[2].setBackgroundResource(resId);
                                                    handCardViews[finalM].setBackgroundResource(0);
                                                    robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                    robotFourThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                    robotFourThreeCardIcons[2].setVisibility(View.VISIBLE);
                                                }
                                            }, 500);
                                        }
                                    }
                                    return false;
                                } else if (robotFourThreeCardIcons[2].getVisibility() == View.VISIBLE) {
                                    animateMove(handCardViews[m], robotFourThreeCardIcons[2]);
                                    discardCards.add(discardCards.size(), rs);
                                    handCards.set(m, "-");
                                    if (uiHandler != null) {
                                        if (!isConnectedToNetwork()) {
                                            int s = getResources().getIdentifier(discardCards.get(discardCards.size() - 1), "drawable", getPackageName());
                                            robotFourThreeCardIcons[2].setBackgroundResource(s);

                                            int s2 = getResources().getIdentifier(discardCards.get(discardCards.size() - 2), "drawable", getPackageName());
                                            robotFourThreeCardIcons[1].setBackgroundResource(s2);

                                            int s3 = getResources().getIdentifier(discardCards.get(discardCards.size() - 3), "drawable", getPackageName());
                                            robotFourThreeCardIcons[0].setBackgroundResource(s3);

                                            handCardViews[m].setBackgroundResource(0);
                                            robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                            robotFourThreeCardIcons[1].setVisibility(View.VISIBLE);
                                            robotFourThreeCardIcons[2].setVisibility(View.VISIBLE);
                                        } else {
                                            final int finalM = m;
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int s = getResources().getIdentifier(discardCards.get(discardCards.size() - 1), "drawable", getPackageName());
                                                    robotFourThreeCardIcons[2].setBackgroundResource(s);

                                                    int s2 = getResources().getIdentifier(discardCards.get(discardCards.size() - 2), "drawable", getPackageName());
                                                    robotFourThreeCardIcons[1].setBackgroundResource(s2);

                                                    int s3 = getResources().getIdentifier(discardCards.get(discardCards.size() - 3), "drawable", getPackageName());
                                                    robotFourThreeCardIcons[0].setBackgroundResource(s3);

                                                    handCardViews[finalM].setBackgroundResource(0);
                                                    robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                    robotFourThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                    robotFourThreeCardIcons[2].setVisibility(View.VISIBLE);
                                                }
                                            }, 500);
                                        }
                                    }
                                    return false;
                                }
                            }
                        }
                    }
                }
            }

            // A hand card one rank below the pile's top card
            for (z = 0; z < 4; z++) {
                String rs2 = deckNames1.get(z);
                if (!rs2.equalsIgnoreCase("-")) {
                    String maxCrd2 = String.valueOf(rs2.substring(2));
                    for (int m = 0; m < 5; m++) {
                        String rs = handCards.get(m);
                        if (!rs.equalsIgnoreCase("-")) {
                            String maxCrd = String.valueOf(rs.substring(2));
                            // No wrap-around is applied. A top of rank 1 looks for rank 0, which
                            // is whatever parseIntOrDefault returns for a name that does not
                            // parse.
                            if (parseIntOrDefault(maxCrd2) - 1 == parseIntOrDefault(maxCrd)) {
                                if (z == 0) {
                                    // Icon 0 is skipped here. This pass can only reach a non-empty
                                    // pile, so it starts at icon 1, on the assumption that icon 0
                                    // already shows that pile's top.
                                    if (robotFirstThreeCardIcons[1].getVisibility() != View.VISIBLE) {
                                        animateMove(handCardViews[m], robotFirstThreeCardIcons[1]);
                                        discardCards2.add(discardCards2.size(), rs);
                                        handCards.set(m, "-");
                                        if (uiHandler != null) {
                                            if (!isConnectedToNetwork()) {
                                                int resId = getResources().getIdentifier(rs, "drawable", getPackageName());
                                                robotFirstThreeCardIcons[1].setBackgroundResource(resId);
                                                handCardViews[m].setBackgroundResource(0);
                                                robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                robotFirstThreeCardIcons[1].setVisibility(View.VISIBLE);
                                            } else {
                                                final int finalM = m;
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        int resId = getResources().getIdentifier(rs, "drawable", getPackageName());
                                                        robotFirstThreeCardIcons[1].setBackgroundResource(resId);
                                                        handCardViews[finalM].setBackgroundResource(0);
                                                        robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                        robotFirstThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                    }
                                                }, 500);
                                            }
                                        }
                                        return false;
                                    } else if (robotFirstThreeCardIcons[2].getVisibility() != View.VISIBLE) {
                                        animateMove(handCardViews[m], robotFirstThreeCardIcons[2]);
                                        discardCards2.add(discardCards2.size(), rs);
                                        handCards.set(m, "-");
                                        if (uiHandler != null) {
                                            if (!isConnectedToNetwork()) {
                                                int resId = getResources().getIdentifier(rs, "drawable", getPackageName());
                                                robotFirstThreeCardIcons[2].setBackgroundResource(resId);
                                                handCardViews[m].setBackgroundResource(0);
                                                robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                robotFirstThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                robotFirstThreeCardIcons[2].setVisibility(View.VISIBLE);
                                            } else {
                                                final int finalM = m;
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        int resId = getResources().getIdentifier(rs, "drawable", getPackageName());
                                                        robotFirstThreeCardIcons[2].setBackgroundResource(resId);
                                                        handCardViews[finalM].setBackgroundResource(0);
                                                        robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                        robotFirstThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                        robotFirstThreeCardIcons[2].setVisibility(View.VISIBLE);
                                                    }
                                                }, 500);
                                            }
                                        }
                                        return false;
                                    } else if (robotFirstThreeCardIcons[2].getVisibility() == View.VISIBLE) {
                                        animateMove(handCardViews[m], robotFirstThreeCardIcons[2]);
                                        discardCards2.add(discardCards2.size(), rs);
                                        handCards.set(m, "-");
                                        if (uiHandler != null) {
                                            if (!isConnectedToNetwork()) {
                                                int s = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 1), "drawable", getPackageName());
                                                robotFirstThreeCardIcons[2].setBackgroundResource(s);

                                                int s2 = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 2), "drawable", getPackageName());
                                                robotFirstThreeCardIcons[1].setBackgroundResource(s2);

                                                int s3 = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 3), "drawable", getPackageName());
                                                robotFirstThreeCardIcons[0].setBackgroundResource(s3);

                                                handCardViews[m].setBackgroundResource(0);
                                                robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                robotFirstThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                robotFirstThreeCardIcons[2].setVisibility(View.VISIBLE);
                                            } else {
                                                final int finalM = m;
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        int s = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 1), "drawable", getPackageName());
                                                        robotFirstThreeCardIcons[2].setBackgroundResource(s);

                                                        int s2 = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 2), "drawable", getPackageName());
                                                        robotFirstThreeCardIcons[1].setBackgroundResource(s2);

                                                        int s3 = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 3), "drawable", getPackageName());
                                                        robotFirstThreeCardIcons[0].setBackgroundResource(s3);

                                                        handCardViews[finalM].setBackgroundResource(0);
                                                        robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                        robotFirstThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                        robotFirstThreeCardIcons[2].setVisibility(View.VISIBLE);
                                                    }
                                                }, 500);
                                            }
                                        }
                                        return false;
                                    }
                                } else if (z == 1) {
                                    if (robotPileViews2[1].getVisibility() != View.VISIBLE) {
                                        animateMove(handCardViews[m], robotPileViews2[1]);
                                        pendingCards.add(pendingCards.size(), rs);
                                        handCards.set(m, "-");
                                        if (uiHandler != null) {
                                            if (!isConnectedToNetwork()) {
                                                int resId = getResources().getIdentifier(rs, "drawable", getPackageName());
                                                robotPileViews2[1].setBackgroundResource(resId);
                                                handCardViews[m].setBackgroundResource(0);
                                                robotPileViews2[0].setVisibility(View.VISIBLE);
                                                robotPileViews2[1].setVisibility(View.VISIBLE);
                                            } else {
                                                final int finalM = m;
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        int resId = getResources().getIdentifier(rs, "drawable", getPackageName());
                                                        robotPileViews2[1].setBackgroundResource(resId);
                                                        handCardViews[finalM].setBackgroundResource(0);
                                                        robotPileViews2[0].setVisibility(View.VISIBLE);
                                                        robotPileViews2[1].setVisibility(View.VISIBLE);
                                                    }
                                                }, 500);
                                            }
                                        }
                                        return false;
                                    } else if (robotPileViews2[2].getVisibility() != View.VISIBLE) {
                                        animateMove(handCardViews[m], robotPileViews2[2]);
                                        pendingCards.add(pendingCards.size(), rs);
                                        handCards.set(m, "-");
                                        if (uiHandler != null) {
                                            if (!isConnectedToNetwork()) {
                                                int resId = getResources().getIdentifier(rs, "drawable", getPackageName());
                                                robotPileViews2[2].setBackgroundResource(resId);
                                                handCardViews[m].setBackgroundResource(0);
                                                robotPileViews2[0].setVisibility(View.VISIBLE);
                                                robotPileViews2[1].setVisibility(View.VISIBLE);
                                                robotPileViews2[2].setVisibility(View.VISIBLE);
                                            } else {
                                                final int finalM = m;
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        int resId = getResources().getIdentifier(rs, "drawable", getPackageName());
                                                        robotPileViews2[2].setBackgroundResource(resId);
                                                        handCardViews[finalM].setBackgroundResource(0);
                                                        robotPileViews2[0].setVisibility(View.VISIBLE);
                                                        robotPileViews2[1].setVisibility(View.VISIBLE);
                                                        robotPileViews2[2].setVisibility(View.VISIBLE);
                                                    }
                                                }, 500);
                                            }
                                        }
                                        return false;
                                    } else if (robotPileViews2[2].getVisibility() == View.VISIBLE) {
                                        animateMove(handCardViews[m], robotPileViews2[2]);
                                        pendingCards.add(pendingCards.size(), rs);
                                        handCards.set(m, "-");
                                        if (uiHandler != null) {
                                            if (!isConnectedToNetwork()) {
                                                int s = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 1), "drawable", getPackageName());
                                                robotPileViews2[2].setBackgroundResource(s);

                                                int s2 = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 2), "drawable", getPackageName());
                                                robotPileViews2[1].setBackgroundResource(s2);

                                                int s3 = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 3), "drawable", getPackageName());
                                                robotPileViews2[0].setBackgroundResource(s3);

                                                handCardViews[m].setBackgroundResource(0);
                                                robotPileViews2[0].setVisibility(View.VISIBLE);
                                                robotPileViews2[1].setVisibility(View.VISIBLE);
                                                robotPileViews2[2].setVisibility(View.VISIBLE);
                                            } else {
                                                final int finalM = m;
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        int s = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 1), "drawable", getPackageName());
                                                        robotPileViews2[2].setBackgroundResource(s);

                                                        int s2 = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 2), "drawable", getPackageName());
                                                        robotPileViews2[1].setBackgroundResource(s2);

                                                        int s3 = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 3), "drawable", getPackageName());
                                                        robotPileViews2[0].setBackgroundResource(s3);

                                                        handCardViews[finalM].setBackgroundResource(0);
                                                        robotPileViews2[0].setVisibility(View.VISIBLE);
                                                        robotPileViews2[1].setVisibility(View.VISIBLE);
                                                        robotPileViews2[2].setVisibility(View.VISIBLE);
                                                    }
                                                }, 500);
                                            }
                                        }
                                        return false;
                                    }
                                } else if (z == 2) {
                                    if (robotPileViews1[1].getVisibility() != View.VISIBLE) {
                                        animateMove(handCardViews[m], robotPileViews1[1]);
                                        selectedCards.add(selectedCards.size(), rs);
                                        handCards.set(m, "-");
                                        if (uiHandler != null) {
                                            if (!isConnectedToNetwork()) {
                                                int resId = getResources().getIdentifier(rs, "drawable", getPackageName());
                                                robotPileViews1[1].setBackgroundResource(resId);
                                                handCardViews[m].setBackgroundResource(0);
                                                robotPileViews1[0].setVisibility(View.VISIBLE);
                                                robotPileViews1[1].setVisibility(View.VISIBLE);
                                            } else {
                                                final int finalM = m;
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        int resId = getResources().getIdentifier(rs, "drawable", getPackageName());
                                                        robotPileViews1[1].setBackgroundResource(resId);
                                                        handCardViews[finalM].setBackgroundResource(0);
                                                        robotPileViews1[0].setVisibility(View.VISIBLE);
                                                        robotPileViews1[1].setVisibility(View.VISIBLE);
                                                    }
                                                }, 500);
                                            }
                                        }
                                        return false;
                                    } else if (robotPileViews1[2].getVisibility() != View.VISIBLE) {
                                        animateMove(handCardViews[m], robotPileViews1[2]);
                                        selectedCards.add(selectedCards.size(), rs);
                                        handCards.set(m, "-");
                                        if (uiHandler != null) {
                                            if (!isConnectedToNetwork()) {
                                                int resId = getResources().getIdentifier(rs, "drawable", getPackageName());
                                                robotPileViews1[2].setBackgroundResource(resId);
                                                handCardViews[m].setBackgroundResource(0);
                                                robotPileViews1[0].setVisibility(View.VISIBLE);
                                                robotPileViews1[1].setVisibility(View.VISIBLE);
                                                robotPileViews1[2].setVisibility(View.VISIBLE);
                                            } else {
                                                final int finalM = m;
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        int resId = getResources().getIdentifier(rs, "drawable", getPackageName());
                                                        robotPileViews1[2].setBackgroundResource(resId);
                                                        handCardViews[finalM].setBackgroundResource(0);
                                                        robotPileViews1[0].setVisibility(View.VISIBLE);
                                                        robotPileViews1[1].setVisibility(View.VISIBLE);
                                                        robotPileViews1[2].setVisibility(View.VISIBLE);
                                                    }
                                                }, 500);
                                            }
                                        }
                                        return false;
                                    } else if (robotPileViews1[2].getVisibility() == View.VISIBLE) {
                                        animateMove(handCardViews[m], robotPileViews1[2]);
                                        selectedCards.add(selectedCards.size(), rs);
                                        handCards.set(m, "-");
                                        if (uiHandler != null) {
                                            if (!isConnectedToNetwork()) {
                                                int s = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 1), "drawable", getPackageName());
                                                robotPileViews1[2].setBackgroundResource(s);

                                                int s2 = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 2), "drawable", getPackageName());
                                                robotPileViews1[1].setBackgroundResource(s2);

                                                int s3 = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 3), "drawable", getPackageName());
                                                robotPileViews1[0].setBackgroundResource(s3);

                                                handCardViews[m].setBackgroundResource(0);
                                                robotPileViews1[0].setVisibility(View.VISIBLE);
                                                robotPileViews1[1].setVisibility(View.VISIBLE);
                                                robotPileViews1[2].setVisibility(View.VISIBLE);
                                            } else {
                                                final int finalM = m;
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        int s = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 1), "drawable", getPackageName());
                                                        robotPileViews1[2].setBackgroundResource(s);

                                                        int s2 = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 2), "drawable", getPackageName());
                                                        robotPileViews1[1].setBackgroundResource(s2);

                                                        int s3 = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 3), "drawable", getPackageName());
                                                        robotPileViews1[0].setBackgroundResource(s3);

                                                        handCardViews[finalM].setBackgroundResource(0);
                                                        robotPileViews1[0].setVisibility(View.VISIBLE);
                                                        robotPileViews1[1].setVisibility(View.VISIBLE);
                                                        robotPileViews1[2].setVisibility(View.VISIBLE);
                                                    }
                                                }, 500);
                                            }
                                        }
                                        return false;
                                    }
                                } else if (z == 3) {
                                    if (robotFourThreeCardIcons[1].getVisibility() != View.VISIBLE) {
                                        animateMove(handCardViews[m], robotFourThreeCardIcons[1]);
                                        discardCards.add(discardCards.size(), rs);
                                        handCards.set(m, "-");
                                        if (uiHandler != null) {
                                            if (!isConnectedToNetwork()) {
                                                int resId = getResources().getIdentifier(rs, "drawable", getPackageName());
                                                robotFourThreeCardIcons[1].setBackgroundResource(resId);
                                                handCardViews[m].setBackgroundResource(0);
                                                robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                robotFourThreeCardIcons[1].setVisibility(View.VISIBLE);
                                            } else {
                                                final int finalM = m;
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        int resId = getResources().getIdentifier(rs, "drawable", getPackageName());
                                                        robotFourThreeCardIcons[1].setBackgroundResource(resId);
                                                        handCardViews[finalM].setBackgroundResource(0);
                                                        robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                        robotFourThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                    }
                                                }, 500);
                                            }
                                        }
                                        return false;
                                    } else if (robotFourThreeCardIcons[2].getVisibility() != View.VISIBLE) {
                                        animateMove(handCardViews[m], robotFourThreeCardIcons[2]);
                                        discardCards.add(discardCards.size(), rs);
                                        handCards.set(m, "-");
                                        if (uiHandler != null) {
                                            if (!isConnectedToNetwork()) {
                                                int resId = getResources().getIdentifier(rs, "drawable", getPackageName());
                                                robotFourThreeCardIcons[2].setBackgroundResource(resId);
                                                handCardViews[m].setBackgroundResource(0);
                                                robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                robotFourThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                robotFourThreeCardIcons[2].setVisibility(View.VISIBLE);
                                            } else {
                                                final int finalM = m;
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        int resId = getResources().getIdentifier(rs, "drawable", getPackageName());
                                                        robotFourThreeCardIcons[2].setBackgroundResource(resId);
                                                        handCardViews[finalM].setBackgroundResource(0);
                                                        robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                        robotFourThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                        robotFourThreeCardIcons[2].setVisibility(View.VISIBLE);
                                                    }
                                                }, 500);
                                            }
                                        }
                                        return false;
                                    } else if (robotFourThreeCardIcons[2].getVisibility() == View.VISIBLE) {
                                        animateMove(handCardViews[m], robotFourThreeCardIcons[2]);
                                        discardCards.add(discardCards.size(), rs);
                                        handCards.set(m, "-");
                                        if (uiHandler != null) {
                                            if (!isConnectedToNetwork()) {
                                                int s = getResources().getIdentifier(discardCards.get(discardCards.size() - 1), "drawable", getPackageName());
                                                robotFourThreeCardIcons[2].setBackgroundResource(s);

                                                int s2 = getResources().getIdentifier(discardCards.get(discardCards.size() - 2), "drawable", getPackageName());
                                                robotFourThreeCardIcons[1].setBackgroundResource(s2);

                                                int s3 = getResources().getIdentifier(discardCards.get(discardCards.size() - 3), "drawable", getPackageName());
                                                robotFourThreeCardIcons[0].setBackgroundResource(s3);

                                                handCardViews[m].setBackgroundResource(0);
                                                robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                robotFourThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                robotFourThreeCardIcons[2].setVisibility(View.VISIBLE);
                                            } else {
                                                final int finalM = m;
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // This delayed redraw checks that discardCards is
                                                        // non-empty before reading from it. It still reads
                                                        // the last three entries, so it assumes at least
                                                        // three when it runs.
                                                        if (discardCards.size() != 0) {
                                                            int s = getResources().getIdentifier(discardCards.get(discardCards.size() - 1), "drawable", getPackageName());
                                                            robotFourThreeCardIcons[2].setBackgroundResource(s);

                                                            int s2 = getResources().getIdentifier(discardCards.get(discardCards.size() - 2), "drawable", getPackageName());
                                                            robotFourThreeCardIcons[1].setBackgroundResource(s2);

                                                            int s3 = getResources().getIdentifier(discardCards.get(discardCards.size() - 3), "drawable", getPackageName());
                                                            robotFourThreeCardIcons[0].setBackgroundResource(s3);

                                                            handCardViews[finalM].setBackgroundResource(0);
                                                            robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                                            robotFourThreeCardIcons[1].setVisibility(View.VISIBLE);
                                                            robotFourThreeCardIcons[2].setVisibility(View.VISIBLE);
                                                        }
                                                    }
                                                }, 500);
                                            }
                                        }
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // No other move: the highest hand card goes onto a randomly chosen pile
            String bestVal = "-";
            int bestInt = 0;
            int bestSlot = 0;
            for (int k = 0; k < 5; k++) {
                String rs = handCards.get(k);
                if (!rs.equalsIgnoreCase("-")) {
                    String maxCrd = String.valueOf(rs.substring(2));
                    if (bestInt < parseIntOrDefault(maxCrd)) {
                        bestInt = parseIntOrDefault(maxCrd);
                        bestSlot = k;
                        bestVal = rs;
                    }
                }
            }
            // A new Random is created on each call. nextInt(4) gives 0 to 3, one value per pile,
            // so every value reaches one of the four branches below.
            int row = new Random().nextInt(4);
            if (row == 0) {
                Logger.logError("  kim lee  >>>>>>  0000 ", "   row no  == 0                 >>>>>>   row no ::   " + row);
                if (robotFirstThreeCardIcons[0].getVisibility() != View.VISIBLE) {
                    animateMove(handCardViews[bestSlot], robotFirstThreeCardIcons[0]);
                    discardCards2.add(discardCards2.size(), bestVal);
                    handCards.set(bestSlot, "-");
                    if (uiHandler != null) {
                        // In the first two icon branches of pile 0, the immediate update runs when
                        // the device is connected and the delayed one runs when offline. This is
                        // the reverse of every other branch.
                        if (isConnectedToNetwork()) {
                            int resId = getResources().getIdentifier(bestVal, "drawable", getPackageName());
                            robotFirstThreeCardIcons[0].setBackgroundResource(resId);
                            handCardViews[bestSlot].setBackgroundResource(0);
                            robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                        } else {
                            final String finalVal = bestVal;
                            final int finalSlot = bestSlot;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int resId = getResources().getIdentifier(finalVal, "drawable", getPackageName());
                                    robotFirstThreeCardIcons[0].setBackgroundResource(resId);
                                    handCardViews[finalSlot].setBackgroundResource(0);
                                    robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                } else if (robotFirstThreeCardIcons[1].getVisibility() != View.VISIBLE) {
                    animateMove(handCardViews[bestSlot], robotFirstThreeCardIcons[1]);
                    discardCards2.add(discardCards2.size(), bestVal);
                    handCards.set(bestSlot, "-");
                    if (uiHandler != null) {
                        if (isConnectedToNetwork()) {
                            int resId = getResources().getIdentifier(bestVal, "drawable", getPackageName());
                            robotFirstThreeCardIcons[1].setBackgroundResource(resId);
                            handCardViews[bestSlot].setBackgroundResource(0);
                            robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                            robotFirstThreeCardIcons[1].setVisibility(View.VISIBLE);
                        } else {
                            final String finalVal = bestVal;
                            final int finalSlot = bestSlot;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int resId = getResources().getIdentifier(finalVal, "drawable", getPackageName());
                                    robotFirstThreeCardIcons[1].setBackgroundResource(resId);
                                    handCardViews[finalSlot].setBackgroundResource(0);
                                    robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                    robotFirstThreeCardIcons[1].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                } else if (robotFirstThreeCardIcons[2].getVisibility() != View.VISIBLE) {
                    animateMove(handCardViews[bestSlot], robotFirstThreeCardIcons[2]);
                    discardCards2.add(discardCards2.size(), bestVal);
                    handCards.set(bestSlot, "-");
                    if (uiHandler != null) {
                        if (!isConnectedToNetwork()) {
                            int resId = getResources().getIdentifier(bestVal, "drawable", getPackageName());
                            robotFirstThreeCardIcons[2].setBackgroundResource(resId);
                            handCardViews[bestSlot].setBackgroundResource(0);
                            robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                            robotFirstThreeCardIcons[1].setVisibility(View.VISIBLE);
                            robotFirstThreeCardIcons[2].setVisibility(View.VISIBLE);
                        } else {
                            final String finalVal = bestVal;
                            final int finalSlot = bestSlot;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int resId = getResources().getIdentifier(finalVal, "drawable", getPackageName());
                                    robotFirstThreeCardIcons[2].setBackgroundResource(resId);
                                    handCardViews[finalSlot].setBackgroundResource(0);
                                    robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                    robotFirstThreeCardIcons[1].setVisibility(View.VISIBLE);
                                    robotFirstThreeCardIcons[2].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                } else if (robotFirstThreeCardIcons[2].getVisibility() == View.VISIBLE) {
                    animateMove(handCardViews[bestSlot], robotFirstThreeCardIcons[2]);
                    discardCards2.add(discardCards2.size(), bestVal);
                    handCards.set(bestSlot, "-");
                    if (uiHandler != null) {
                        if (!isConnectedToNetwork()) {
                            int s = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 1), "drawable", getPackageName());
                            robotFirstThreeCardIcons[2].setBackgroundResource(s);

                            int s2 = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 2), "drawable", getPackageName());
                            robotFirstThreeCardIcons[1].setBackgroundResource(s2);

                            int s3 = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 3), "drawable", getPackageName());
                            robotFirstThreeCardIcons[0].setBackgroundResource(s3);

                            handCardViews[bestSlot].setBackgroundResource(0);
                            robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                            robotFirstThreeCardIcons[1].setVisibility(View.VISIBLE);
                            robotFirstThreeCardIcons[2].setVisibility(View.VISIBLE);
                        } else {
                            // Only the slot needs a final copy. The redraw takes its cards from
                            // discardCards2 at run time rather than from bestVal.
                            final int finalSlot = bestSlot;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int s = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 1), "drawable", getPackageName());
                                    robotFirstThreeCardIcons[2].setBackgroundResource(s);

                                    int s2 = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 2), "drawable", getPackageName());
                                    robotFirstThreeCardIcons[1].setBackgroundResource(s2);

                                    int s3 = getResources().getIdentifier(discardCards2.get(discardCards2.size() - 3), "drawable", getPackageName());
                                    robotFirstThreeCardIcons[0].setBackgroundResource(s3);

                                    handCardViews[finalSlot].setBackgroundResource(0);
                                    robotFirstThreeCardIcons[0].setVisibility(View.VISIBLE);
                                    robotFirstThreeCardIcons[1].setVisibility(View.VISIBLE);
                                    robotFirstThreeCardIcons[2].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                }
            } else if (row == 1) {
                Logger.logError("  kim lee  >>>>>> 1111   ", "   row no  == 1                 >>>>>>   row no ::   " + row);
                if (robotPileViews2[0].getVisibility() != View.VISIBLE) {
                    animateMove(handCardViews[bestSlot], robotPileViews2[0]);
                    pendingCards.add(pendingCards.size(), bestVal);
                    handCards.set(bestSlot, "-");
                    if (uiHandler != null) {
                        if (!isConnectedToNetwork()) {
                            int resId = getResources().getIdentifier(bestVal, "drawable", getPackageName());
                            robotPileViews2[0].setBackgroundResource(resId);
                            handCardViews[bestSlot].setBackgroundResource(0);
                            robotPileViews2[0].setVisibility(View.VISIBLE);
                        } else {
                            final String finalVal = bestVal;
                            final int finalSlot = bestSlot;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int resId = getResources().getIdentifier(finalVal, "drawable", getPackageName());
                                    robotPileViews2[0].setBackgroundResource(resId);
                                    handCardViews[finalSlot].setBackgroundResource(0);
                                    robotPileViews2[0].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                } else if (robotPileViews2[1].getVisibility() != View.VISIBLE) {
                    animateMove(handCardViews[bestSlot], robotPileViews2[1]);
                    pendingCards.add(pendingCards.size(), bestVal);
                    handCards.set(bestSlot, "-");
                    if (uiHandler != null) {
                        if (!isConnectedToNetwork()) {
                            int resId = getResources().getIdentifier(bestVal, "drawable", getPackageName());
                            robotPileViews2[1].setBackgroundResource(resId);
                            handCardViews[bestSlot].setBackgroundResource(0);
                            robotPileViews2[0].setVisibility(View.VISIBLE);
                            robotPileViews2[1].setVisibility(View.VISIBLE);
                        } else {
                            final String finalVal = bestVal;
                            final int finalSlot = bestSlot;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int resId = getResources().getIdentifier(finalVal, "drawable", getPackageName());
                                    robotPileViews2[1].setBackgroundResource(resId);
                                    handCardViews[finalSlot].setBackgroundResource(0);
                                    robotPileViews2[0].setVisibility(View.VISIBLE);
                                    robotPileViews2[1].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                } else if (robotPileViews2[2].getVisibility() != View.VISIBLE) {
                    animateMove(handCardViews[bestSlot], robotPileViews2[2]);
                    pendingCards.add(pendingCards.size(), bestVal);
                    handCards.set(bestSlot, "-");
                    if (uiHandler != null) {
                        if (!isConnectedToNetwork()) {
                            int resId = getResources().getIdentifier(bestVal, "drawable", getPackageName());
                            robotPileViews2[2].setBackgroundResource(resId);
                            handCardViews[bestSlot].setBackgroundResource(0);
                            robotPileViews2[0].setVisibility(View.VISIBLE);
                            robotPileViews2[1].setVisibility(View.VISIBLE);
                            robotPileViews2[2].setVisibility(View.VISIBLE);
                        } else {
                            final String finalVal = bestVal;
                            final int finalSlot = bestSlot;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int resId = getResources().getIdentifier(finalVal, "drawable", getPackageName());
                                    robotPileViews2[2].setBackgroundResource(resId);
                                    handCardViews[finalSlot].setBackgroundResource(0);
                                    robotPileViews2[0].setVisibility(View.VISIBLE);
                                    robotPileViews2[1].setVisibility(View.VISIBLE);
                                    robotPileViews2[2].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                } else if (robotPileViews2[2].getVisibility() == View.VISIBLE) {
                    animateMove(handCardViews[bestSlot], robotPileViews2[2]);
                    pendingCards.add(pendingCards.size(), bestVal);
                    handCards.set(bestSlot, "-");
                    if (uiHandler != null) {
                        if (!isConnectedToNetwork()) {
                            int s = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 1), "drawable", getPackageName());
                            robotPileViews2[2].setBackgroundResource(s);

                            int s2 = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 2), "drawable", getPackageName());
                            robotPileViews2[1].setBackgroundResource(s2);

                            int s3 = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 3), "drawable", getPackageName());
                            robotPileViews2[0].setBackgroundResource(s3);

                            handCardViews[bestSlot].setBackgroundResource(0);
                            robotPileViews2[0].setVisibility(View.VISIBLE);
                            robotPileViews2[1].setVisibility(View.VISIBLE);
                            robotPileViews2[2].setVisibility(View.VISIBLE);
                        } else {
                            final int finalSlot = bestSlot;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int s = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 1), "drawable", getPackageName());
                                    robotPileViews2[2].setBackgroundResource(s);

                                    int s2 = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 2), "drawable", getPackageName());
                                    robotPileViews2[1].setBackgroundResource(s2);

                                    int s3 = getResources().getIdentifier(pendingCards.get(pendingCards.size() - 3), "drawable", getPackageName());
                                    robotPileViews2[0].setBackgroundResource(s3);

                                    handCardViews[finalSlot].setBackgroundResource(0);
                                    robotPileViews2[0].setVisibility(View.VISIBLE);
                                    robotPileViews2[1].setVisibility(View.VISIBLE);
                                    robotPileViews2[2].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                }
            } else if (row == 2) {
                Logger.logError("  kim lee  >>>>>> 2222   ", "   row no  == 2                 >>>>>>   row no ::   " + row);
                if (robotPileViews1[0].getVisibility() != View.VISIBLE) {
                    animateMove(handCardViews[bestSlot], robotPileViews1[0]);
                    selectedCards.add(selectedCards.size(), bestVal);
                    handCards.set(bestSlot, "-");
                    if (uiHandler != null) {
                        if (!isConnectedToNetwork()) {
                            int resId = getResources().getIdentifier(bestVal, "drawable", getPackageName());
                            robotPileViews1[0].setBackgroundResource(resId);
                            handCardViews[bestSlot].setBackgroundResource(0);
                            robotPileViews1[0].setVisibility(View.VISIBLE);
                        } else {
                            final String finalVal = bestVal;
                            final int finalSlot = bestSlot;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int resId = getResources().getIdentifier(finalVal, "drawable", getPackageName());
                                    robotPileViews1[0].setBackgroundResource(resId);
                                    handCardViews[finalSlot].setBackgroundResource(0);
                                    robotPileViews1[0].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                } else if (robotPileViews1[1].getVisibility() != View.VISIBLE) {
                    animateMove(handCardViews[bestSlot], robotPileViews1[1]);
                    selectedCards.add(selectedCards.size(), bestVal);
                    handCards.set(bestSlot, "-");
                    if (uiHandler != null) {
                        if (!isConnectedToNetwork()) {
                            int resId = getResources().getIdentifier(bestVal, "drawable", getPackageName());
                            robotPileViews1[1].setBackgroundResource(resId);
                            handCardViews[bestSlot].setBackgroundResource(0);
                            robotPileViews1[0].setVisibility(View.VISIBLE);
                            robotPileViews1[1].setVisibility(View.VISIBLE);
                        } else {
                            final String finalVal = bestVal;
                            final int finalSlot = bestSlot;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int resId = getResources().getIdentifier(finalVal, "drawable", getPackageName());
                                    robotPileViews1[1].setBackgroundResource(resId);
                                    handCardViews[finalSlot].setBackgroundResource(0);
                                    robotPileViews1[0].setVisibility(View.VISIBLE);
                                    robotPileViews1[1].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                } else if (robotPileViews1[2].getVisibility() != View.VISIBLE) {
                    animateMove(handCardViews[bestSlot], robotPileViews1[2]);
                    selectedCards.add(selectedCards.size(), bestVal);
                    handCards.set(bestSlot, "-");
                    if (uiHandler != null) {
                        if (!isConnectedToNetwork()) {
                            int resId = getResources().getIdentifier(bestVal, "drawable", getPackageName());
                            robotPileViews1[2].setBackgroundResource(resId);
                            handCardViews[bestSlot].setBackgroundResource(0);
                            robotPileViews1[0].setVisibility(View.VISIBLE);
                            robotPileViews1[1].setVisibility(View.VISIBLE);
                            robotPileViews1[2].setVisibility(View.VISIBLE);
                        } else {
                            final String finalVal = bestVal;
                            final int finalSlot = bestSlot;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int resId = getResources().getIdentifier(finalVal, "drawable", getPackageName());
                                    robotPileViews1[2].setBackgroundResource(resId);
                                    handCardViews[finalSlot].setBackgroundResource(0);
                                    robotPileViews1[0].setVisibility(View.VISIBLE);
                                    robotPileViews1[1].setVisibility(View.VISIBLE);
                                    robotPileViews1[2].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                } else if (robotPileViews1[2].getVisibility() == View.VISIBLE) {
                    animateMove(handCardViews[bestSlot], robotPileViews1[2]);
                    selectedCards.add(selectedCards.size(), bestVal);
                    handCards.set(bestSlot, "-");
                    if (uiHandler != null) {
                        if (!isConnectedToNetwork()) {
                            int s = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 1), "drawable", getPackageName());
                            robotPileViews1[2].setBackgroundResource(s);

                            int s2 = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 2), "drawable", getPackageName());
                            robotPileViews1[1].setBackgroundResource(s2);

                            int s3 = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 3), "drawable", getPackageName());
                            robotPileViews1[0].setBackgroundResource(s3);

                            handCardViews[bestSlot].setBackgroundResource(0);
                            robotPileViews1[0].setVisibility(View.VISIBLE);
                            robotPileViews1[1].setVisibility(View.VISIBLE);
                            robotPileViews1[2].setVisibility(View.VISIBLE);
                        } else {
                            final int finalSlot = bestSlot;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int s = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 1), "drawable", getPackageName());
                                    robotPileViews1[2].setBackgroundResource(s);

                                    int s2 = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 2), "drawable", getPackageName());
                                    robotPileViews1[1].setBackgroundResource(s2);

                                    int s3 = getResources().getIdentifier(selectedCards.get(selectedCards.size() - 3), "drawable", getPackageName());
                                    robotPileViews1[0].setBackgroundResource(s3);

                                    handCardViews[finalSlot].setBackgroundResource(0);
                                    robotPileViews1[0].setVisibility(View.VISIBLE);
                                    robotPileViews1[1].setVisibility(View.VISIBLE);
                                    robotPileViews1[2].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                }
            } else if (row == 3) {
                Logger.logError("  kim lee  >>>>>> 3333   ", "   row no  == 3                 >>>>>>   row no ::   " + row);
                if (robotFourThreeCardIcons[0].getVisibility() != View.VISIBLE) {
                    animateMove(handCardViews[bestSlot], robotFourThreeCardIcons[0]);
                    discardCards.add(discardCards.size(), bestVal);
                    handCards.set(bestSlot, "-");
                    if (uiHandler != null) {
                        if (!isConnectedToNetwork()) {
                            int resId = getResources().getIdentifier(bestVal, "drawable", getPackageName());
                            robotFourThreeCardIcons[0].setBackgroundResource(resId);
                            handCardViews[bestSlot].setBackgroundResource(0);
                            robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                        } else {
                            final String finalVal = bestVal;
                            final int finalSlot = bestSlot;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int resId = getResources().getIdentifier(finalVal, "drawable", getPackageName());
                                    robotFourThreeCardIcons[0].setBackgroundResource(resId);
                                    handCardViews[finalSlot].setBackgroundResource(0);
                                    robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                } else if (robotFourThreeCardIcons[1].getVisibility() != View.VISIBLE) {
                    animateMove(handCardViews[bestSlot], robotFourThreeCardIcons[1]);
                    discardCards.add(discardCards.size(), bestVal);
                    handCards.set(bestSlot, "-");
                    if (uiHandler != null) {
                        if (!isConnectedToNetwork()) {
                            int resId = getResources().getIdentifier(bestVal, "drawable", getPackageName());
                            robotFourThreeCardIcons[1].setBackgroundResource(resId);
                            handCardViews[bestSlot].setBackgroundResource(0);
                            robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                            robotFourThreeCardIcons[1].setVisibility(View.VISIBLE);
                        } else {
                            final String finalVal = bestVal;
                            final int finalSlot = bestSlot;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int resId = getResources().getIdentifier(finalVal, "drawable", getPackageName());
                                    robotFourThreeCardIcons[1].setBackgroundResource(resId);
                                    handCardViews[finalSlot].setBackgroundResource(0);
                                    robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                    robotFourThreeCardIcons[1].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                } else if (robotFourThreeCardIcons[2].getVisibility() != View.VISIBLE) {
                    animateMove(handCardViews[bestSlot], robotFourThreeCardIcons[2]);
                    discardCards.add(discardCards.size(), bestVal);
                    // In this branch and the one after it, the hand slot is cleared inside the
                    // display step, not before it. Online, handCards still holds the card for the
                    // 500 ms delay. With a null uiHandler the slot is never cleared.
                    if (uiHandler != null) {
                        if (!isConnectedToNetwork()) {
                            int resId = getResources().getIdentifier(bestVal, "drawable", getPackageName());
                            robotFourThreeCardIcons[2].setBackgroundResource(resId);
                            handCardViews[bestSlot].setBackgroundResource(0);
                            handCards.set(bestSlot, "-");
                            robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                            robotFourThreeCardIcons[1].setVisibility(View.VISIBLE);
                            robotFourThreeCardIcons[2].setVisibility(View.VISIBLE);
                        } else {
                            final String finalVal = bestVal;
                            final int finalSlot = bestSlot;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int resId = getResources().getIdentifier(finalVal, "drawable", getPackageName());
                                    robotFourThreeCardIcons[2].setBackgroundResource(resId);
                                    handCardViews[finalSlot].setBackgroundResource(0);
                                    handCards.set(finalSlot, "-");
                                    robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                    robotFourThreeCardIcons[1].setVisibility(View.VISIBLE);
                                    robotFourThreeCardIcons[2].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                } else if (robotFourThreeCardIcons[2].getVisibility() == View.VISIBLE) {
                    animateMove(handCardViews[bestSlot], robotFourThreeCardIcons[2]);
                    // Here the card is added to discardCards only inside the display step. Online
                    // it joins the pile after the 500 ms delay, and with a null uiHandler it is
                    // never added even though animateMove has already run.
                    if (uiHandler != null) {
                        if (!isConnectedToNetwork()) {
                            discardCards.add(discardCards.size(), bestVal);
                            int s = getResources().getIdentifier(discardCards.get(discardCards.size() - 1), "drawable", getPackageName());
                            robotFourThreeCardIcons[2].setBackgroundResource(s);

                            int s2 = getResources().getIdentifier(discardCards.get(discardCards.size() - 2), "drawable", getPackageName());
                            robotFourThreeCardIcons[1].setBackgroundResource(s2);

                            int s3 = getResources().getIdentifier(discardCards.get(discardCards.size() - 3), "drawable", getPackageName());
                            robotFourThreeCardIcons[0].setBackgroundResource(s3);

                            handCardViews[bestSlot].setBackgroundResource(0);
                            handCards.set(bestSlot, "-");
                            robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                            robotFourThreeCardIcons[1].setVisibility(View.VISIBLE);
                            robotFourThreeCardIcons[2].setVisibility(View.VISIBLE);
                        } else {
                            final String finalVal = bestVal;
                            final int finalSlot = bestSlot;
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    discardCards.add(discardCards.size(), finalVal);
                                    int s = getResources().getIdentifier(discardCards.get(discardCards.size() - 1), "drawable", getPackageName());
                                    robotFourThreeCardIcons[2].setBackgroundResource(s);

                                    int s2 = getResources().getIdentifier(discardCards.get(discardCards.size() - 2), "drawable", getPackageName());
                                    robotFourThreeCardIcons[1].setBackgroundResource(s2);

                                    int s3 = getResources().getIdentifier(discardCards.get(discardCards.size() - 3), "drawable", getPackageName());
                                    robotFourThreeCardIcons[0].setBackgroundResource(s3);

                                    handCardViews[finalSlot].setBackgroundResource(0);
                                    handCards.set(finalSlot, "-");
                                    robotFourThreeCardIcons[0].setVisibility(View.VISIBLE);
                                    robotFourThreeCardIcons[1].setVisibility(View.VISIBLE);
                                    robotFourThreeCardIcons[2].setVisibility(View.VISIBLE);
                                }
                            }, 500);
                        }
                    }
                    return false;
                }
            }
        }

        // Reached only if no branch above returned. The fallback returns on every path, so in
        // practice this happens only when the outer loop's first iteration falls through.
        return false;
    }
}
