package com.welritia.spiteandmalice;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import mimelin.GameApi;
import mimelin.Logger;
import mimelin.PreferenceManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class PlayingActivity extends BaseGameActivity implements View.OnTouchListener, View.OnClickListener, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public static Handler gameHandler;
    private ArrayList<String> deckBackup;
    private ArrayList<String> selectedCards;
    private ArrayList<String> handCards;
    private ArrayList<String> pendingCards;
    ArrayList<String> firstRowBackup;
    private ArrayList<String> secondRowBackup;
    private ArrayList<String> discardCards;
    private long elapsedTimeMillis;
    private TextView timerText;
    public AppCompatTextView collectText;
    public ConstraintLayout boardLayout;
    public CountDownTimer countDownTimer;
    public Handler uiHandler;
    private LinearLayout topLayout;
    private TemplateView adTemplateView;
    private int bottomPileY;
    private AppCompatImageView cornerBadgeTop;
    private AppCompatImageView cornerBadgeBottom;
    private AnimationDrawable animationDrawable;
    TextView cardCountText2;
    private ArrayList<String> deckCards;
    private ArrayList<String> discardCards2;
    private ImageView[] handCardViews2 = new ImageView[5];
    private ArrayList<String> handCardNames = new ArrayList<>();
    private ImageView[] leftPileBottomSlots = new ImageView[6];
    private int[] chipsAmountArray = new int[5];
    private int[] bottomMargins = new int[4];
    /**
     * chipValues and timerDurations are parallel. Index i pairs a chip amount with its wait in
     * milliseconds, for example index 1 pairs 500 chips with 120000 ms.
     */
    public long[] chipValues = {250, 500, 750, 1000};
    public long[] timerDurations = {60000, 120000, 180000, 300000};
    public AppCompatTextView[] chipsTextViews = new AppCompatTextView[4];
    public AppCompatTextView[] chipTexts = new AppCompatTextView[4];
    private boolean isTouched = false;
    private boolean collectReady = false;

    /**
     * Installs the static gameHandler that drives dealing, bonus collection and exit. Other code
     * posts message codes to it, so every case below must run on the thread that built the
     * Handler, because they touch views.
     */
    private void initMessageHandler() {
        gameHandler = new Handler(new Handler.Callback() {

            public boolean handleMessage(Message msg) {
                // 101 refills the hand held in handCards and firstRowBackup. 102 refills the hand
                // held in handCardNames and secondRowBackup. Each message places exactly one card,
                // in the lowest empty slot, and then posts the same code again. Every card gets
                // its own animation this way, and the chain ends only when no slot holds "-".
                switch (msg.what) {
                    // 101 and 102 fill the first empty slot of a hand and re-post until no slot is empty
                    case 101:
                        // A slot counts as empty when its string equals "-", ignoring case. The
                        // loop always reads indices 0 to 4, so handCards must hold at least five
                        // entries whenever it is non-null.
                        ArrayList<Integer> missingCardIndices = new ArrayList<>();
                        for (int i = 0; i < 5; i++) {
                            if (handCards != null && handCards.get(i).equalsIgnoreCase("-")) {

                                missingCardIndices.add(i);
                            }
                        }

                        // The branches below never recompute missingCardIndices, so only the one
                        // matching the count from this message runs. For example, with 3 empty
                        // slots at indices 1, 2 and 4, slot 1 is filled and the next message finds
                        // 2 empty slots.
                        if (missingCardIndices.size() == 5) {
                            // An empty deck is rebuilt from the full cardIds set and reshuffled
                            // before drawing. The counter is set to "52" to match, so a hand can
                            // always be topped up no matter how many cards were dealt.
                            if (deckCards.size() == 0) {
                                deckCards = new ArrayList<>(Arrays.asList(cardIds));
                                Collections.shuffle(deckCards);
                                cardCountText2.setText("52");
                            }

                            if (deckCards.size() >= 1) {
                                // The deck is shuffled before every draw, so taking index 0 yields
                                // a random card each time.
                                Collections.shuffle(deckCards);
                                handCards.set(missingCardIndices.get(0), deckCards.get(0));
                                // handCards and firstRowBackup must receive the same card for the
                                // same slot. Writing one without the other leaves the backup out
                                // of step with what is shown.
                                firstRowBackup.set(missingCardIndices.get(0), deckCards.get(0));
                                // Removing the drawn card keeps the same card from being dealt
                                // twice until the next rebuild.
                                deckCards.remove(0);

                                animateBlindCard(5, missingCardIndices.get(0), missingCardIndices.get(0));

                                if (uiHandler != null) {
                                    // Without a network the next fill is sent at once. With one,
                                    // it waits 100 ms through uiHandler, which spaces out the
                                    // animations. If uiHandler is null, no follow-up is sent and
                                    // the refill stops after this card.
                                    if (!isConnectedToNetwork()) {
                                        Message call = new Message();
                                        call.what = 101;
                                        gameHandler.sendMessage(call);
                                    } else {
                                        uiHandler.postDelayed(new Runnable() {
                                            public void run() {
                                                Message call = new Message();
                                                call.what = 101;
                                                gameHandler.sendMessage(call);
                                            }
                                        }, 100);
                                    }
                                }
                            }
                        }

                        if (missingCardIndices.size() == 4) {

                            if (deckCards.size() == 0) {
                                deckCards = new ArrayList<>(Arrays.asList(cardIds));
                                Collections.shuffle(deckCards);

                                cardCountText2.setText("52");
                            }
                            if (deckCards.size() >= 1) {
                                Collections.shuffle(deckCards);
                                handCards.set(missingCardIndices.get(0), deckCards.get(0));
                                firstRowBackup.set(missingCardIndices.get(0), deckCards.get(0));
                                deckCards.remove(0);
                                animateBlindCard(5, missingCardIndices.get(0), missingCardIndices.get(0));


                                if (uiHandler != null) {
                                    if (!isConnectedToNetwork()) {
                                        Message call = new Message();
                                        call.what = 101;
                                        gameHandler.sendMessage(call);
                                    } else {
                                        uiHandler.postDelayed(new Runnable() {
                                            public void run() {
                                                Message call = new Message();
                                                call.what = 101;
                                                gameHandler.sendMessage(call);
                                            }
                                        }, 100);
                                    }
                                }
                            }
                        }

                        if (missingCardIndices.size() == 3) {
                            if (deckCards.size() == 0) {
                                deckCards = new ArrayList<>(Arrays.asList(cardIds));
                                Collections.shuffle(deckCards);
                                cardCountText2.setText("52");
                            }

                            if (deckCards.size() >= 1) {
                                Collections.shuffle(deckCards);
                                handCards.set(missingCardIndices.get(0), deckCards.get(0));
                                firstRowBackup.set(missingCardIndices.get(0), deckCards.get(0));
                                deckCards.remove(0);
                                animateBlindCard(5, missingCardIndices.get(0), missingCardIndices.get(0));

                                if (uiHandler != null) {
                                    if (!isConnectedToNetwork()) {
                                        Message call = new Message();
                                        call.what = 101;
                                        gameHandler.sendMessage(call);
                                    } else {
                                        uiHandler.postDelayed(new Runnable() {
                                            public void run() {
                                                Message call = new Message();
                                                call.what = 101;
                                                gameHandler.sendMessage(call);
                                            }
                                        }, 100);
                                    }
                                }
                            }
                        }

                        if (missingCardIndices.size() == 2) {
                            if (deckCards.size() == 0) {
                                deckCards = new ArrayList<>(Arrays.asList(cardIds));
                                Collections.shuffle(deckCards);
                                cardCountText2.setText("52");
                            }

                            if (deckCards.size() >= 1) {
                                Collections.shuffle(deckCards);
                                handCards.set(missingCardIndices.get(0), deckCards.get(0));
                                firstRowBackup.set(missingCardIndices.get(0), deckCards.get(0));
                                deckCards.remove(0);
                                animateBlindCard(5, missingCardIndices.get(0), missingCardIndices.get(0));

                                if (uiHandler != null) {
                                    if (!isConnectedToNetwork()) {
                                        Message call = new Message();
                                        call.what = 101;
                                        gameHandler.sendMessage(call);
                                    } else {
                                        uiHandler.postDelayed(new Runnable() {
                                            public void run() {
                                                Message call = new Message();
                                                call.what = 101;
                                                gameHandler.sendMessage(call);
                                            }
                                        }, 100);
                                    }
                                }
                            }
                        }


                        if (missingCardIndices.size() == 1) {
                            if (deckCards.size() == 0) {
                                deckCards = new ArrayList<>(Arrays.asList(cardIds));
                                Collections.shuffle(deckCards);
                                cardCountText2.setText("52");
                            }
                            if (deckCards.size() >= 1) {
                                Collections.shuffle(deckCards);
                                handCards.set(missingCardIndices.get(0), deckCards.get(0));
                                firstRowBackup.set(missingCardIndices.get(0), deckCards.get(0));
                                deckCards.remove(0);
                                animateBlindCard(5, missingCardIndices.get(0), missingCardIndices.get(0));

                                if (uiHandler != null) {
                                    if (isConnectedToNetwork()) {
                                        Message call = new Message();
                                        call.what = 101;
                                        gameHandler.sendMessage(call);
                                    } else {
                                        uiHandler.postDelayed(new Runnable() {
                                            public void run() {
                                                Message call = new Message();
                                                call.what = 101;
                                                gameHandler.sendMessage(call);
                                            }
                                        }, 100);
                                    }
                                }
                            }


                        }
                        // Reached only once all five slots are filled. At that point the robot
                        // plays, the pulse starts and the spin animation stops.
                        if (missingCardIndices.size() == 0) {


                            playRobotTurn();
                            startPulseAnimation();
                            stopSpinAnimation();
                        }


                        break;
                    case 102:
                        // Buttons are disabled on every 102 step, so the player cannot act while
                        // cards are still being dealt into handCardNames.
                        disableButtons();
                        missingCardIndices = new ArrayList<>();
                        Log.e("handleMessage:>>", "???????????????>>>>>>>>>" + handCardNames.size());
                        // This loop is bounded by handCardNames.size(), not by 5. Any error on a
                        // single entry is logged and skipped, so one bad entry does not end the
                        // scan.
                        for (int i = 0; i < handCardNames.size(); i++) {
                            try {
                                if (handCardNames.get(i).equalsIgnoreCase("-")) {
                                    missingCardIndices.add(i);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        if (missingCardIndices.size() == 5) {
                            // Only this first branch checks deckCards for null. The later branches
                            // assume the deck list already exists.
                            if (deckCards != null && deckCards.size() == 0) {
                                deckCards = new ArrayList<>(Arrays.asList(cardIds));
                                Collections.shuffle(deckCards);
                                cardCountText2.setText("52");
                            }

                            if (deckCards.size() >= 1) {
                                Collections.shuffle(deckCards);
                                handCardNames.set(missingCardIndices.get(0), deckCards.get(0));
                                // handCardNames and secondRowBackup must get the same card at the
                                // same index, like the pair in case 101.
                                secondRowBackup.set(missingCardIndices.get(0), deckCards.get(0));
                                deckCards.remove(0);

                                animateDealCards(5, missingCardIndices.get(0), missingCardIndices.get(0));

                                // If uiHandler is null, no follow-up 102 is posted, and the hand
                                // is left partly dealt.
                                if (uiHandler != null) {
                                    if (!isConnectedToNetwork()) {
                                        Logger.logError("anim", "Animation CAlled 5555 ");

                                        Message call = new Message();
                                        call.what = 102;
                                        gameHandler.sendMessage(call);
                                    } else {
                                        Logger.logError("anim", "Animation CAlled 6666 ");

                                        uiHandler.postDelayed(new Runnable() {
                                            public void run() {
                                                Message call = new Message();
                                                call.what = 102;
                                                gameHandler.sendMessage(call);
                                            }
                                        }, 100);
                                    }
                                }
                            }
                        }

                        if (missingCardIndices.size() == 4) {
                            if (deckCards.size() == 0) {
                                deckCards = new ArrayList<>(Arrays.asList(cardIds));
                                Collections.shuffle(deckCards);
                                cardCountText2.setText("52");
                            }
                            if (deckCards.size() >= 1) {
                                Collections.shuffle(deckCards);

                                handCardNames.set(missingCardIndices.get(0), deckCards.get(0));
                                secondRowBackup.set(missingCardIndices.get(0), deckCards.get(0));
                                deckCards.remove(0);
                                animateDealCards(5, missingCardIndices.get(0), missingCardIndices.get(0));

                                if (uiHandler != null) {
                                    if (!isConnectedToNetwork()) {
                                        Logger.logError("anim", "Animation CAlled 7777 ");

                                        Message call = new Message();
                                        call.what = 102;
                                        gameHandler.sendMessage(call);
                                    } else {
                                        Logger.logError("anim", "Animation CAlled 8888 ");

                                        uiHandler.postDelayed(new Runnable() {
                                            public void run() {
                                                Message call = new Message();
                                                call.what = 102;
                                                gameHandler.sendMessage(call);
                                            }
                                        }, 100);
                                    }
                                }
                            }
                        }


                        if (missingCardIndices.size() == 3) {
                            if (deckCards.size() == 0) {
                                deckCards = new ArrayList<>(Arrays.asList(cardIds));
                                Collections.shuffle(deckCards);
                                cardCountText2.setText("52");
                            }
                            if (deckCards.size() >= 1) {
                                Collections.shuffle(deckCards);
                                disableButtons();

                                handCardNames.set(missingCardIndices.get(0), deckCards.get(0));
                                secondRowBackup.set(missingCardIndices.get(0), deckCards.get(0));
                                deckCards.remove(0);

                                animateDealCards(5, missingCardIndices.get(0), missingCardIndices.get(0));


                                if (uiHandler != null) {
                                    if (!isConnectedToNetwork()) {
                                        Logger.logError("anim", "Animation CAlled 9999 ");

                                        Message call = new Message();
                                        call.what = 102;
                                        gameHandler.sendMessage(call);
                                    } else {
                                        Logger.logError("anim", "Animation CAlled 1010 ");

                                        uiHandler.postDelayed(new Runnable() {
                                            public void run() {
                                                Message call = new Message();
                                                call.what = 102;
                                                gameHandler.sendMessage(call);
                                            }
                                        }, 100);
                                    }
                                }
                            }
                        }

                        if (missingCardIndices.size() == 2) {
                            if (deckCards.size() == 0) {
                                deckCards = new ArrayList<>(Arrays.asList(cardIds));
                                Collections.shuffle(deckCards);
                                cardCountText2.setText("52");
                            }
                            if (deckCards.size() >= 1) {
                                Collections.shuffle(deckCards);

                                handCardNames.set(missingCardIndices.get(0), deckCards.get(0));
                                secondRowBackup.set(missingCardIndices.get(0), deckCards.get(0));
                                deckCards.remove(0);
                                animateDealCards(5, missingCardIndices.get(0), missingCardIndices.get(0));

                                if (uiHandler != null) {
                                    if (!isConnectedToNetwork()) {
                                        Logger.logError("anim", "Animation CAlled 2020 ");

                                        Message call = new Message();
                                        call.what = 102;
                                        gameHandler.sendMessage(call);
                                    } else {
                                        Logger.logError("anim", "Animation CAlled 3030 ");

                                        uiHandler.postDelayed(new Runnable() {
                                            public void run() {
                                                Message call = new Message();
                                                call.what = 102;
                                                gameHandler.sendMessage(call);
                                            }
                                        }, 100);
                                    }
                                }
                            }
                        }

                        if (missingCardIndices.size() == 1) {

                            if (deckCards.size() == 0) {
                                deckCards = new ArrayList<>(Arrays.asList(cardIds));
                                Collections.shuffle(deckCards);
                                cardCountText2.setText("52");
                            }
                            if (deckCards.size() >= 1) {
                                Collections.shuffle(deckCards);

                                handCardNames.set(missingCardIndices.get(0), deckCards.get(0));
                                secondRowBackup.set(missingCardIndices.get(0), deckCards.get(0));
                                deckCards.remove(0);
                                animateDealCards(5, missingCardIndices.get(0), missingCardIndices.get(0));
                                // The last card starts the spin animation and clears the card
                                // animation. It then waits 130 ms instead of 100 before the final
                                // pass, which reaches the zero-empty branch.
                                startSpinAnimation();
                                clearCardAnimation();

                                if (uiHandler != null) {
                                    if (!isConnectedToNetwork()) {
                                        Logger.logError("anim", "Animation CAlled 4040 ");
                                        Message call = new Message();
                                        call.what = 102;
                                        gameHandler.sendMessage(call);
                                    } else {
                                        Logger.logError("anim", "Animation CAlled 5050 ");
                                        uiHandler.postDelayed(new Runnable() {
                                            public void run() {
                                                Message call = new Message();
                                                call.what = 102;
                                                gameHandler.sendMessage(call);
                                            }
                                        }, 130);
                                    }
                                }
                            }
                        }


                        // Final pass: each of the five views gets the drawable whose resource name
                        // equals the card string. getIdentifier returns 0 when no drawable of that
                        // name exists, and the view is then given no background.
                        if (missingCardIndices.size() == 0) {


                            if (uiHandler != null) {
                                // Indices 0 to 4 are read directly, so handCardNames and
                                // handCardViews2 must both hold five entries here.
                                for (int i = 0; i < 5; i++) {
                                    String text = handCardNames.get(i);
                                    Context context = handCardViews2[i].getContext();
                                    int imageResource = context.getResources().getIdentifier(text, "drawable", context.getPackageName());
                                    handCardViews2[i].setBackgroundResource(imageResource);
                                    handCardViews2[i].setVisibility(View.VISIBLE);
                                }

                                // Buttons come back at once without a network, or after 160 ms
                                // with one. That keeps input blocked until the last deal has had
                                // time to show.
                                if (!isConnectedToNetwork()) {
                                    Logger.logError("anim", "Animation CAlled 6060 ");

                                    enableButtons();
                                } else {
                                    Logger.logError("anim", "Animation CAlled 7070 ");
                                    uiHandler.postDelayed(new Runnable() {
                                        public void run() {

                                            enableButtons();
                                        }
                                    }, 160);
                                }

                            }
                        }
                        break;
                    case 103:
                        showExitDialog();
                        break;
                    case 104:
                        // The running frame animation is stopped and dropped before the badges are
                        // hidden and the game is reset. This way no old animation keeps drawing
                        // over the new board.
                        if (animationDrawable != null) {
                            animationDrawable.stop();
                            animationDrawable = null;
                        }
                        cornerBadgeBottom.setVisibility(View.INVISIBLE);
                        cornerBadgeTop.setVisibility(View.INVISIBLE);
                        resetGame();
                        break;
                    case 105:
                        // The screen closes with the close_from_right exit transition and no enter
                        // animation.
                        finish();
                        overridePendingTransition(0, R.anim.close_from_right);
                        break;


                    case 756:
                        // Bonus collection: game data is pushed and the chip total refreshed. The
                        // slot at the current collect count is then marked "Collected", and its
                        // timer label shows that slot's duration.
                        GameApi.pushGameData();
                        updateChipsText();
                        // The collect count indexes chipTexts, chipsTextViews and timerDurations.
                        // It must stay within 0 to 3 to avoid an out-of-bounds error.
                        chipTexts[PreferenceManager.getPlayingBonusCollectCount()].setText(String.format("%s", "Collected"));
                        TextView newTextView = chipsTextViews[PreferenceManager.getPlayingBonusCollectCount()];
                        newTextView.setText(String.format("%s", formatTime(timerDurations[PreferenceManager.getPlayingBonusCollectCount()])));
                        chipsTextViews[PreferenceManager.getPlayingBonusCollectCount()].setBackgroundResource(R.drawable.bgtimer1);

                        // The count steps 0 to 1 to 2 and then wraps to 0. Slot 3 is therefore
                        // never reached through this path.
                        if (PreferenceManager.getPlayingBonusCollectCount() < 2) {
                            PreferenceManager.setPlayingBonusCollectCount(PreferenceManager.getPlayingBonusCollectCount() + 1);
                        } else {
                            // On wrap, all four labels return to their chip amounts ("250 Chips",
                            // "500 Chips", "750 Chips", "1000 Chips") and the default timer
                            // background, which starts a fresh cycle.
                            PreferenceManager.setPlayingBonusCollectCount(0);
                            for (int i = 0; i < 4; i++) {
                                TextView newTextView1 = chipTexts[i];
                                newTextView1.setText(String.format("%s Chips", chipValues[i]));
                                chipsTextViews[i].setBackgroundResource(R.drawable.bgtimer);

                            }
                        }

                        // The countdown uses the duration for the new count. For example,
                        // collecting at count 0 moves to 1 and starts 120000 ms. Collecting at
                        // count 2 wraps to 0 and starts 60000 ms.
                        startCountdown(timerDurations[PreferenceManager.getPlayingBonusCollectCount()]);
                        break;

                    case 2067:
                        updateChipsText();
                        break;

                }

                // Returning false lets the Handler's own handleMessage run after this callback as
                // well.
                return false;
            }
        });
    }


}
