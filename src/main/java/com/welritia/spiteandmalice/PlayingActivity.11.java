package com.welritia.spiteandmalice;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import mimelin.Logger;
import mimelin.SoundManager;
import java.util.ArrayList;

public class PlayingActivity extends BaseGameActivity implements View.OnTouchListener, View.OnClickListener,
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {


    public Handler uiHandler;
    public FrameLayout adContainer;
    SoundManager gameManager2;
    private ArrayList<String> discardCards2;
    private int[] cardCounts = new int[5];
    private int pileCount;
    private ArrayList<String> firstCenterCards;
    private ArrayList<String> secondCenterCards;
    private ArrayList<String> thirdCenterCards;
    private ArrayList<String> fourthCenterCards;
    private TextView cardCountText;
    private ImageView discardView;
    private ImageView playerThreePhoto;
    private float cardScale;
    private AdLoader adLoader;
    private TemplateView nativeTemplateView;
    private TextView infoText;
    private ArrayList<String> centerCardNames;
    private ImageView[] centerCardViews = new ImageView[4];
    private ArrayList<String> robotCards = new ArrayList<>();
    private boolean discardedThisTurn = false;
    private boolean robotActive = true;

    private boolean gameOver = false;

    private long elapsedTimeMillis;

    /**
     * Tries the robot's top card, the last entry of robotCards, on the four centre piles in order
     * 0 to 3. It plays on the first pile that accepts the card and returns true, or returns false
     * if no pile takes it. robotCards must not be empty, or get(size - 1) throws.
     */
    public boolean playRobotCard() {

        for (int i = 0; i < 4; i++) {
            String getlastCard = robotCards.get(robotCards.size() - 1);
            // Card names have a one-character prefix, an underscore, then the rank, so
            // substring(2) is the rank: "x_12" gives "12". Ranks run 1 to 13, with 13 the king.
            String value = String.valueOf(getlastCard.substring(2));
            // A pile counts as empty when its view has no background, not when its list is empty.
            // The two have to be kept in step wherever piles are cleared.
            if (centerCardViews[i].getBackground() == null) {
                // a king is wild and starts an empty pile as an ace
                if (parseIntOrDefault(value) == 13) {
                    // Keeps the first character and turns the king into rank 1: "x_13" becomes
                    // "x_1". The pile then records an ace, not a king.
                    getlastCard = getlastCard.substring(0, 1) + "_1";
                    value = String.valueOf(getlastCard.substring(2));
                }
                // Only an ace, or a king turned into one above, may start an empty pile. Any other
                // card moves on to the next pile.
                if (parseIntOrDefault(value) == 1) {
                    // The move animation starts before the target view gets its image, whichever
                    // branch follows.
                    animateMove(discardView, centerCardViews[i]);
                    // The pile's top name is updated at once, even when the image and list update
                    // are posted later. This lets the next check of this pile see the new top card
                    // during the delay.
                    centerCardNames.set(i, getlastCard);
                    if (uiHandler != null) {
                        if (!isConnectedToNetwork()) {
                            int resId = getResources().getIdentifier(getlastCard, "drawable", getPackageName());
                            centerCardViews[i].setBackgroundResource(resId);


                            if (i == 0) {
                                firstCenterCards.add(getlastCard);
                                Logger.logError(" ROBOT ", "firstcentercard 13 ::" + firstCenterCards.toString());


                            } else if (i == 1) {
                                secondCenterCards.add(getlastCard);
                                Logger.logError(" ROBOT ", "secondcentercard 13 ::" + secondCenterCards.toString());

                            } else if (i == 2) {
                                thirdCenterCards.add(getlastCard);
                                Logger.logError(" ROBOT ", "thirdcentercard 13 ::" + thirdCenterCards.toString());

                            } else if (i == 3) {
                                fourthCenterCards.add(getlastCard);
                                Logger.logError(" ROBOT ", "forthcentercard 13 ::" + fourthCenterCards.toString());

                            }
                            // The robot's last card is never removed from the list. When it is
                            // played, the robot has emptied its stock and the game ends instead.
                            if (robotCards.size() > 1) {
                                robotCards.remove(robotCards.size() - 1);
                                Logger.logError("robot cardsize 1", "" + robotCards.toString());
                                if (uiHandler != null) {
                                    uiHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The new top card is read when the runnable runs, not
                                            // when it is posted. The list must not be changed in
                                            // those 40 ms in a way that would show the wrong card.
                                            String imageName2 = robotCards.get(robotCards.size() - 1);
                                            int imageResourceId = getResources().getIdentifier(imageName2, "drawable", getPackageName());
                                            discardView.setBackgroundResource(imageResourceId);
                                        }
                                    }, 40);
                                }


                            } else {
                                Logger.logError("robot cardsize 2", "" + robotCards.toString());

                                // A background of 0 clears the discard view, as no card is left to
                                // show.
                                discardView.setBackgroundResource(0);
                                System.out.println("YA Hooooooo Robot Win The Game.3.......");
                                discardedThisTurn = false;
                                clearCardAnimation();

                                cardCountText.setText("1");
                                // The gameOver flag makes sure onGameOver is called only once.
                                // Several posted runnables can reach this branch.
                                if (!gameOver) {
                                    onGameOver("You Lost", elapsedTimeMillis);

                                    gameOver = true;
                                    discardedThisTurn = false;
                                    // With robotActive false, the robot takes no more turns after
                                    // the game has ended.
                                    robotActive = false;
                                }

                            }
                            Integer.parseInt(cardCountText.getText().toString());
                        } else if (!isConnectedToNetwork()) {
                            int resId = getResources().getIdentifier(getlastCard, "drawable", getPackageName());
                            centerCardViews[i].setBackgroundResource(resId);


                            if (i == 0) {
                                firstCenterCards.add(getlastCard);
                                Logger.logError(" ROBOT ", "firstcentercard 13 ::" + firstCenterCards.toString());


                            } else if (i == 1) {
                                secondCenterCards.add(getlastCard);
                                Logger.logError(" ROBOT ", "secondcentercard 13 ::" + secondCenterCards.toString());

                            } else if (i == 2) {
                                thirdCenterCards.add(getlastCard);
                                Logger.logError(" ROBOT ", "thirdcentercard 13 ::" + thirdCenterCards.toString());

                            } else if (i == 3) {
                                fourthCenterCards.add(getlastCard);
                                Logger.logError(" ROBOT ", "forthcentercard 13 ::" + fourthCenterCards.toString());

                            }
                            if (robotCards.size() > 1) {
                                robotCards.remove(robotCards.size() - 1);
                                Logger.logError("robot cardsize 1", "" + robotCards.toString());
                                if (uiHandler != null) {
                                    uiHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            String imageName2 = robotCards.get(robotCards.size() - 1);
                                            int imageResourceId = getResources().getIdentifier(imageName2, "drawable", getPackageName());
                                            discardView.setBackgroundResource(imageResourceId);
                                        }
                                    }, 40);
                                }


                            } else {
                                Logger.logError("robot cardsize 2", "" + robotCards.toString());

                                discardView.setBackgroundResource(0);
                                System.out.println("YA Hooooooo Robot Win The Game.3.......");
                                discardedThisTurn = false;
                                clearCardAnimation();

                                cardCountText.setText("1");
                                if (!gameOver) {
                                    onGameOver("You Lost", elapsedTimeMillis);

                                    gameOver = true;
                                    discardedThisTurn = false;
                                    robotActive = false;
                                }

                            }
                            // parseIntOrDefault is used here, so non-numeric text in the count
                            // view does not throw. The Integer.parseInt calls in the other
                            // branches do throw on such text.
                            int newCardCount = parseIntOrDefault(cardCountText.getText().toString()) - 1;
                            // When the count drops to 1, the player photo's background is cleared.
                            if (newCardCount == 1) {
                                playerThreePhoto.setBackgroundResource(0);
                            }
                            cardCountText.setText("" + newCardCount);
                        } else {
                            // The card name and pile index are copied into final locals so the
                            // anonymous Runnable can capture them. The loop variable i cannot be
                            // captured.
                            String finalGetlastCard = getlastCard;
                            final int finalI = i;
                            // On this path the image, the pile list and the robot's hand are
                            // updated 500 ms later. For that time, centerCardNames is ahead of the
                            // pile list and of robotCards.
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int resId = getResources().getIdentifier(finalGetlastCard, "drawable", getPackageName());
                                    centerCardViews[finalI].setBackgroundResource(resId);
                                    if (finalI == 0) {
                                        firstCenterCards.add(finalGetlastCard);
                                        Logger.logError(" ROBOT ", "firstcentercard 13 ::" + firstCenterCards.toString());

                                    } else if (finalI == 1) {
                                        secondCenterCards.add(finalGetlastCard);
                                        Logger.logError(" ROBOT ", "secondcentercard 13 ::" + secondCenterCards.toString());

                                    } else if (finalI == 2) {
                                        thirdCenterCards.add(finalGetlastCard);
                                        Logger.logError(" ROBOT ", "thirdcentercard 13 ::" + thirdCenterCards.toString());

                                    } else if (finalI == 3) {
                                        fourthCenterCards.add(finalGetlastCard);
                                        Logger.logError(" ROBOT ", "forthcentercard 13 ::" + fourthCenterCards.toString());

                                    }
                                    if (robotCards.size() > 1) {
                                        robotCards.remove(robotCards.size() - 1);
                                        Logger.logError("robot cardsize 1", "" + robotCards.toString());
                                        if (uiHandler != null) {
                                            uiHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    String imageName2 = robotCards.get(robotCards.size() - 1);
                                                    int imageResourceId = getResources().getIdentifier(imageName2, "drawable", getPackageName());
                                                    discardView.setBackgroundResource(imageResourceId);
                                                }
                                            }, 40);
                                        }


                                    } else {
                                        Logger.logError("robot cardsize 2", "" + robotCards.toString());

                                        discardView.setBackgroundResource(0);
                                        System.out.println("YA Hooooooo Robot Win The Game.3.......");
                                        discardedThisTurn = false;
                                        clearCardAnimation();
                                        cardCountText.setText("1");
                                        if (!gameOver) {
                                            onGameOver("You Lost", elapsedTimeMillis);
                                            gameOver = true;
                                            discardedThisTurn = false;
                                            robotActive = false;
                                        }

                                    }
                                    int newCardCount = Integer.parseInt(cardCountText.getText().toString()) - 1;
                                    if (newCardCount == 1) {
                                        playerThreePhoto.setBackgroundResource(0);
                                    }
                                    cardCountText.setText("" + newCardCount);
                                }
                            }, 500);
                        }
                    }
                    return true;
                }
            } else {

                // A name of "-" marks a pile slot with no known top card. Such a slot accepts
                // nothing, even if its view has a background.
                String getCurrentCardValue = centerCardNames.get(i);
                if (!getCurrentCardValue.equalsIgnoreCase("-")) {
                    String getCurrentCardValue2 = String.valueOf(getCurrentCardValue.substring(2));
                    // a king is wild and takes the value the pile needs next
                    if (parseIntOrDefault(value) == 13) {

                        // A king becomes the rank one above the pile's top card and keeps its
                        // prefix. On a pile topped by "y_5", the king "x_13" becomes "x_6".
                        getlastCard = getlastCard.substring(0, 1) + "_" + (parseIntOrDefault(getCurrentCardValue2) + 1);
                        value = String.valueOf(getlastCard.substring(2));
                    }

                    // A card goes on a pile only if its rank is exactly one above the top card's
                    // rank. Kings were already converted above, so they always match here.
                    if (parseIntOrDefault(value) == parseIntOrDefault(getCurrentCardValue2) + 1) {
                        animateMove(discardView, centerCardViews[i]);
                        centerCardNames.set(i, getlastCard);
                        if (uiHandler != null) {
                            // The connected path delays the update by 500 ms, likely so the move
                            // animation can play first. The offline path below updates the pile
                            // straight away.
                            if (isConnectedToNetwork()) {
                                String finalGetlastCard1 = getlastCard;
                                final int finalI1 = i;
                                uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        int resId = getResources().getIdentifier(finalGetlastCard1, "drawable", getPackageName());
                                        centerCardViews[finalI1].setBackgroundResource(resId);


                                        if (finalI1 == 0) {
                                            firstCenterCards.add(finalGetlastCard1);
                                            Logger.logError(" ROBOT ", "firstcentercard 14 ::" + firstCenterCards.toString());
                                            // A pile of 12 cards holds ranks 1 to 12 in a row, so
                                            // it is complete and is collected. For example, a king
                                            // played on an 11 becomes 12, the size reaches 12, and
                                            // the pile is collected. Kings are stored with their
                                            // converted rank, so 13 never appears in a pile.
                                            if (firstCenterCards.size() == 12) {
                                                collectPile(firstCenterCards, finalI1, 1);
                                            }

                                        } else if (finalI1 == 1) {
                                            secondCenterCards.add(finalGetlastCard1);
                                            Logger.logError(" ROBOT ", "secondcentercard 14 ::" + secondCenterCards.toString());
                                            if (secondCenterCards.size() == 12) {
                                                collectPile(secondCenterCards, finalI1, 1);
                                            }

                                        } else if (finalI1 == 2) {
                                            thirdCenterCards.add(finalGetlastCard1);
                                            Logger.logError(" ROBOT ", "thirdcentercard 14 ::" + thirdCenterCards.toString());
                                            if (thirdCenterCards.size() == 12) {
                                                collectPile(thirdCenterCards, finalI1, 1);
                                            }

                                        } else if (finalI1 == 3) {
                                            fourthCenterCards.add(finalGetlastCard1);
                                            Logger.logError(" ROBOT ", "forthcentercard 14 ::" + fourthCenterCards.toString());
                                            if (fourthCenterCards.size() == 12) {
                                                collectPile(fourthCenterCards, finalI1, 1);
                                            }

                                        }
                                        // This follows the same rule as the empty-pile case. The
                                        // robot's last card stays in the list, and playing it ends
                                        // the game.
                                        if (robotCards.size() > 1) {
                                            robotCards.remove(robotCards.size() - 1);
                                            Logger.logError("robot cardsize 3", "" + robotCards.toString());

                                            if (uiHandler != null) {
                                                uiHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        String imageName2 = robotCards.get(robotCards.size() - 1);
                                                        int imageResourceId = getResources().getIdentifier(imageName2, "drawable", getPackageName());
                                                        discardView.setBackgroundResource(imageResourceId);
                                                    }
                                                }, 40);
                                            }


                                        } else {
                                            Logger.logError("robot cardsize 4", "" + robotCards.toString());
                                            discardView.setBackgroundResource(0);
                                            System.out.println("YA Hooooooo Robot Win The Game.4.......");
                                            discardedThisTurn = false;
                                            clearCardAnimation();
                                            cardCountText.setText("1");
                                            if (!gameOver) {
                                                onGameOver("You Lost", elapsedTimeMillis);
                                                gameOver = true;
                                                discardedThisTurn = false;
                                                robotActive = false;
                                            }

                                        }
                                        // Integer.parseInt throws NumberFormatException if the
                                        // count text is not a plain integer.
                                        int newCardCount = Integer.parseInt(cardCountText.getText().toString()) - 1;
                                        if (newCardCount == 1) {
                                            playerThreePhoto.setBackgroundResource(0);
                                        }
                                        cardCountText.setText("" + newCardCount);
                                    }
                                }, 500);

                            } else {
                                // On the offline path, the resource is looked up by the card name
                                // as a drawable. An unknown name gives id 0, which leaves the view
                                // with no background.
                                int resId = getResources().getIdentifier(getlastCard, "drawable", getPackageName());
                                centerCardViews[i].setBackgroundResource(resId);


                                if (i == 0) {
                                    firstCenterCards.add(getlastCard);
                                    Logger.logError(" ROBOT ", "firstcentercard 14 ::" + firstCenterCards.toString());
                                    // The same complete-pile check as in the delayed branch, using
                                    // the live index i.
                                    if (firstCenterCards.size() == 12) {
                                        collectPile(firstCenterCards, i, 1);
                                    }

                                } else if (i == 1) {
                                    secondCenterCards.add(getlastCard);
                                    Logger.logError(" ROBOT ", "secondcentercard 14 ::" + secondCenterCards.toString());
                                    if (secondCenterCards.size() == 12) {
                                        collectPile(secondCenterCards, i, 1);
                                    }

                                } else if (i == 2) {
                                    thirdCenterCards.add(getlastCard);
                                    Logger.logError(" ROBOT ", "thirdcentercard 14 ::" + thirdCenterCards.toString());
                                    if (thirdCenterCards.size() == 12) {
                                        collectPile(thirdCenterCards, i, 1);
                                    }
                                } else if (i == 3) {
                                    fourthCenterCards.add(getlastCard);
                                    Logger.logError(" ROBOT ", "forthcentercard 14 ::" + fourthCenterCards.toString());
                                    if (fourthCenterCards.size() == 12) {
                                        collectPile(fourthCenterCards, i, 1);
                                    }
                                }
                                if (robotCards.size() > 1) {
                                    robotCards.remove(robotCards.size() - 1);
                                    Logger.logError("robot cardsize 3", "" + robotCards.toString());
                                    if (uiHandler != null) {
                                        uiHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                String imageName2 = robotCards.get(robotCards.size() - 1);
                                                int imageResourceId = getResources().getIdentifier(imageName2, "drawable", getPackageName());
                                                discardView.setBackgroundResource(imageResourceId);
                                            }
                                        }, 40);
                                    }


                                } else {
                                    Logger.logError("robot cardsize 4", "" + robotCards.toString());
                                    discardView.setBackgroundResource(0);
                                    System.out.println("YA Hooooooo Robot Win The Game.4.......");
                                    discardedThisTurn = false;
                                    clearCardAnimation();
                                    cardCountText.setText("1");
                                    if (!gameOver) {
                                        onGameOver("You Lost", elapsedTimeMillis);
                                        gameOver = true;
                                        discardedThisTurn = false;
                                        robotActive = false;
                                    }

                                }
                                // Each card the robot plays lowers the shown count by one. The
                                // game-over branch first sets the count to "1", so it ends at 0.
                                int newCardCount = Integer.parseInt(cardCountText.getText().toString()) - 1;
                                if (newCardCount == 1) {
                                    playerThreePhoto.setBackgroundResource(0);
                                }
                                cardCountText.setText("" + newCardCount);
                            }
                        }

                        // Returns after the first pile that accepts the card, so at most one card
                        // is played per call.
                        return true;
                    }
                }
            }
        }

        // No pile accepted the robot's top card. The robot's hand and the piles are left
        // unchanged.
        return false;
    }


}
