package com.welritia.spiteandmalice;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import mimelin.GameApi;
import mimelin.Logger;
import mimelin.PreferenceManager;
import mimelin.SoundManager;
import java.util.ArrayList;

// Touch handling for dragging hand, stock and discard cards onto the center piles
// and the discard drop zones.
public class PlayingActivity extends BaseGameActivity
        implements
            View.OnTouchListener,
            View.OnClickListener,
            UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public FrameLayout adContainer;
    private TemplateView adTemplateView;

    private FrameLayout bottomFrames[] = new FrameLayout[4];
    private ImageView centerCardViews[] = new ImageView[4];
    private ImageView drawPileButton,lastCardView;
    private TextView pileCountText;

    private ArrayList<String> handCardNames = new ArrayList<>();

    private boolean canPlay = true;
    private boolean discardedThisTurn = false;

    private  int[] cardCounts=new int[5];
    private  int[] chipsAmountArray=new int[5];
    private  int[] chipsLeftArray=new int[5];
    private  int[] chipsTopArray=new int[5];
    public AppCompatTextView collectText;
    private  ImageView animatingView;

    private float cardScale,cardOffset;
    private float dragDiscardCY;
    private float dragDiscardDX;

    private float dragDiscardBX, dragHandY;
    private float dragDiscardBY;
    private float dragHandX;

    private float dragDiscardAX;
    private float dragDiscardAY;

    private  int[] pileBaseX=new int[12];
    private  int[] pileBaseY=new int[12];
    private  int[] leftMargins=new int[12];
    private  int[] pileOffsetY=new int[12];

    private ArrayList<String> firstCenterCards, secondCenterCards,thirdCenterCards,fourthCenterCards;
    private long elapsedTimeMillis,elapsedMillis;

    public static Handler gameHandler;
    private ImageView[] handCardViews2 = new ImageView[5];
    public CountDownTimer countDownTimer;

    private AppCompatImageView adIconView;

    SoundManager gameManager2;

    private ImageView[] discardViewsA = new ImageView[3];
    private ImageView[] discardViewsB = new ImageView[3];
    private ImageView[] discardViewsC = new ImageView[3];
    private ImageView[] discardViewsD = new ImageView[3];

    private ArrayList<String> centerCardNames;
    private ArrayList<String> discardCardsA;
    private ArrayList<String> discardCardsB;
    private ArrayList<String> discardCardsC;
    private ArrayList<String> discardCardsD;
    private ArrayList<String> drawPileCards;
    private FrameLayout dropZoneA;
    private FrameLayout dropZoneB;
    private FrameLayout dropZoneC;
    private FrameLayout dropZoneD;
    private int  cardHeight;
    private int bottomPileX, bottomPileY;

    private int pileCount;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            // While the tracked view is still animating, every touch is refused and the buttons
            // are disabled, so nothing can be dropped in the middle of a move.
            Animation currentAnimation = animatingView.getAnimation();
            if (currentAnimation != null) {
                disableButtons();
                Toast.makeText(getApplicationContext(), "Plz wait curuntly Not yur turn", Toast.LENGTH_SHORT).show();
                // Returning false here means the rest of the gesture is not delivered to this
                // listener.
                return false;
            }


            if (canPlay) {

                float rawX = event.getRawX();
                float rawY = event.getRawY();

                // Hand ka drag
                for (int i = 0; i < handCardViews2.length; i++) {
                    // The draw pile button shares this loop with the hand cards, so a draw-pile
                    // touch is handled on the first pass (i is 0) and the hand slot index i means
                    // nothing for it.
                    if (v == handCardViews2[i] || v == drawPileButton) {

                        if (v == drawPileButton) {
                            // pileCount set to 10 marks the drag as coming from the draw pile;
                            // every drop branch below checks it to choose between draw-pile and
                            // hand logic, and it is reset to 0 once a hand card is placed.
                            pileCount = 10;
                        }else{
                            pileCount = 0;
                        }

                        switch (event.getActionMasked()) {
                            // No break after ACTION_DOWN: it falls through into ACTION_MOVE, so
                            // the card is placed under the finger at once using the offset just
                            // recorded.
                            case MotionEvent.ACTION_DOWN: {
                                if (handCardViews2[i].getAnimation() != null) {
                                    return false;
                                }
                                // The offset between the view's position and the raw touch point
                                // keeps the card from jumping so its corner sits under the finger.
                                // For example, a view at x 300 touched at raw x 320 gives an
                                // offset of -20, and a later raw x of 400 places the view at 380.
                                dragHandX = v.getX() - event.getRawX();
                                dragHandY = v.getY() - event.getRawY();
                            }

                            case MotionEvent.ACTION_MOVE: {
                                if (handCardViews2[i].getAnimation() != null) {
                                    return false;
                                }
                                v.setY(event.getRawY() + dragHandY);
                                v.setX(event.getRawX() + dragHandX);
                                return true;
                            }

                            case MotionEvent.ACTION_UP: {
                                if (handCardViews2[i].getAnimation() != null) {
                                    return false;
                                }

                                // Each center pile is tested in turn. When the finger is not over
                                // pile ind, the discard drop zones are checked instead and the
                                // loop moves on; the first pile that is hit ends the loop with a
                                // break.
                                for (int ind = 0; ind < centerCardViews.length; ind++) {

                                    if (!isPointInView(bottomFrames[ind], (int) event.getRawX(), (int) event.getRawY())) {

                                        // Not over this center pile: check the discard drop zones
                                        if (isPointInView(dropZoneA, (int) event.getRawX(), (int) event.getRawY())) {
                                            // A card from the draw pile can never be discarded. In
                                            // that case it only snaps back to the draw pile
                                            // position, and the next center pile is tried.
                                            if (pileCount != 10) {
                                                gameManager2.playHitSound();
                                                // Card names follow the pattern suit letter,
                                                // underscore, number. For example "h_7" has the
                                                // value 7, read from index 2 onward. "-" marks an
                                                // emptied hand slot.
                                                String cardName = handCardNames.get(i);
                                                // The hand slot is cleared before the view is
                                                // updated, so the all-slots-empty checks elsewhere
                                                // count this card as gone.
                                                handCardNames.set(i,"-");

                                                // Either branch appends to the end, so the last
                                                // element of the list is always the top of the
                                                // discard pile.
                                                if(discardCardsA.size() == 0){
                                                    discardCardsA.add(0,cardName);
                                                }else{
                                                    discardCardsA.add(discardCardsA.size(), cardName);
                                                }

                                                // The three discard views show at most the top three
                                                // cards. A view that is GONE is the next free slot,
                                                // and only the topmost visible view is left enabled,
                                                // so only the top card can be dragged.
                                                if (discardViewsA[0].getVisibility() == View.GONE) {
                                                    int resId = discardViewsA[0].getContext().getResources()
                                                            .getIdentifier(cardName, "drawable", discardViewsA[0].getContext().getPackageName());
                                                    discardViewsA[0].setBackgroundResource(resId);
                                                    handCardViews2[i].setVisibility(View.GONE);
                                                    discardViewsA[0].setVisibility(View.VISIBLE);
                                                    discardViewsA[0].setEnabled(true);
                                                    // Discarding ends the turn: play is blocked and
                                                    // message 101 is posted for the handler to move the
                                                    // game on.
                                                    canPlay = false; // Play karne ke baad turn end
                                                    discardedThisTurn = true; // Discard hone ke baad bhi turn end
                                                    Message message = new Message();
                                                    message.what = 101;
                                                    gameHandler.sendMessage(message);
                                                } else if (discardViewsA[1].getVisibility() == View.GONE) {
                                                    int resId = discardViewsA[1].getContext().getResources()
                                                            .getIdentifier(cardName, "drawable", discardViewsA[1].getContext().getPackageName());
                                                    discardViewsA[1].setBackgroundResource(resId);
                                                    handCardViews2[i].setVisibility(View.GONE);
                                                    discardViewsA[1].setVisibility(View.VISIBLE);
                                                    discardViewsA[0].setEnabled(false);
                                                    discardViewsA[1].setEnabled(true);
                                                    canPlay = false;
                                                    discardedThisTurn = true;
                                                    Message message = new Message();
                                                    message.what = 101;
                                                    gameHandler.sendMessage(message);

                                                } else if (discardCardsA.size() < 4) {
                                                    int resId = discardViewsA[2].getContext().getResources()
                                                            .getIdentifier(cardName, "drawable", discardViewsA[2].getContext().getPackageName());
                                                    discardViewsA[2].setBackgroundResource(resId);
                                                    handCardViews2[i].setVisibility(View.GONE);
                                                    discardViewsA[2].setVisibility(View.VISIBLE);
                                                    discardViewsA[0].setEnabled(false);
                                                    discardViewsA[1].setEnabled(false);
                                                    discardViewsA[2].setEnabled(true);
                                                    canPlay = false;
                                                    discardedThisTurn = true;
                                                    Message message = new Message();
                                                    message.what = 101;
                                                    gameHandler.sendMessage(message);
                                                } else {
                                                    int resId = discardViewsA[2].getContext().getResources()
                                                            .getIdentifier(discardCardsA.get(discardCardsA.size()-1), "drawable", discardViewsA[2].getContext().getPackageName());
                                                    discardViewsA[2].setBackgroundResource(resId);
                                                    handCardViews2[i].setVisibility(View.GONE);
                                                    discardViewsA[2].setVisibility(View.VISIBLE);
                                                    discardViewsA[0].setEnabled(false);
                                                    discardViewsA[1].setEnabled(false);
                                                    discardViewsA[2].setEnabled(true);



                                                    int resId1 = discardViewsA[1].getContext().getResources()
                                                            .getIdentifier(discardCardsA.get(discardCardsA.size()-2), "drawable", discardViewsA[1].getContext().getPackageName());
                                                    discardViewsA[1].setBackgroundResource(resId1);


                                                    int resId2 = discardViewsA[0].getContext().getResources()
                                                            .getIdentifier(discardCardsA.get(discardCardsA.size()-3), "drawable", discardViewsA[0].getContext().getPackageName());
                                                    discardViewsA[0].setBackgroundResource(resId2);

                                                    canPlay = false;
                                                    discardedThisTurn = true;
                                                    Message message = new Message();
                                                    message.what = 101;
                                                    gameHandler.sendMessage(message);

                                                }

                                                // Vapas original pos pe bhej
                                                v.setX(chipsLeftArray[i] + chipsAmountArray[i]);
                                                v.setY(chipsTopArray[i] + cardCounts[i]);
                                                pileCount = 0;
                                                return true;

                                            } else {
                                                // A draw-pile card dropped on a discard zone is not
                                                // accepted and returns to sit just below the draw
                                                // pile's base position.
                                                v.setX(bottomPileX);
                                                v.setY(bottomPileY + cardHeight);
                                            }
                                        }else if (isPointInView(dropZoneB, (int) event.getRawX(), (int) event.getRawY())) {
                                            if (pileCount != 10) {
                                                gameManager2.playHitSound();
                                                String cardName = handCardNames.get(i);
                                                handCardNames.set(i, "-");
                                                if(discardCardsB.size() == 0){
                                                    discardCardsB.add(0,cardName);
                                                }else{
                                                    discardCardsB.add(discardCardsB.size(), cardName);
                                                }

                                                if (discardViewsB[0].getVisibility() == View.GONE) {
                                                    int resId = discardViewsB[0].getContext().getResources()
                                                            .getIdentifier(cardName, "drawable", discardViewsB[0].getContext().getPackageName());
                                                    discardViewsB[0].setBackgroundResource(resId);
                                                    handCardViews2[i].setVisibility(View.GONE);
                                                    discardViewsB[0].setVisibility(View.VISIBLE);
                                                    discardViewsB[0].setEnabled(true);
                                                    canPlay = false;
                                                    discardedThisTurn = true;
                                                    Message message = new Message();
                                                    message.what = 101;
                                                    gameHandler.sendMessage(message);
                                                } else if (discardViewsB[1].getVisibility() == View.GONE) {
                                                    int resId = discardViewsB[1].getContext().getResources()
                                                            .getIdentifier(cardName, "drawable", discardViewsB[1].getContext().getPackageName());
                                                    discardViewsB[1].setBackgroundResource(resId);
                                                    handCardViews2[i].setVisibility(View.GONE);
                                                    discardViewsB[1].setVisibility(View.VISIBLE);
                                                    discardViewsB[0].setEnabled(false);
                                                    discardViewsB[1].setEnabled(true);
                                                    canPlay = false;
                                                    discardedThisTurn = true;
                                                    Message message = new Message();
                                                    message.what = 101;
                                                    gameHandler.sendMessage(message);
                                                } else if (discardCardsB.size() < 4) {
                                                    int resId = discardViewsB[2].getContext().getResources()
                                                            .getIdentifier(cardName, "drawable", discardViewsB[2].getContext().getPackageName());
                                                    discardViewsB[2].setBackgroundResource(resId);
                                                    handCardViews2[i].setVisibility(View.GONE);
                                                    discardViewsB[2].setVisibility(View.VISIBLE);
                                                    discardViewsB[0].setEnabled(false);
                                                    discardViewsB[1].setEnabled(false);
                                                    discardViewsB[2].setEnabled(true);
                                                    canPlay = false;
                                                    discardedThisTurn = true;
                                                    Message message = new Message();
                                                    message.what = 101;
                                                    gameHandler.sendMessage(message);
                                                } else {
                                                    int resId = discardViewsB[2].getContext().getResources()
                                                            .getIdentifier(discardCardsB.get(discardCardsB.size()-1), "drawable", discardViewsB[2].getContext().getPackageName());
                                                    discardViewsB[2].setBackgroundResource(resId);
                                                    handCardViews2[i].setVisibility(View.GONE);
                                                    discardViewsB[2].setVisibility(View.VISIBLE);
                                                    discardViewsB[0].setEnabled(false);
                                                    discardViewsB[1].setEnabled(false);
                                                    discardViewsB[2].setEnabled(true);

                                                    int resId1 = discardViewsB[1].getContext().getResources()
                                                            .getIdentifier(discardCardsB.get(discardCardsB.size()-2), "drawable", discardViewsB[1].getContext().getPackageName());
                                                    discardViewsB[1].setBackgroundResource(resId1);


                                                    int resId2 = discardViewsB[0].getContext().getResources()
                                                            .getIdentifier(discardCardsB.get(discardCardsB.size()-3), "drawable", discardViewsB[0].getContext().getPackageName());
                                                    discardViewsB[0].setBackgroundResource(resId2);
                                                    canPlay = false;
                                                    discardedThisTurn = true;
                                                    Message message = new Message();
                                                    message.what = 101;
                                                    gameHandler.sendMessage(message);
                                                }
                                                v.setX(chipsLeftArray[i] + chipsAmountArray[i]);
                                                v.setY(chipsTopArray[i] + cardCounts[i]);
                                                pileCount = 0;
                                                return true;

                                            } else {
                                                v.setX(bottomPileX);
                                                v.setY(bottomPileY + cardHeight);
                                            }

                                        }else if (isPointInView(dropZoneC, (int) event.getRawX(), (int) event.getRawY())) {
                                            if (pileCount != 10) {
                                                gameManager2.playHitSound();
                                                String cardName = handCardNames.get(i);
                                                handCardNames.set(i, "-");
                                                if(discardCardsC.size() == 0){
                                                    discardCardsC.add(0,cardName);
                                                }else{
                                                    discardCardsC.add(discardCardsC.size(), cardName);
                                                }

                                                if (discardViewsC[0].getVisibility() == View.GONE) {
                                                    int resId = discardViewsC[0].getContext().getResources()
                                                            .getIdentifier(cardName, "drawable", discardViewsC[0].getContext().getPackageName());
                                                    discardViewsC[0].setBackgroundResource(resId);
                                                    handCardViews2[i].setVisibility(View.GONE);
                                                    discardViewsC[0].setVisibility(View.VISIBLE);
                                                    canPlay = false;
                                                    discardedThisTurn = true;

                                                    Message message = new Message();
                                                    message.what = 101;
                                                    gameHandler.sendMessage(message);
                                                    // Here the view is enabled after the message is
                                                    // posted, while A, B and D enable it before; the
                                                    // handler runs later on the queue either way.
                                                    discardViewsC[0].setEnabled(true);

                                                } else if (discardViewsC[1].getVisibility() == View.GONE) {
                                                    int resId = discardViewsC[1].getContext().getResources()
                                                            .getIdentifier(cardName, "drawable", discardViewsC[1].getContext().getPackageName());
                                                    discardViewsC[1].setBackgroundResource(resId);
                                                    handCardViews2[i].setVisibility(View.GONE);
                                                    discardViewsC[1].setVisibility(View.VISIBLE);
                                                    discardViewsC[0].setEnabled(false);
                                                    discardViewsC[1].setEnabled(true);
                                                    canPlay = false;
                                                    discardedThisTurn = true;
                                                    Message message = new Message();
                                                    message.what = 101;
                                                    gameHandler.sendMessage(message);

                                                } else if (discardCardsC.size() < 4) {
                                                    int resId = discardViewsC[2].getContext().getResources()
                                                            .getIdentifier(cardName, "drawable", discardViewsC[2].getContext().getPackageName());
                                                    discardViewsC[2].setBackgroundResource(resId);
                                                    handCardViews2[i].setVisibility(View.GONE);
                                                    discardViewsC[2].setVisibility(View.VISIBLE);
                                                    discardViewsC[0].setEnabled(false);
                                                    discardViewsC[1].setEnabled(false);
                                                    discardViewsC[2].setEnabled(true);
                                                    canPlay = false;
                                                    discardedThisTurn = true;
                                                    Message message = new Message();
                                                    message.what = 101;
                                                    gameHandler.sendMessage(message);
                                                } else {
                                                    int resId = discardViewsC[2].getContext().getResources()
                                                            .getIdentifier(discardCardsC.get(discardCardsC.size()-1), "drawable", discardViewsC[2].getContext().getPackageName());
                                                    discardViewsC[2].setBackgroundResource(resId);
                                                    handCardViews2[i].setVisibility(View.GONE);
                                                    discardViewsC[2].setVisibility(View.VISIBLE);
                                                    discardViewsC[0].setEnabled(false);
                                                    discardViewsC[1].setEnabled(false);
                                                    discardViewsC[2].setEnabled(true);

                                                    int resId1 = discardViewsC[1].getContext().getResources()
                                                            .getIdentifier(discardCardsC.get(discardCardsC.size()-2), "drawable", discardViewsC[1].getContext().getPackageName());
                                                    discardViewsC[1].setBackgroundResource(resId1);


                                                    int resId2 = discardViewsC[0].getContext().getResources()
                                                            .getIdentifier(discardCardsC.get(discardCardsC.size()-3), "drawable", discardViewsC[0].getContext().getPackageName());
                                                    discardViewsC[0].setBackgroundResource(resId2);
                                                    canPlay = false;
                                                    discardedThisTurn = true;
                                                    Message message = new Message();
                                                    message.what = 101;
                                                    gameHandler.sendMessage(message);
                                                }

                                                v.setX(chipsLeftArray[i] + chipsAmountArray[i]);
                                                v.setY(chipsTopArray[i] + cardCounts[i]);
                                                pileCount = 0;
                                                return true;

                                            } else {
                                                v.setX(bottomPileX);
                                                v.setY(bottomPileY + cardHeight);
                                            }

                                        }else if (isPointInView(dropZoneD, (int) event.getRawX(), (int) event.getRawY())){
                                            if (pileCount != 10) {
                                                gameManager2.playHitSound();
                                                String cardName = handCardNames.get(i);
                                                handCardNames.set(i, "-");
                                                if(discardCardsD.size() == 0){
                                                    discardCardsD.add(0,cardName);
                                                }else{
                                                    discardCardsD.add(discardCardsD.size(), cardName);
                                                }

                                                if (discardViewsD[0].getVisibility() == View.GONE) {
                                                    int resId = discardViewsD[0].getContext().getResources()
                                                            .getIdentifier(cardName, "drawable", discardViewsD[0].getContext().getPackageName());
                                                    discardViewsD[0].setBackgroundResource(resId);
                                                    handCardViews2[i].setVisibility(View.GONE);
                                                    discardViewsD[0].setVisibility(View.VISIBLE);
                                                    discardViewsD[0].setEnabled(true);
                                                    canPlay = false;
                                                    discardedThisTurn = true;
                                                    Message message = new Message();
                                                    message.what = 101;
                                                    gameHandler.sendMessage(message);

                                                } else if (discardViewsD[1].getVisibility() == View.GONE) {
                                                    int resId = discardViewsD[1].getContext().getResources()
                                                            .getIdentifier(cardName, "drawable", discardViewsD[1].getContext().getPackageName());
                                                    discardViewsD[1].setBackgroundResource(resId);
                                                    handCardViews2[i].setVisibility(View.GONE);
                                                    discardViewsD[1].setVisibility(View.VISIBLE);
                                                    discardViewsD[0].setEnabled(false);
                                                    discardViewsD[1].setEnabled(true);
                                                    canPlay = false;
                                                    discardedThisTurn = true;
                                                    Message message = new Message();
                                                    message.what = 101;
                                                    gameHandler.sendMessage(message);
                                                } else if (discardCardsD.size() < 4) {
                                                    int resId = discardViewsD[2].getContext().getResources()
                                                            .getIdentifier(cardName, "drawable", discardViewsD[2].getContext().getPackageName());
                                                    discardViewsD[2].setBackgroundResource(resId);
                                                    handCardViews2[i].setVisibility(View.GONE);
                                                    discardViewsD[2].setVisibility(View.VISIBLE);
                                                    discardViewsD[0].setEnabled(false);
                                                    discardViewsD[1].setEnabled(false);
                                                    discardViewsD[2].setEnabled(true);
                                                    canPlay = false;
                                                    discardedThisTurn = true;
                                                    Message message = new Message();
                                                    message.what = 101;
                                                    gameHandler.sendMessage(message);

                                                }else {
                                                    int resId = discardViewsD[2].getContext().getResources()
                                                            .getIdentifier(discardCardsD.get(discardCardsD.size()-1), "drawable", discardViewsD[2].getContext().getPackageName());
                                                    discardViewsD[2].setBackgroundResource(resId);
                                                    handCardViews2[i].setVisibility(View.GONE);
                                                    discardViewsD[2].setVisibility(View.VISIBLE);
                                                    discardViewsD[0].setEnabled(false);
                                                    discardViewsD[1].setEnabled(false);
                                                    discardViewsD[2].setEnabled(true);

                                                    int resId1 = discardViewsD[1].getContext().getResources()
                                                            .getIdentifier(discardCardsD.get(discardCardsD.size()-2), "drawable", discardViewsD[1].getContext().getPackageName());
                                                    discardViewsD[1].setBackgroundResource(resId1);


                                                    int resId2 = discardViewsD[0].getContext().getResources()
                                                            .getIdentifier(discardCardsD.get(discardCardsD.size()-3), "drawable", discardViewsD[0].getContext().getPackageName());
                                                    discardViewsD[0].setBackgroundResource(resId2);
                                                    canPlay = false;
                                                    discardedThisTurn = true;
                                                    Message message = new Message();
                                                    message.what = 101;
                                                    gameHandler.sendMessage(message);
                                                }

                                                v.setX(chipsLeftArray[i] + chipsAmountArray[i]);
                                                v.setY(chipsTopArray[i] + cardCounts[i]);
                                                pileCount = 0;
                                                return true;

                                            } else {
                                                v.setX(bottomPileX);
                                                v.setY(bottomPileY + cardHeight);
                                            }

                                        }else{
                                            // Dropped outside every pile and zone: the card snaps
                                            // back to its origin, either the draw pile or its hand
                                            // slot.
                                            if (pileCount == 10) {
                                                v.setX(bottomPileX);
                                                v.setY(bottomPileY + cardHeight);
                                            }else{
                                                v.setX(chipsLeftArray[i] + chipsAmountArray[i]);
                                                v.setY(chipsTopArray[i] + cardCounts[i]);
                                            }
                                        }
                                        // Skips the center-pile handling for this pile index;
                                        // later indices are still checked, so a drop over a later
                                        // pile is still handled.
                                        continue;
                                    }

                                    if (pileCount == 10) {

                                        // An empty center pile is recognised by having no
                                        // background drawable. Only a 1 may start a pile.
                                        if (centerCardViews[ind].getBackground() == null) {
                                            if (!drawPileCards.isEmpty()) {
                                                String cardName = drawPileCards.get(drawPileCards.size() - 1);
                                                // The top of the draw pile is the last list element.
                                                // substring(2) drops the suit and underscore.
                                                String value = cardName.substring(2);

                                                // A 13 acts as a wild card. On an empty pile it is
                                                // renamed to the same suit with value 1, so "s_13"
                                                // is played as "s_1".
                                                if (value != null && parseIntOrDefault(value) == 13) {
                                                    cardName = cardName.subSequence(0, 1) + "_1";
                                                    value = String.valueOf(cardName.subSequence(2, cardName.length()));
                                                }

                                                if (value != null && parseIntOrDefault(value) == 1) {
                                                    gameManager2.playHitSound();
                                                    // The card leaves the draw pile only after it has
                                                    // been accepted. A failed drop leaves the list
                                                    // unchanged, and the view just snaps back.
                                                    drawPileCards.remove(drawPileCards.size() - 1);
                                                    centerCardNames.set(ind, cardName);
                                                    if (ind == 0) {
                                                        firstCenterCards.add(cardName);
                                                        Logger.logError(" USER ", "firstcentercard  1 ::" +firstCenterCards.toString());
                                                    } else if (ind == 1) {
                                                        secondCenterCards.add(cardName);
                                                        Logger.logError(" USER ", "secondcentercard 1 ::" + secondCenterCards.toString());
                                                    } else if (ind == 2) {
                                                        thirdCenterCards.add(cardName);
                                                        Logger.logError(" USER ", "thirdcentercard 1 ::" + thirdCenterCards.toString());
                                                    } else if (ind == 3) {
                                                        fourthCenterCards.add(cardName);
                                                        Logger.logError(" USER ", "forthcentercard 1 ::" + fourthCenterCards.toString());
                                                    }

                                                    int resID = centerCardViews[ind].getContext().getResources()
                                                            .getIdentifier(cardName, "drawable", centerCardViews[ind].getContext().getPackageName());
                                                    centerCardViews[ind].setBackgroundResource(resID);
                                                    // The draw pile button shows the new top card, or
                                                    // nothing once the list is empty.
                                                    if (drawPileCards.size() > 0) {
                                                        cardName = drawPileCards.get(drawPileCards.size() - 1);
                                                        resID = drawPileButton.getContext().getResources()
                                                                .getIdentifier(cardName, "drawable", drawPileButton.getContext().getPackageName());
                                                        drawPileButton.setBackgroundResource(resID);
                                                    } else {
                                                        // Emptying the draw pile wins the game:
                                                        // elapsedMillis is added to the stored chips, game
                                                        // data is pushed, and the game-over screen is shown.
                                                        drawPileButton.setBackgroundResource(0);
                                                        System.out.println("YA Hooooooo User Win The Game.1.......");

                                                        stopSpinAnimation();

                                                        PreferenceManager.setChips((PreferenceManager.getChips() + elapsedMillis));
                                                        GameApi.pushGameData();
                                                        onGameOver("You Won", elapsedTimeMillis);
                                                        updateChipsText();
                                                        // The counter is set to 1 so that the decrement
                                                        // below leaves it at 0.
                                                        pileCountText.setText("1");
                                                    }

                                                    // The visible counter is the only count kept here.
                                                    // When it reaches 1 the card image under the pile
                                                    // top is cleared, because no card is left beneath
                                                    // it.
                                                    int card_count = parseIntOrDefault(pileCountText.getText().toString());
                                                    card_count = card_count - 1;
                                                    if (card_count == 1) {
                                                        lastCardView.setBackgroundResource(0);
                                                    }
                                                    pileCountText.setText("" + card_count);
                                                }
                                            }

                                            v.setX(bottomPileX);
                                            v.setY(bottomPileY + cardHeight);
                                        } else {
                                            // Dropping onto a non-empty center pile needs the
                                            // card's value to be exactly one more than the pile's
                                            // current top.
                                            if (!drawPileCards.isEmpty()) {
                                                String cardName = drawPileCards.get(drawPileCards.size() - 1);
                                                String value = String.valueOf(cardName.subSequence(2, cardName.length()));

                                                String centerText = centerCardNames.get(ind);
                                                String centerValue = null;
                                                // A center name shorter than three characters has no
                                                // value. centerValue then stays null and is passed
                                                // as null to parseIntOrDefault.
                                                if (centerText.length() >= 3) {
                                                    centerValue = String.valueOf(centerText.subSequence(2, centerText.length()));
                                                }

                                                if (value != null && parseIntOrDefault(value) == 13) {
                                                    // A wild 13 takes the next value in sequence. For
                                                    // example, on a top of "d_4" a "c_13" becomes "c_5"
                                                    // and then passes the check below.
                                                    cardName = cardName.subSequence(0, 1) + "_" + (parseIntOrDefault(centerValue) + 1);
                                                    value = String.valueOf(cardName.subSequence(2, cardName.length()));
                                                }

                                                if (value != null && parseIntOrDefault(value) == parseIntOrDefault(centerValue) + 1) {

                                                    gameManager2.playHitSound();
                                                    drawPileCards.remove(drawPileCards.size() - 1);
                                                    centerCardNames.set(ind, cardName);

                                                    int resID = centerCardViews[ind].getContext().getResources()
                                                            .getIdentifier(cardName, "drawable", centerCardViews[ind].getContext().getPackageName());
                                                    centerCardViews[ind].setBackgroundResource(resID);

                                                    if (ind == 0) {
                                                        firstCenterCards.add(cardName);
                                                        Logger.logError(" USER ", "firstcentercard  2 ::" +firstCenterCards.toString());
                                                        // A pile that reaches 12 cards is complete and is
                                                        // handed to collectPile. The sequence runs 1 to 12,
                                                        // so 13 only ever appears renamed.
                                                        if (firstCenterCards.size() == 12) {
                                                            collectPile(firstCenterCards, ind, 0);
                                                        }
                                                    } else if (ind == 1) {
                                                        secondCenterCards.add(cardName);
                                                        Logger.logError(" USER ", "secondcentercard  2 ::" +secondCenterCards.toString());
                                                        if (secondCenterCards.size() == 12) {
                                                            collectPile(secondCenterCards, ind, 0);
                                                        }
                                                    } else if (ind == 2) {
                                                        thirdCenterCards.add(cardName);
                                                        Logger.logError(" USER ", "thirdcentercard  2 ::" +thirdCenterCards.toString());
                                                        if (thirdCenterCards.size() == 12) {
                                                            collectPile(thirdCenterCards, ind, 0);
                                                        }
                                                    } else if (ind == 3) {
                                                        fourthCenterCards.add(cardName);
                                                        Logger.logError(" USER ", "forthcentercard  2 ::" +fourthCenterCards.toString());
                                                        if (fourthCenterCards.size() == 12) {
                                                            collectPile(fourthCenterCards, ind, 0);
                                                        }
                                                    }

                                                    if (drawPileCards.size() > 0) {
                                                        cardName = drawPileCards.get(drawPileCards.size() - 1);
                                                        resID = drawPileButton.getContext().getResources()
                                                                .getIdentifier(cardName, "drawable", drawPileButton.getContext().getPackageName());
                                                        drawPileButton.setBackgroundResource(resID);
                                                    } else {
                                                        drawPileButton.setBackgroundResource(0);
                                                        System.out.println("YA Hooooooo User Win The Game.2.......");
                                                        stopSpinAnimation();
                                                        PreferenceManager.setChips((PreferenceManager.getChips() + elapsedMillis));
                                                        GameApi.pushGameData();
                                                        onGameOver("You Won", elapsedTimeMillis);
                                                        updateChipsText();
                                                        pileCountText.setText("1");
                                                    }

                                                    int card_count = parseIntOrDefault(pileCountText.getText().toString());
                                                    card_count = card_count - 1;
                                                    if (card_count == 1) {
                                                        lastCardView.setBackgroundResource(0);
                                                    }
                                                    pileCountText.setText("" + card_count);
                                                }
                                            }

                                            // Whether or not the play is accepted, the draw-pile
                                            // view returns to its resting spot; only its
                                            // background shows the change.
                                            v.setX(bottomPileX);
                                            v.setY(bottomPileY + cardHeight);
                                        }

                                    } else {
                                        // Hand se play kar raha hai
                                        if (centerCardViews[ind].getBackground() == null) {
                                            String cardName = handCardNames.get(i);

                                            String cardNumString = String.valueOf(cardName.subSequence(2, cardName.length()));
                                            if (cardNumString != null && parseIntOrDefault(cardNumString) == 13) {
                                                cardName = cardName.subSequence(0, 1) + "_1";
                                                cardNumString = String.valueOf(cardName.subSequence(2, cardName.length()));
                                            }
                                            if (cardNumString != null && parseIntOrDefault(cardNumString) == 1) {
                                                gameManager2.playHitSound();
                                                handCardNames.set(i, "-");
                                                centerCardNames.set(ind, cardName);

                                                if (ind == 0) {
                                                    firstCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "firstcentercard  3 ::" +firstCenterCards.toString());
                                                } else if (ind == 1) {
                                                    secondCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "secondcentercard 3 ::" + secondCenterCards.toString());
                                                } else if (ind == 2) {
                                                    thirdCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "thirdcentercard  3 ::" +thirdCenterCards.toString());
                                                } else if (ind == 3) {
                                                    fourthCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "forthcentercard  3 ::" +fourthCenterCards.toString());
                                                }

                                                int resID = centerCardViews[ind].getContext().getResources()
                                                        .getIdentifier(cardName, "drawable", centerCardViews[ind].getContext().getPackageName());
                                                centerCardViews[ind].setBackgroundResource(resID);
                                                handCardViews2[i].setVisibility(View.GONE);

                                                v.setX(chipsLeftArray[i] + chipsAmountArray[i]);
                                                v.setY(chipsTopArray[i] + cardCounts[i]);
                                                // When every hand slot is "-", the hand is empty and
                                                // message 102 is posted, presumably so the handler
                                                // can refill it; the same check follows every
                                                // successful play.
                                                int count = 0;
                                                for(int m = 0; m<handCardNames.size(); m++){
                                                    if(handCardNames.get(m).equalsIgnoreCase("-")){
                                                        count = count+1;
                                                    }
                                                }
                                                if(count == handCardNames.size()){
                                                    Message message = new Message();
                                                    message.what = 102;
                                                    gameHandler.sendMessage(message);
                                                }
                                            }
                                            v.setX(chipsLeftArray[i] + chipsAmountArray[i]);
                                            v.setY(chipsTopArray[i] + cardCounts[i]);
                                            // pileCount is reset here whether or not the card was
                                            // accepted.
                                            pileCount = 0;
                                        } else {
                                            // Center ke doosre card pe drop check
                                            String cardName = handCardNames.get(i);
                                            String cardNumString = null;
                                            // An emptied slot "-" is too short to hold a value.
                                            // cardNumString then stays null, and the play is
                                            // refused.
                                            if (cardName.length() >= 3) {
                                                cardNumString = String.valueOf(cardName.subSequence(2, cardName.length()));
                                            }

                                            String centerText = centerCardNames.get(ind);
                                            String centerValue = null;
                                            if (centerText.length() >= 3) {
                                                centerValue = String.valueOf(centerText.subSequence(2, centerText.length()));
                                            }


                                            if (cardNumString != null && parseIntOrDefault(cardNumString) == 13) {
                                                cardName = cardName.subSequence(0, 1) + "_" + (parseIntOrDefault(centerValue) + 1);
                                                cardNumString = String.valueOf(cardName.subSequence(2, cardName.length()));
                                            }
                                            // The card is accepted only as the next value in
                                            // sequence. For example, a 6 may go on a pile whose
                                            // top is 5.
                                            if (cardNumString != null && parseIntOrDefault(cardNumString) == parseIntOrDefault(centerValue) + 1) {
                                                gameManager2.playHitSound();

                                                centerCardNames.set(ind, cardName);
                                                handCardNames.set(i, "-");

                                                int resID = centerCardViews[ind].getContext().getResources()
                                                        .getIdentifier(cardName, "drawable", centerCardViews[ind].getContext().getPackageName());
                                                centerCardViews[ind].setBackgroundResource(resID);
                                                handCardViews2[i].setVisibility(View.GONE);


                                                v.setX(chipsLeftArray[i] + chipsAmountArray[i]);
                                                v.setY(chipsTopArray[i] + cardCounts[i]);

                                                if (ind == 0) {
                                                    firstCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "firstcentercard  4 ::" +firstCenterCards.toString());
                                                    if (firstCenterCards.size() == 12) {
                                                        collectPile(firstCenterCards, ind, 0);
                                                    }
                                                } else if (ind == 1) {
                                                    secondCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "secondcentercard  4 ::" +secondCenterCards.toString());
                                                    if (secondCenterCards.size() == 12) {
                                                        collectPile(secondCenterCards, ind, 0);
                                                    }
                                                } else if (ind == 2) {
                                                    thirdCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "thirdcentercard  4 ::" +thirdCenterCards.toString());
                                                    if (thirdCenterCards.size() == 12) {
                                                        collectPile(thirdCenterCards, ind, 0);
                                                    }
                                                } else if (ind == 3) {
                                                    fourthCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "forthcentercard  4 ::" +fourthCenterCards.toString());
                                                    if (fourthCenterCards.size() == 12) {
                                                        collectPile(fourthCenterCards, ind, 0);
                                                    }
                                                }

                                                int count = 0;
                                                for(int m = 0; m<handCardNames.size(); m++){
                                                    if(handCardNames.get(m).equalsIgnoreCase("-")){
                                                        count = count+1;
                                                    }
                                                }
                                                if(count == handCardNames.size()){
                                                    Message message = new Message();
                                                    message.what = 102;
                                                    gameHandler.sendMessage(message);
                                                }


                                            }


                                            v.setX(chipsLeftArray[i] + chipsAmountArray[i]);
                                            v.setY(chipsTopArray[i] + cardCounts[i]);
                                            pileCount = 0;
                                        }
                                    }
                                    // Only the first center pile under the finger is considered.
                                    break;
                                }
                                return true;
                            }

                            default:
                                v.invalidate();
                                break;
                        }
                    }
                }

                // Discard A ka drag
                for (int i = 0; i < discardViewsA.length; i++) {
                    // Each discard view slot i belongs to pile A. Only its top card can move,
                    // because the views below it are disabled.
                    if (v == discardViewsA[i]) {
                        switch (event.getActionMasked()) {
                            // Falls through into ACTION_MOVE, as in the hand drag.
                            case MotionEvent.ACTION_DOWN:
                                dragDiscardAX = v.getX() - event.getRawX();
                                dragDiscardAY = v.getY() - event.getRawY();

                            case MotionEvent.ACTION_MOVE: {
                                v.setY(event.getRawY() + dragDiscardAY);
                                v.setX(event.getRawX() + dragDiscardAX);
                                break;
                            }

                            case MotionEvent.ACTION_UP: {

                                for (int ind = 0; ind < centerCardViews.length; ind++) {
                                    if (isPointInView(bottomFrames[ind], (int) event.getRawX(), (int) event.getRawY())) {
                                        // Center pile ke top pe drop
                                        String cardName = discardCardsA.get(discardCardsA.size() - 1);
                                        String cardNumString = String.valueOf(cardName.subSequence(2, cardName.length()));

                                        if (centerCardViews[ind].getBackground() == null) {
                                            if (cardNumString != null && parseIntOrDefault(cardNumString) == 13) {
                                                cardName = cardName.subSequence(0, 1) + "_1";
                                                cardNumString = String.valueOf(cardName.subSequence(2, cardName.length()));
                                            }

                                            if (cardNumString != null && parseIntOrDefault(cardNumString) == 1) {
                                                gameManager2.playHitSound();
                                                centerCardNames.set(ind, cardName);

                                                if (ind == 0) {
                                                    firstCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "firstcentercard  5 ::" +firstCenterCards.toString());
                                                } else if (ind == 1) {
                                                    secondCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "secondcentercard  5 ::" +secondCenterCards.toString());
                                                } else if (ind == 2) {
                                                    thirdCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "thirdcentercard  5 ::" +thirdCenterCards.toString());
                                                } else if (ind == 3) {
                                                    fourthCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "forthcentercard  5 ::" +fourthCenterCards.toString());
                                                }

                                                // The card is removed from the discard list only
                                                // after it is accepted. The display is then rebuilt
                                                // from the list below.
                                                discardCardsA.remove(discardCardsA.size() - 1);
                                                int resID = centerCardViews[ind].getContext().getResources()
                                                        .getIdentifier(cardName, "drawable", centerCardViews[ind].getContext().getPackageName());
                                                centerCardViews[ind].setBackgroundResource(resID);

                                                int countSecond = 0;
                                                for(int oo = 0; oo<handCardNames.size(); oo++){
                                                    if(handCardNames.get(oo).equalsIgnoreCase("-")){
                                                        countSecond = countSecond+1;
                                                    }
                                                }
                                                if(countSecond == handCardNames.size()){
                                                    Message message = new Message();
                                                    message.what = 102;
                                                    gameHandler.sendMessage(message);
                                                }

                                            }
                                        } else {
                                            // Center ke doosre card pe drop check
                                            String centerValueStr =null;
                                            // A center name too short for a value makes
                                            // subSequence throw. The exception is caught,
                                            // centerValueStr stays null, and the drop is refused.
                                            try{
                                                centerValueStr = String.valueOf(centerCardNames.get(ind).subSequence(2, centerCardNames.get(ind).length()));
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                            if (cardNumString != null && centerValueStr != null &&  parseIntOrDefault(cardNumString) == 13) {
                                                cardName = cardName.subSequence(0, 1) + "_" + (parseIntOrDefault(centerValueStr) + 1);
                                                cardNumString = String.valueOf(cardName.subSequence(2, cardName.length()));
                                            }

                                            try {
                                                if (cardNumString != null  && centerValueStr != null &&  parseIntOrDefault(cardNumString) == parseIntOrDefault(centerValueStr) + 1) {
                                                    gameManager2.playHitSound();
                                                    centerCardNames.set(ind, cardName);
                                                    discardCardsA.remove(discardCardsA.size() - 1);

                                                    int resID = centerCardViews[ind].getContext().getResources()
                                                            .getIdentifier(cardName, "drawable", centerCardViews[ind].getContext().getPackageName());
                                                    centerCardViews[ind].setBackgroundResource(resID);

                                                    if (ind == 0) {
                                                        firstCenterCards.add(cardName);
                                                        Logger.logError(" USER ", "firstcentercard  6 ::" +firstCenterCards.toString());
                                                        if (firstCenterCards.size() == 12) {
                                                            collectPile(firstCenterCards, ind, 0);
                                                        }
                                                    } else if (ind == 1) {
                                                        secondCenterCards.add(cardName);
                                                        Logger.logError(" USER ", "secondcentercard 6 ::" + secondCenterCards.toString());
                                                        if (secondCenterCards.size() == 12) {
                                                            collectPile(secondCenterCards, ind, 0);
                                                        }
                                                    } else if (ind == 2) {
                                                        thirdCenterCards.add(cardName);
                                                        Logger.logError(" USER ", "thirdcentercard 6 ::" +thirdCenterCards.toString());
                                                        if (thirdCenterCards.size() == 12) {
                                                            collectPile(thirdCenterCards, ind, 0);
                                                        }
                                                    } else if (ind == 3) {
                                                        fourthCenterCards.add(cardName);
                                                        Logger.logError(" USER ", "forthcentercard 6 ::" +fourthCenterCards.toString());
                                                        if (fourthCenterCards.size() == 12) {
                                                            collectPile(fourthCenterCards, ind, 0);
                                                        }
                                                    }

                                                    int countSecond = 0;
                                                    for(int oo = 0; oo<handCardNames.size(); oo++){
                                                        if(handCardNames.get(oo).equalsIgnoreCase("-")){
                                                            countSecond = countSecond+1;
                                                        }
                                                    }
                                                    if(countSecond == handCardNames.size()){
                                                        Message message = new Message();
                                                        message.what = 102;
                                                        gameHandler.sendMessage(message);
                                                    }

                                                }
                                            }catch (NumberFormatException e){
                                                e.printStackTrace();
                                            }

                                        }

                                        // The three views are rebuilt from the remaining list.
                                        // Three or more cards fill all three views. For example,
                                        // with 4 left the views show indices 1, 2 and 3.
                                        if (discardCardsA.size() >= 3) {
                                            String cardename1 =  discardCardsA.get(discardCardsA.size()-1);
                                            int ressID1 = discardViewsA[2].getContext().getResources()
                                                    .getIdentifier(cardename1, "drawable", discardViewsA[2].getContext().getPackageName());
                                            discardViewsA[2].setBackgroundResource(ressID1);
                                            discardViewsA[2].setVisibility(View.VISIBLE);

                                            String cardename2 =  discardCardsA.get(discardCardsA.size()-2);
                                            int ressID2 = discardViewsA[1].getContext().getResources()
                                                    .getIdentifier(cardename2, "drawable", discardViewsA[1].getContext().getPackageName());
                                            discardViewsA[1].setBackgroundResource(ressID2);
                                            discardViewsA[1].setVisibility(View.VISIBLE);

                                            String cardename3 =  discardCardsA.get(discardCardsA.size()-3);
                                            int ressID3 = discardViewsA[0].getContext().getResources()
                                                    .getIdentifier(cardename3, "drawable", discardViewsA[0].getContext().getPackageName());
                                            discardViewsA[0].setBackgroundResource(ressID3);
                                            discardViewsA[0].setVisibility(View.VISIBLE);

                                            int countSecond = 0;
                                            for(int o = 0; o<handCardNames.size(); o++){
                                                if(handCardNames.get(o).equalsIgnoreCase("-")){
                                                    countSecond = countSecond+1;
                                                }
                                            }
                                            if(countSecond == handCardNames.size()){
                                                Message message = new Message();
                                                message.what = 102;
                                                gameHandler.sendMessage(message);
                                            }

                                        } else if(discardCardsA.size() == 2){
                                            String cardename2 =  discardCardsA.get(discardCardsA.size()-1);
                                            int ressID2 = discardViewsA[1].getContext().getResources()
                                                    .getIdentifier(cardename2, "drawable", discardViewsA[1].getContext().getPackageName());
                                            discardViewsA[1].setBackgroundResource(ressID2);

                                            String cardename3 =  discardCardsA.get(0);
                                            int ressID3 = discardViewsA[0].getContext().getResources()
                                                    .getIdentifier(cardename3, "drawable", discardViewsA[0].getContext().getPackageName());
                                            discardViewsA[0].setBackgroundResource(ressID3);

                                            discardViewsA[2].setVisibility(View.GONE);
                                            discardViewsA[1].setVisibility(View.VISIBLE);
                                            discardViewsA[0].setVisibility(View.VISIBLE);
                                            discardViewsA[1].setEnabled(true);

                                            int countSecond = 0;
                                            for(int o = 0; o<handCardNames.size(); o++){
                                                if(handCardNames.get(o).equalsIgnoreCase("-")){
                                                    countSecond = countSecond+1;
                                                }
                                            }
                                            if(countSecond == handCardNames.size()){
                                                Message message = new Message();
                                                message.what = 102;
                                                gameHandler.sendMessage(message);
                                            }

                                        }else if(discardCardsA.size() == 1){
                                            String cardename2 =  discardCardsA.get(0);
                                            int ressID2 = discardViewsA[0].getContext().getResources()
                                                    .getIdentifier(cardename2, "drawable", discardViewsA[0].getContext().getPackageName());
                                            discardViewsA[0].setBackgroundResource(ressID2);

                                            discardViewsA[2].setVisibility(View.GONE);
                                            discardViewsA[1].setVisibility(View.GONE);
                                            discardViewsA[0].setVisibility(View.VISIBLE);
                                            discardViewsA[0].setEnabled(true);

                                            int countSecond = 0;
                                            for(int o = 0; o<handCardNames.size(); o++){
                                                if(handCardNames.get(o).equalsIgnoreCase("-")){
                                                    countSecond = countSecond+1;
                                                }
                                            }
                                            if(countSecond == handCardNames.size()){
                                                Message message = new Message();
                                                message.what = 102;
                                                gameHandler.sendMessage(message);
                                            }

                                        }else if(discardCardsA.size() == 0){
                                            discardViewsA[2].setVisibility(View.GONE);
                                            discardViewsA[1].setVisibility(View.GONE);
                                            discardViewsA[0].setVisibility(View.GONE);
                                            int countSecond = 0;
                                            for(int o = 0; o<handCardNames.size(); o++){
                                                if(handCardNames.get(o).equalsIgnoreCase("-")){
                                                    countSecond = countSecond+1;
                                                }
                                            }
                                            if(countSecond == handCardNames.size()){
                                                Message message = new Message();
                                                message.what = 102;
                                                gameHandler.sendMessage(message);
                                            }

                                        }

                                    }

                                }


                            // Slots 0–2 of the position arrays belong to pile A, 3–5 to B, 6–8 to
                            // C and 9–11 to D. This dragged view returns to its own slot, whatever
                            // was played.
                            v.setX(pileBaseX[i] + leftMargins[i]);
                            v.setY(pileBaseY[i] + pileOffsetY[i]);

                                v.invalidate();
                                break;

                            }

                            case MotionEvent.ACTION_POINTER_DOWN:
                            case MotionEvent.ACTION_POINTER_UP:
                            default:
                                v.invalidate();
                                break;

                        }
                    }
                }

                // Discard B ka drag
                for (int i = 0; i < discardViewsB.length; i++) {
                    if (v == discardViewsB[i]) {
                        switch (event.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN: {
                                dragDiscardBX = v.getX() - event.getRawX();
                                dragDiscardBY = v.getY() - event.getRawY();
                            }

                            case MotionEvent.ACTION_MOVE: {
                                v.setY(event.getRawY() + dragDiscardBY);
                                v.setX(event.getRawX() + dragDiscardBX);
                                break;
                            }

                            case MotionEvent.ACTION_UP: {
                                for (int ind = 0; ind < centerCardViews.length; ind++) {
                                    if (isPointInView(bottomFrames[ind], (int) event.getRawX(), (int) event.getRawY())) {
                                        // Center pile ke top pe drop
                                        String cardName = discardCardsB.get(discardCardsB.size() - 1);
                                        String cardNumString = String.valueOf(cardName.subSequence(2, cardName.length()));
                                        if (centerCardViews[ind].getBackground() == null) {
                                            if (cardNumString != null && parseIntOrDefault(cardNumString) == 13) {
                                                cardName = cardName.subSequence(0, 1) + "_1";
                                                cardNumString = String.valueOf(cardName.subSequence(2, cardName.length()));
                                            }

                                            if (cardNumString != null && parseIntOrDefault(cardNumString) == 1) {
                                                gameManager2.playHitSound();
                                                centerCardNames.set(ind, cardName);
                                                if (ind == 0) {
                                                    firstCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "firstcentercard  7 ::" +firstCenterCards.toString());
                                                } else if (ind == 1) {
                                                    secondCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "secondcentercard 7 ::" + secondCenterCards.toString());
                                                } else if (ind == 2) {
                                                    thirdCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "thirdcentercard 7 ::" +thirdCenterCards.toString());
                                                } else if (ind == 3) {
                                                    fourthCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "forthcentercard 7 ::" +fourthCenterCards.toString());
                                                }

                                                discardCardsB.remove(discardCardsB.size() - 1);
                                                int resID = centerCardViews[ind].getContext().getResources()
                                                        .getIdentifier(cardName, "drawable", centerCardViews[ind].getContext().getPackageName());
                                                centerCardViews[ind].setBackgroundResource(resID);

                                                int countSecond = 0;
                                                for(int oo = 0; oo<handCardNames.size(); oo++){
                                                    if(handCardNames.get(oo).equalsIgnoreCase("-")){
                                                        countSecond = countSecond+1;
                                                    }
                                                }
                                                if(countSecond == handCardNames.size()){
                                                    Message message = new Message();
                                                    message.what = 102;
                                                    gameHandler.sendMessage(message);
                                                }


                                            }
                                        } else {
                                            // Center ke doosre card pe drop check
                                            String centerValueStr = String.valueOf(centerCardNames.get(ind).subSequence(2, centerCardNames.get(ind).length()));
                                            if (cardNumString != null  &&  parseIntOrDefault(cardNumString) == 13) {
                                                cardName = cardName.subSequence(0, 1) + "_" + (parseIntOrDefault(centerValueStr) + 1);

                                                cardNumString = String.valueOf(cardName.subSequence(2, cardName.length()));
                                            }

                                            if (cardNumString != null && parseIntOrDefault(cardNumString) == parseIntOrDefault(centerValueStr) + 1) {
                                                gameManager2.playHitSound();
                                                centerCardNames.set(ind, cardName);

                                                discardCardsB.remove(discardCardsB.size() - 1);
                                                int resID = centerCardViews[ind].getContext().getResources()
                                                        .getIdentifier(cardName, "drawable", centerCardViews[ind].getContext().getPackageName());
                                                centerCardViews[ind].setBackgroundResource(resID);


                                                if (ind == 0) {
                                                    firstCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "firstcentercard 8 ::" +firstCenterCards.toString());
                                                    if (firstCenterCards.size() == 12) {
                                                        collectPile(firstCenterCards, ind, 0);
                                                    }
                                                } else if (ind == 1) {
                                                    secondCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "secondcentercard 8 ::" + secondCenterCards.toString());
                                                    if (secondCenterCards.size() == 12) {
                                                        collectPile(secondCenterCards, ind, 0);
                                                    }
                                                } else if (ind == 2) {
                                                    thirdCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "thirdcentercard 8 ::" +thirdCenterCards.toString());
                                                    if (thirdCenterCards.size() == 12) {
                                                        collectPile(thirdCenterCards, ind, 0);
                                                    }
                                                } else if (ind == 3) {
                                                    fourthCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "forthcentercard 8 ::" +fourthCenterCards.toString());
                                                    if (fourthCenterCards.size() == 12) {
                                                        collectPile(fourthCenterCards, ind, 0);
                                                    }
                                                }

                                                int countSecond = 0;
                                                for(int oo = 0; oo<handCardNames.size(); oo++){
                                                    if(handCardNames.get(oo).equalsIgnoreCase("-")){
                                                        countSecond = countSecond+1;
                                                    }
                                                }
                                                if(countSecond == handCardNames.size()){
                                                    Message message = new Message();
                                                    message.what = 102;
                                                    gameHandler.sendMessage(message);
                                                }


                                            }

                                        }

                                        if (discardCardsB.size() >= 3) {
                                            String cardename1 =  discardCardsB.get(discardCardsB.size()-1);
                                            int ressID1 = discardViewsB[2].getContext().getResources()
                                                    .getIdentifier(cardename1, "drawable", discardViewsB[2].getContext().getPackageName());
                                            discardViewsB[2].setBackgroundResource(ressID1);
                                            discardViewsB[2].setVisibility(View.VISIBLE);

                                            String cardename2 =  discardCardsB.get(discardCardsB.size()-2);
                                            int ressID2 = discardViewsB[1].getContext().getResources()
                                                    .getIdentifier(cardename2, "drawable", discardViewsB[1].getContext().getPackageName());
                                            discardViewsB[1].setBackgroundResource(ressID2);
                                            discardViewsB[1].setVisibility(View.VISIBLE);

                                            String cardename3 =  discardCardsB.get(discardCardsB.size()-3);
                                            int ressID3 = discardViewsB[0].getContext().getResources()
                                                    .getIdentifier(cardename3, "drawable", discardViewsB[0].getContext().getPackageName());
                                            discardViewsB[0].setBackgroundResource(ressID3);
                                            discardViewsB[0].setVisibility(View.VISIBLE);
                                            int countSecond = 0;
                                            for(int o = 0; o<handCardNames.size(); o++){
                                                if(handCardNames.get(o).equalsIgnoreCase("-")){
                                                    countSecond = countSecond+1;
                                                }
                                            }
                                            if(countSecond == handCardNames.size()){
                                                Message message = new Message();
                                                message.what = 102;
                                                gameHandler.sendMessage(message);
                                            }
                                        } else if(discardCardsB.size() == 2){
                                            String cardename2 =  discardCardsB.get(discardCardsB.size()-1);
                                            int ressID2 = discardViewsB[1].getContext().getResources()
                                                    .getIdentifier(cardename2, "drawable", discardViewsB[1].getContext().getPackageName());
                                            discardViewsB[1].setBackgroundResource(ressID2);

                                            String cardename3 =  discardCardsB.get(0);
                                            int ressID3 = discardViewsB[0].getContext().getResources()
                                                    .getIdentifier(cardename3, "drawable", discardViewsB[0].getContext().getPackageName());
                                            discardViewsB[0].setBackgroundResource(ressID3);

                                            discardViewsB[2].setVisibility(View.GONE);
                                            discardViewsB[1].setVisibility(View.VISIBLE);
                                            discardViewsB[0].setVisibility(View.VISIBLE);
                                            discardViewsB[1].setEnabled(true);
                                            int countSecond = 0;
                                            for(int o = 0; o<handCardNames.size(); o++){
                                                if(handCardNames.get(o).equalsIgnoreCase("-")){
                                                    countSecond = countSecond+1;
                                                }
                                            }
                                            if(countSecond == handCardNames.size()){
                                                Message message = new Message();
                                                message.what = 102;
                                                gameHandler.sendMessage(message);
                                            }
                                        } else if(discardCardsB.size() == 1){
                                            String cardename2 =  discardCardsB.get(0);
                                            int ressID2 = discardViewsB[0].getContext().getResources()
                                                    .getIdentifier(cardename2, "drawable", discardViewsB[0].getContext().getPackageName());
                                            discardViewsB[0].setBackgroundResource(ressID2);

                                            discardViewsB[2].setVisibility(View.GONE);
                                            discardViewsB[1].setVisibility(View.GONE);
                                            discardViewsB[0].setVisibility(View.VISIBLE);
                                            discardViewsB[0].setEnabled(true);
                                            int countSecond = 0;
                                            for(int o = 0; o<handCardNames.size(); o++){
                                                if(handCardNames.get(o).equalsIgnoreCase("-")){
                                                    countSecond = countSecond+1;
                                                }
                                            }
                                            if(countSecond == handCardNames.size()){
                                                Message message = new Message();
                                                message.what = 102;
                                                gameHandler.sendMessage(message);
                                            }

                                        }else if(discardCardsB.size() == 0){
                                            discardViewsB[2].setVisibility(View.GONE);
                                            discardViewsB[1].setVisibility(View.GONE);
                                            discardViewsB[0].setVisibility(View.GONE);
                                            int countSecond = 0;
                                            for(int o = 0; o<handCardNames.size(); o++){
                                                if(handCardNames.get(o).equalsIgnoreCase("-")){
                                                    countSecond = countSecond+1;
                                                }
                                            }
                                            if(countSecond == handCardNames.size()){
                                                Message message = new Message();
                                                message.what = 102;
                                                gameHandler.sendMessage(message);
                                            }
                                        }

                                    }

                                }


                                // Pile B uses position slots 3 to 5.
                                v.setX(pileBaseX[i + 3] + leftMargins[i + 3]);
                                v.setY(pileBaseY[i + 3] + pileOffsetY[i + 3]);

                                v.invalidate();

                                break;

                            }
                            default:
                                v.invalidate();
                                break;
                        }
                    }
                }

                // Discard C ka drag
                for(int i = 0; i<discardViewsC.length; i++)
                {
                    if(v == discardViewsC[i])
                    {
                        switch (event.getActionMasked())
                        {
                            case MotionEvent.ACTION_DOWN: {
                                // For pile C, dragDiscardCY holds the X offset and cardOffset
                                // holds the Y offset.
                                dragDiscardCY = v.getX() - event.getRawX();
                                cardOffset = v.getY() - event.getRawY();
                            }

                            case MotionEvent.ACTION_MOVE:
                            {
                                v.setY(event.getRawY() + cardOffset);
                                v.setX(event.getRawX() + dragDiscardCY);
                                break;
                            }

                            case MotionEvent.ACTION_UP:
                            {
                                for (int ind = 0; ind < centerCardViews.length; ind++) {
                                    if (isPointInView(bottomFrames[ind], (int) event.getRawX(), (int) event.getRawY())) {
                                        // Center pile ke top pe drop
                                        String cardName = discardCardsC.get(discardCardsC.size() - 1);
                                        String cardNumString = String.valueOf(cardName.subSequence(2, cardName.length()));
                                        if (centerCardViews[ind].getBackground() == null) {
                                            if (cardNumString != null && parseIntOrDefault(cardNumString) == 13) {
                                                cardName = cardName.subSequence(0, 1) + "_1";
                                                cardNumString = String.valueOf(cardName.subSequence(2, cardName.length()));
                                            }

                                            if (cardNumString != null && parseIntOrDefault(cardNumString) == 1) {
                                                gameManager2.playHitSound();
                                                centerCardNames.set(ind, cardName);
                                                if (ind == 0) {
                                                    firstCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "firstcentercard 9 ::" +firstCenterCards.toString());
                                                } else if (ind == 1) {
                                                    secondCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "secondcentercard 9 ::" + secondCenterCards.toString());
                                                } else if (ind == 2) {
                                                    thirdCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "thirdcentercard 9 ::" +thirdCenterCards.toString());
                                                } else if (ind == 3) {
                                                    fourthCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "forthcentercard 9 ::" +fourthCenterCards.toString());
                                                }
                                                discardCardsC.remove(discardCardsC.size() - 1);
                                                int resID = centerCardViews[ind].getContext().getResources()
                                                        .getIdentifier(cardName, "drawable", centerCardViews[ind].getContext().getPackageName());
                                                centerCardViews[ind].setBackgroundResource(resID);

                                                int countSecond = 0;
                                                for(int oo = 0; oo<handCardNames.size(); oo++){
                                                    if(handCardNames.get(oo).equalsIgnoreCase("-")){
                                                        countSecond = countSecond+1;
                                                    }
                                                }
                                                if(countSecond == handCardNames.size()){
                                                    Message message = new Message();
                                                    message.what = 102;
                                                    gameHandler.sendMessage(message);
                                                }


                                            }
                                        } else {
                                            // Center ke doosre card pe drop check
                                            String centerValueStr;

                                            String centerText = centerCardNames.get(ind);
                                            // An empty string stands for a center pile with no
                                            // value; parseIntOrDefault gives its default for it.
                                            centerValueStr = "";
                                            if (centerText.length() >= 3) { // Make sure the string is long enough
                                                centerValueStr =  String.valueOf(centerText.subSequence(2, centerText.length()));
                                            }

                                            if (cardNumString != null  && parseIntOrDefault(cardNumString) == 13) {
                                                cardName = cardName.subSequence(0, 1) + "_" + (parseIntOrDefault(centerValueStr) + 1);
                                                cardNumString = String.valueOf(cardName.subSequence(2, cardName.length()));
                                            }

                                            if (cardNumString != null  && parseIntOrDefault(cardNumString) == parseIntOrDefault(centerValueStr) + 1) {
                                                gameManager2.playHitSound();
                                                centerCardNames.set(ind, cardName);
                                                discardCardsC.remove(discardCardsC.size() - 1);
                                                int resID = centerCardViews[ind].getContext().getResources()
                                                        .getIdentifier(cardName, "drawable", centerCardViews[ind].getContext().getPackageName());
                                                centerCardViews[ind].setBackgroundResource(resID);

                                                if (ind == 0) {
                                                    firstCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "firstcentercard 10 ::" +firstCenterCards.toString());
                                                    if (firstCenterCards.size() == 12) {
                                                        collectPile(firstCenterCards, ind, 0);
                                                    }
                                                } else if (ind == 1) {
                                                    secondCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "secondcentercard 10 ::" + secondCenterCards.toString());
                                                    if (secondCenterCards.size() == 12) {
                                                        collectPile(secondCenterCards, ind, 0);
                                                    }
                                                } else if (ind == 2) {
                                                    thirdCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "thirdcentercard 10 ::" +thirdCenterCards.toString());
                                                    if (thirdCenterCards.size() == 12) {
                                                        collectPile(thirdCenterCards, ind, 0);
                                                    }
                                                } else if (ind == 3) {
                                                    fourthCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "forthcentercard 10 ::" +fourthCenterCards.toString());
                                                    if (fourthCenterCards.size() == 12) {
                                                        collectPile(fourthCenterCards, ind, 0);
                                                    }
                                                }

                                                int countSecond = 0;
                                                for(int oo = 0; oo<handCardNames.size(); oo++){
                                                    if(handCardNames.get(oo).equalsIgnoreCase("-")){
                                                        countSecond = countSecond+1;
                                                    }
                                                }
                                                if(countSecond == handCardNames.size()){
                                                    Message message = new Message();
                                                    message.what = 102;
                                                    gameHandler.sendMessage(message);
                                                }


                                            }

                                        }

                                        if (discardCardsC.size() >= 3) {
                                            String cardename1 =  discardCardsC.get(discardCardsC.size()-1);
                                            int ressID1 = discardViewsC[2].getContext().getResources()
                                                    .getIdentifier(cardename1, "drawable", discardViewsC[2].getContext().getPackageName());
                                            discardViewsC[2].setBackgroundResource(ressID1);
                                            discardViewsC[2].setVisibility(View.VISIBLE);

                                            String cardename2 =  discardCardsC.get(discardCardsC.size()-2);
                                            int ressID2 = discardViewsC[1].getContext().getResources()
                                                    .getIdentifier(cardename2, "drawable", discardViewsC[1].getContext().getPackageName());
                                            discardViewsC[1].setBackgroundResource(ressID2);
                                            discardViewsC[1].setVisibility(View.VISIBLE);

                                            String cardename3 =  discardCardsC.get(discardCardsC.size()-3);
                                            int ressID3 = discardViewsC[0].getContext().getResources()
                                                    .getIdentifier(cardename3, "drawable", discardViewsC[0].getContext().getPackageName());
                                            discardViewsC[0].setBackgroundResource(ressID3);
                                            discardViewsC[0].setVisibility(View.VISIBLE);
                                            int countSecond = 0;
                                            for(int o = 0; o<handCardNames.size(); o++){
                                                if(handCardNames.get(o).equalsIgnoreCase("-")){
                                                    countSecond = countSecond+1;
                                                }
                                            }
                                            if(countSecond == handCardNames.size()){
                                                Message message = new Message();
                                                message.what = 102;
                                                gameHandler.sendMessage(message);
                                            }
                                        } else if(discardCardsC.size() == 2){
                                            String cardename2 =  discardCardsC.get(discardCardsC.size()-1);
                                            int ressID2 = discardViewsC[1].getContext().getResources()
                                                    .getIdentifier(cardename2, "drawable", discardViewsC[1].getContext().getPackageName());
                                            discardViewsC[1].setBackgroundResource(ressID2);

                                            String cardename3 =  discardCardsC.get(0);
                                            int ressID3 = discardViewsC[0].getContext().getResources()
                                                    .getIdentifier(cardename3, "drawable", discardViewsC[0].getContext().getPackageName());
                                            discardViewsC[0].setBackgroundResource(ressID3);

                                            discardViewsC[2].setVisibility(View.GONE);
                                            discardViewsC[1].setVisibility(View.VISIBLE);
                                            discardViewsC[0].setVisibility(View.VISIBLE);
                                            discardViewsC[1].setEnabled(true);
                                            int countSecond = 0;
                                            for(int o = 0; o<handCardNames.size(); o++){
                                                if(handCardNames.get(o).equalsIgnoreCase("-")){
                                                    countSecond = countSecond+1;
                                                }
                                            }
                                            if(countSecond == handCardNames.size()){
                                                Message message = new Message();
                                                message.what = 102;
                                                gameHandler.sendMessage(message);
                                            }
                                        } else if(discardCardsC.size() == 1){
                                            String cardename2 =  discardCardsC.get(0);
                                            int ressID2 = discardViewsC[0].getContext().getResources()
                                                    .getIdentifier(cardename2, "drawable", discardViewsC[0].getContext().getPackageName());
                                            discardViewsC[0].setBackgroundResource(ressID2);

                                            discardViewsC[2].setVisibility(View.GONE);
                                            discardViewsC[1].setVisibility(View.GONE);
                                            discardViewsC[0].setVisibility(View.VISIBLE);
                                            discardViewsC[0].setEnabled(true);
                                            int countSecond = 0;
                                            for(int oo = 0; oo<handCardNames.size(); oo++){
                                                if(handCardNames.get(oo).equalsIgnoreCase("-")){
                                                    countSecond = countSecond+1;
                                                }
                                            }
                                            if(countSecond == handCardNames.size()){
                                                Message message = new Message();
                                                message.what = 102;
                                                gameHandler.sendMessage(message);
                                            }

                                        }else if(discardCardsC.size() == 0){
                                            discardViewsC[2].setVisibility(View.GONE);
                                            discardViewsC[1].setVisibility(View.GONE);
                                            discardViewsC[0].setVisibility(View.GONE);
                                            int countSecond = 0;
                                            for(int oo = 0; oo<handCardNames.size(); oo++){
                                                if(handCardNames.get(oo).equalsIgnoreCase("-")){
                                                    countSecond = countSecond+1;
                                                }
                                            }
                                            if(countSecond == handCardNames.size()){
                                                Message message = new Message();
                                                message.what = 102;
                                                gameHandler.sendMessage(message);
                                            }

                                        }

                                    }

                                }



                                // Pile C uses position slots 6 to 8.
                                v.setX(pileBaseX[i + 6] + leftMargins[i + 6]);
                                v.setY(pileBaseY[i + 6] + pileOffsetY[i + 6]);
                                v.invalidate();
                                break;
                            }

                            default:
                                v.invalidate();
                                break;

                        }

                    }

                }

                // Discard D ka drag
                for(int i = 0; i<discardViewsD.length; i++)
                {
                    if(v == discardViewsD[i])
                    {
                        switch (event.getActionMasked())
                        {
                            case MotionEvent.ACTION_DOWN: {
                                dragDiscardDX = v.getX() - event.getRawX();
                                // For pile D, cardScale holds the Y offset of the drag.
                                cardScale = v.getY() - event.getRawY();
                            }

                            case MotionEvent.ACTION_MOVE:
                            {
                                v.setY(event.getRawY() + cardScale);
                                v.setX(event.getRawX() + dragDiscardDX);
                                break;
                            }

                            case MotionEvent.ACTION_UP:
                            {


                                for (int ind = 0; ind < centerCardViews.length; ind++) {

                                    if (isPointInView(bottomFrames[ind], (int) event.getRawX(), (int) event.getRawY())) {
                                        String cardName = discardCardsD.get(discardCardsD.size() - 1);
                                        String cardNum = String.valueOf(cardName.subSequence(2, cardName.length()));
                                        if (centerCardViews[ind].getBackground() == null) {
                                            // Pile D parses the value without null checks;
                                            // String.valueOf of a subSequence never returns null
                                            // here.
                                            if (parseIntOrDefault(cardNum) == 13) {
                                                cardName = cardName.subSequence(0, 1) + "_1";
                                                cardNum = String.valueOf(cardName.subSequence(2, cardName.length()));
                                            }

                                            if (parseIntOrDefault(cardNum) == 1) {
                                                gameManager2.playHitSound();
                                                centerCardNames.set(ind, cardName);
                                                if (ind == 0) {
                                                    firstCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "firstcentercard  11 ::" +firstCenterCards.toString());
                                                } else if (ind == 1) {
                                                    secondCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "secondcentercard 11 ::" + secondCenterCards.toString());
                                                } else if (ind == 2) {
                                                    thirdCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "thirdcentercard  11 ::" +thirdCenterCards.toString());
                                                } else if (ind == 3) {
                                                    fourthCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "forthcentercard  11 ::" +fourthCenterCards.toString());
                                                }

                                                discardCardsD.remove(discardCardsD.size() - 1);
                                                int resID = centerCardViews[ind].getContext().getResources()
                                                        .getIdentifier(cardName, "drawable", centerCardViews[ind].getContext().getPackageName());
                                                centerCardViews[ind].setBackgroundResource(resID);

                                                int countSecond = 0;
                                                for(int oo = 0; oo<handCardNames.size(); oo++){
                                                    if(handCardNames.get(oo).equalsIgnoreCase("-")){
                                                        countSecond = countSecond+1;
                                                    }
                                                }
                                                if(countSecond == handCardNames.size()){
                                                    Message message = new Message();
                                                    message.what = 102;
                                                    gameHandler.sendMessage(message);
                                                }


                                            }
                                        } else {
                                            // Center ke doosre card pe drop check
                                            String centerValueStr = String.valueOf(centerCardNames.get(ind).subSequence(2, centerCardNames.get(ind).length()));
                                            if (parseIntOrDefault(cardNum) == 13) {
                                                cardName = cardName.subSequence(0, 1) + "_" + (parseIntOrDefault(centerValueStr) + 1);
                                                cardNum = String.valueOf(cardName.subSequence(2, cardName.length()));
                                            }

                                            if (parseIntOrDefault(cardNum) == parseIntOrDefault(centerValueStr) + 1) {
                                                gameManager2.playHitSound();
                                                centerCardNames.set(ind, cardName);
                                                discardCardsD.remove(discardCardsD.size() - 1);
                                                int resID = centerCardViews[ind].getContext().getResources()
                                                        .getIdentifier(cardName, "drawable", centerCardViews[ind].getContext().getPackageName());
                                                centerCardViews[ind].setBackgroundResource(resID);


                                                if (ind == 0) {
                                                    firstCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "firstcentercard 12 ::" +firstCenterCards.toString());
                                                    if (firstCenterCards.size() == 12) {
                                                        collectPile(firstCenterCards, ind, 0);
                                                    }
                                                } else if (ind == 1) {
                                                    secondCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "secondcentercard 12 ::" + secondCenterCards.toString());
                                                    if (secondCenterCards.size() == 12) {
                                                        collectPile(secondCenterCards, ind, 0);
                                                    }
                                                } else if (ind == 2) {
                                                    thirdCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "thirdcentercard 12 ::" +thirdCenterCards.toString());
                                                    if (thirdCenterCards.size() == 12) {
                                                        collectPile(thirdCenterCards, ind, 0);
                                                    }
                                                } else if (ind == 3) {
                                                    fourthCenterCards.add(cardName);
                                                    Logger.logError(" USER ", "forthcentercard 12 ::" +fourthCenterCards.toString());
                                                    if (fourthCenterCards.size() == 12) {
                                                        collectPile(fourthCenterCards, ind, 0);
                                                    }
                                                }

                                                int countSecond = 0;
                                                for(int oo = 0; oo<handCardNames.size(); oo++){
                                                    if(handCardNames.get(oo).equalsIgnoreCase("-")){
                                                        countSecond = countSecond+1;
                                                    }
                                                }
                                                if(countSecond == handCardNames.size()){
                                                    Message message = new Message();
                                                    message.what = 102;
                                                    gameHandler.sendMessage(message);
                                                }


                                            }

                                        }

                                        if (discardCardsD.size() >= 3) {
                                            String cardename1 =  discardCardsD.get(discardCardsD.size()-1);
                                            int ressID1 = discardViewsD[2].getContext().getResources()
                                                    .getIdentifier(cardename1, "drawable", discardViewsD[2].getContext().getPackageName());
                                            discardViewsD[2].setBackgroundResource(ressID1);
                                            discardViewsD[2].setVisibility(View.VISIBLE);

                                            String cardename2 =  discardCardsD.get(discardCardsD.size()-2);
                                            int ressID2 = discardViewsD[1].getContext().getResources()
                                                    .getIdentifier(cardename2, "drawable", discardViewsD[1].getContext().getPackageName());
                                            discardViewsD[1].setBackgroundResource(ressID2);
                                            discardViewsD[1].setVisibility(View.VISIBLE);

                                            String cardename3 =  discardCardsD.get(discardCardsD.size()-3);
                                            int ressID3 = discardViewsD[0].getContext().getResources()
                                                    .getIdentifier(cardename3, "drawable", discardViewsD[0].getContext().getPackageName());
                                            discardViewsD[0].setBackgroundResource(ressID3);
                                            discardViewsD[0].setVisibility(View.VISIBLE);

                                            int countSecond = 0;
                                            for(int o = 0; o<handCardNames.size(); o++){
                                                if(handCardNames.get(o).equalsIgnoreCase("-")){
                                                    countSecond = countSecond+1;
                                                }
                                            }
                                            if(countSecond == handCardNames.size()){
                                                Message message = new Message();
                                                message.what = 102;
                                                gameHandler.sendMessage(message);
                                            }
                                        } else if(discardCardsD.size() == 2){
                                            String cardename2 =  discardCardsD.get(discardCardsD.size()-1);
                                            int ressID2 = discardViewsD[1].getContext().getResources()
                                                    .getIdentifier(cardename2, "drawable", discardViewsD[1].getContext().getPackageName());
                                            discardViewsD[1].setBackgroundResource(ressID2);

                                            String cardename3 =  discardCardsD.get(0);
                                            int ressID3 = discardViewsD[0].getContext().getResources()
                                                    .getIdentifier(cardename3, "drawable", discardViewsD[0].getContext().getPackageName());
                                            discardViewsD[0].setBackgroundResource(ressID3);

                                            discardViewsD[2].setVisibility(View.GONE);
                                            discardViewsD[1].setVisibility(View.VISIBLE);
                                            discardViewsD[0].setVisibility(View.VISIBLE);
                                            discardViewsD[1].setEnabled(true);
                                            int countSecond = 0;
                                            for(int o = 0; o<handCardNames.size(); o++){
                                                if(handCardNames.get(o).equalsIgnoreCase("-")){
                                                    countSecond = countSecond+1;
                                                }
                                            }
                                            if(countSecond == handCardNames.size()){
                                                Message message = new Message();
                                                message.what = 102;
                                                gameHandler.sendMessage(message);
                                            }
                                        } else if(discardCardsD.size() == 1){
                                            String cardename2 =  discardCardsD.get(0);
                                            int ressID2 = discardViewsD[0].getContext().getResources()
                                                    .getIdentifier(cardename2, "drawable", discardViewsD[0].getContext().getPackageName());
                                            discardViewsD[0].setBackgroundResource(ressID2);

                                            discardViewsD[2].setVisibility(View.GONE);
                                            discardViewsD[1].setVisibility(View.GONE);
                                            discardViewsD[0].setVisibility(View.VISIBLE);
                                            discardViewsD[0].setEnabled(true);
                                            int countSecond = 0;
                                            for(int o = 0; o<handCardNames.size(); o++){
                                                if(handCardNames.get(o).equalsIgnoreCase("-")){
                                                    countSecond = countSecond+1;
                                                }
                                            }
                                            if(countSecond == handCardNames.size()){
                                                Message message = new Message();
                                                message.what = 102;
                                                gameHandler.sendMessage(message);
                                            }

                                        }else if(discardCardsD.size() == 0){
                                            discardViewsD[2].setVisibility(View.GONE);
                                            discardViewsD[1].setVisibility(View.GONE);
                                            discardViewsD[0].setVisibility(View.GONE);
                                            int countSecond = 0;
                                            for(int oo = 0; oo<handCardNames.size(); oo++){
                                                if(handCardNames.get(oo).equalsIgnoreCase("-")){
                                                    countSecond = countSecond+1;
                                                }
                                            }
                                            if(countSecond == handCardNames.size()){
                                                Message message = new Message();
                                                message.what = 102;
                                                gameHandler.sendMessage(message);
                                            }
                                        }

                                    }

                                }



                                // Pile D uses position slots 9 to 11.
                                v.setX(pileBaseX[i + 9] + leftMargins[i + 9]);
                                v.setY(pileBaseY[i + 9] + pileOffsetY[i + 9]);

                                v.invalidate();


                                break;
                            }

                            default:
                                v.invalidate();
                                break;

                        }

                    }

                }

            }

        }catch (Exception e){
            // Any exception inside touch handling is logged and swallowed, and the event still
            // counts as consumed. A failure partway through a drop can therefore leave lists and
            // views out of step.
            e.printStackTrace();
        }
        // Events for views this listener does not otherwise match are consumed too.
        return true;
    }
}
