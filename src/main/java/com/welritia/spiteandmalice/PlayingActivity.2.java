package com.welritia.spiteandmalice;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import mimelin.CircularImageView;
import mimelin.ScreenScaler;
import java.util.ArrayList;

/**
 * Game screen activity: handles touches and clicks on its views and receives loaded native ads.
 * The arrays group the views by role so that layoutViews can size and place them in loops.
 */
public class PlayingActivity extends BaseGameActivity implements  View.OnTouchListener, View.OnClickListener, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    private ImageView discardView;
    ImageView[] handCardViews = new ImageView[5];
    private ImageView[] robotFirstThreeCardIcons = new ImageView[3];
    private ImageView[] robotPileViews2 = new ImageView[3];
    private ImageView[] robotPileViews3 = new ImageView[3];
    private ImageView[] robotFourThreeCardIcons = new ImageView[3];
    private ImageView[] handCardViews2 = new ImageView[5];
    private ImageView[] discardViewsA = new ImageView[3];
    private ImageView[] discardViewsB = new ImageView[3];
    private ImageView[] discardViewsC = new ImageView[3];
    private ImageView[] discardViewsD = new ImageView[3];

    private FrameLayout[] bottomFrames = new FrameLayout[4];
    private ImageView[] centerCardViews = new ImageView[4];
    private ImageView[] cardViews = new ImageView[6];
    private ImageView[] leftPileBottomSlots = new ImageView[6];
    private ImageView[] bottomPileSlots = new ImageView[10];

    private ScreenScaler gameManager = ScreenScaler.getInstance(); // responsible for layout scaling
    /**
     * cardCounts, chipsAmountArray, bottomMargins, leftMargins and pileOffsetY keep the margins
     * that layoutViews works out. Each index matches the view at the same index in its array, so
     * code that reads them back gets the resting place of that view.
     */
    private int[] cardCounts = new int[5];//top margins of handCardViews2
    private int[] chipsAmountArray = new int[5];//left margins of handCardViews2
    private int[] bottomMargins = new int[4];//top margins of centerCardViews
    /**
     * leftMargins and pileOffsetY hold 12 entries: discardViewsA at 0-2, B at 3-5, C at 6-8 and D
     * at 9-11.
     */
    private int[] leftMargins = new int[12];//left margins of the discard slot views
    private int[] pileOffsetY = new int[12];//top margins of the discard slot views
    private int cardHeight;
    private LinearLayout leftPanel;
    private LinearLayout leftPanelTwo;
    private FrameLayout playerOneFrame, playerFourFrame;
    private LinearLayout headerLayout, bootLayout, chipsLayout;
    private LinearLayout centerCol;
    private LinearLayout backLayout, bottomLayout2, bottomPanel;
    private FrameLayout lowerFrameLeft, cornerFrameTop, cornerFrameRightTop, dropZoneA, backFrame1;
    private FrameLayout cornerFrameLeftTop, dropZoneB, backFrame2;
    private FrameLayout cornerFrameRightMid, dropZoneC, backFrame3;
    private FrameLayout cornerFrameRightBottom, dropZoneD, backFrame4;
    private ImageView coinPlusIcon;
    private AppCompatImageView cornerBadgeTop, cornerBadgeBottom;
    private TextView statusText, countdownText;
    private TextView cardCountText;
    TextView cardCountText2;
    private AppCompatImageButton howToPlayButton;
    private LinearLayout leftPanel2;
    private FrameLayout coinFrame, robotProfileFrame, nativeAdFrame, bottomLayout;
    private ImageView chipsIcon, chipsCollectedIcon;
    private Button backButton, secondaryButton;
    private CircularImageView avatarImage;
    private CircularImageView cardBackImage;
    private TextView helpText;
    private ImageView playerThreePhoto;
    private ImageView drawPileButton, lastCardView;
    private FrameLayout deckCardsFrame;
    private ArrayList<String> thirdCenterCards;
    private ImageView animatedImage;
    private ImageView animatingView, centerImage;
    private ImageView cornerIcon;
    private AnimationDrawable animationDrawable;

    /**
     * Sizes and places every view of the table from base-unit values through ScreenScaler. Each
     * setSize call changes ScreenScaler.scaledWidth and scaledHeight, and the lines after it read
     * those fields. A block must therefore come after its own setSize call and before the next
     * one, or it takes the size meant for a different view. The views and their layout params must
     * exist before this runs, since every cast assumes the parent type shown.
     */
    private void layoutViews() {

        // Header view
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
        // The header height uses scale directly, so it does not depend on any earlier setSize
        // call.
        lp.height = gameManager.scale(100);
        gameManager.setSize(70, 70);
        LinearLayout.LayoutParams param6 = (LinearLayout.LayoutParams) bottomPanel.getLayoutParams();
        // bottomPanel takes its size from the 70x70 setSize just above.
        param6.height = ScreenScaler.scaledHeight;
        param6.width = ScreenScaler.scaledWidth;
        param6.leftMargin = gameManager.scale(20);
        param6.topMargin = gameManager.scale(5);
        //how to play
        gameManager.setSize(70, 70);
        LinearLayout.LayoutParams param7 = (LinearLayout.LayoutParams) howToPlayButton.getLayoutParams();
        param7.height = ScreenScaler.scaledHeight;
        param7.width = ScreenScaler.scaledWidth;
        param7.topMargin = gameManager.scale(5);
        //back view
        gameManager.setSize(70, 70);
        LinearLayout.LayoutParams param8 = (LinearLayout.LayoutParams) backButton.getLayoutParams();
        param8.height = ScreenScaler.scaledHeight;
        param8.width = ScreenScaler.scaledWidth;
        //backlayout
        gameManager.setSize(70, 70);
        LinearLayout.LayoutParams param9 = (LinearLayout.LayoutParams) backLayout.getLayoutParams();
        param9.height = ScreenScaler.scaledHeight;
        param9.width = ScreenScaler.scaledWidth;
        param9.leftMargin = gameManager.scale(20);
        param9.topMargin = gameManager.scale(5);
        //centerCol
        gameManager.setSize(150, 640);
        FrameLayout.LayoutParams param10 = (FrameLayout.LayoutParams) centerCol.getLayoutParams();
        param10.height = ScreenScaler.scaledHeight;
        param10.width = ScreenScaler.scaledWidth;
        // scale takes negative values here, so the column sits above its natural position.
        param10.topMargin = gameManager.scale(-20);
        // bottomLayout2 only sets height and top margin, so it keeps its own width from the XML
        // layout.
        LinearLayout.LayoutParams param11 = (LinearLayout.LayoutParams) bottomLayout2.getLayoutParams();
        param11.height = gameManager.scale(80);
        param11.topMargin = gameManager.scale(5);

        gameManager.setSize(220, 70);
        LinearLayout.LayoutParams param12 = (LinearLayout.LayoutParams) leftPanel2.getLayoutParams();
        param12.height = ScreenScaler.scaledHeight;
        param12.width = ScreenScaler.scaledWidth;
        //coin frame
        gameManager.setSize(240, 70);
        LinearLayout.LayoutParams param13 = (LinearLayout.LayoutParams) coinFrame.getLayoutParams();
        param13.height = ScreenScaler.scaledHeight;
        param13.width = ScreenScaler.scaledWidth;
        param13.leftMargin = gameManager.scale(30);
        //Chips icon
        gameManager.setSize(40, 40);
        FrameLayout.LayoutParams param14 = (FrameLayout.LayoutParams) chipsIcon.getLayoutParams();
        // Height uses scaledWidth as well, which keeps the chips icon square even if the scaler's
        // two axes differ.
        param14.height = gameManager.scaledWidth;
        param14.width = gameManager.scaledWidth;
        param14.leftMargin = gameManager.scale(10);
        param14.topMargin = gameManager.scale(15);

        //coin plus icons
        gameManager.setSize(40, 40);
        FrameLayout.LayoutParams param15 = (FrameLayout.LayoutParams) coinPlusIcon.getLayoutParams();
        // Height uses scaledWidth for the same reason, so the plus icon stays square.
        param15.height = gameManager.scaledWidth;
        param15.width = gameManager.scaledWidth;
        // A left margin of 240 places the plus icon at the right edge of the 240-wide coinFrame
        // set above.
        param15.leftMargin = gameManager.scale(240);
        param15.topMargin = gameManager.scale(15);


        //Boot Layout
        gameManager.setSize(300, 70);
        LinearLayout.LayoutParams param16 = (LinearLayout.LayoutParams) bootLayout.getLayoutParams();
        param16.height = ScreenScaler.scaledHeight;
        param16.width = ScreenScaler.scaledWidth;
        param16.leftMargin = gameManager.scale(30);
        //chipsCollectedIcon
        gameManager.setSize(50, 50);
        FrameLayout.LayoutParams param17 = (FrameLayout.LayoutParams) chipsCollectedIcon.getLayoutParams();
        param17.height = ScreenScaler.scaledHeight;
        param17.width = ScreenScaler.scaledWidth;
        param17.leftMargin = gameManager.scale(600);
        //chips layout
        gameManager.setSize(300, 70);
        LinearLayout.LayoutParams param18 = (LinearLayout.LayoutParams) chipsLayout.getLayoutParams();
        param18.height = ScreenScaler.scaledHeight;
        param18.width = ScreenScaler.scaledWidth;
        param18.leftMargin = gameManager.scale(40);
        //secondaryButton
        gameManager.setSize(70, 70);
        LinearLayout.LayoutParams param19 = (LinearLayout.LayoutParams) secondaryButton.getLayoutParams();
        param19.height = ScreenScaler.scaledHeight;
        param19.width = ScreenScaler.scaledWidth;

        // leftPanelTwo and leftPanel set their size through scale and do not read the shared
        // scaled fields, so they are not affected by the 70x70 call above.
        LinearLayout.LayoutParams param20 = (LinearLayout.LayoutParams) leftPanelTwo.getLayoutParams();
        param20.height = gameManager.scale(320);
        param20.width = gameManager.scale(150);
        param20.leftMargin = gameManager.scale(20);
        //left panel
        LinearLayout.LayoutParams param21 = (LinearLayout.LayoutParams) leftPanel.getLayoutParams();
        param21.height = gameManager.scale(320);
        param21.width = gameManager.scale(150);
        param21.leftMargin = gameManager.scale(20);


        //cardbackImage
        gameManager.setSize(100, 100);
        FrameLayout.LayoutParams param22 = (FrameLayout.LayoutParams) cardBackImage.getLayoutParams();
        param22.height = ScreenScaler.scaledHeight;
        param22.width = ScreenScaler.scaledWidth;
        //corner badge
        gameManager.setSize(165, 165);
        FrameLayout.LayoutParams param23 = (FrameLayout.LayoutParams) cornerBadgeTop.getLayoutParams();
        param23.height = ScreenScaler.scaledHeight;
        param23.width = ScreenScaler.scaledWidth;
        // The negative margin lifts the badge 30 units above its frame. The cast to int is
        // redundant because scale already returns an int.
        param23.topMargin = (int) (-gameManager.scale(30));


        //help text
        gameManager.setSize(450, 40);
        FrameLayout.LayoutParams param24 = (FrameLayout.LayoutParams) helpText.getLayoutParams();
        // Gravity.LEFT makes the margins below count from the frame's top-left corner, which
        // places the help text at (680, 490) in base units.
        param24.gravity = Gravity.LEFT;
        param24.width = ScreenScaler.scaledWidth;
        param24.height = ScreenScaler.scaledHeight;
        param24.topMargin = gameManager.scale(490);
        param24.leftMargin = gameManager.scale(680);


        //avatar image
        gameManager.setSize(100, 100);
        FrameLayout.LayoutParams param26 = (FrameLayout.LayoutParams) avatarImage.getLayoutParams();
        param26.height = ScreenScaler.scaledHeight;
        param26.width = ScreenScaler.scaledWidth;
        param26.topMargin = gameManager.scale(5);

        // corner badge lower
        gameManager.setSize(165, 165);
        FrameLayout.LayoutParams param27 = (FrameLayout.LayoutParams) cornerBadgeBottom.getLayoutParams();
        param27.height = ScreenScaler.scaledHeight;
        param27.width = ScreenScaler.scaledWidth;
        param27.topMargin = -gameManager.scale(26);


        // robot playerOne layout
        gameManager.setSize(100, 120);
        LinearLayout.LayoutParams param28 = (LinearLayout.LayoutParams) playerOneFrame.getLayoutParams();
        param28.height = ScreenScaler.scaledHeight;
        param28.width = ScreenScaler.scaledWidth;
        param28.topMargin = gameManager.scale(5);


        gameManager.setSize(100, 120);
        LinearLayout.LayoutParams param29 = (LinearLayout.LayoutParams) playerFourFrame.getLayoutParams();
        param29.height = ScreenScaler.scaledHeight;
        param29.width = ScreenScaler.scaledWidth;
        param29.topMargin = gameManager.scale(10);

        //discard view
        gameManager.setSize(95, 114);
        FrameLayout.LayoutParams param30 = (FrameLayout.LayoutParams) discardView.getLayoutParams();
        param30.height = ScreenScaler.scaledHeight;
        param30.width = ScreenScaler.scaledWidth;
        param30.topMargin = gameManager.scale(5);
        //playerThreePhoto

        gameManager.setSize(95, 114);
        FrameLayout.LayoutParams photoParams = (FrameLayout.LayoutParams) playerThreePhoto.getLayoutParams();
        photoParams.height = ScreenScaler.scaledHeight;
        photoParams.width = ScreenScaler.scaledWidth;
        photoParams.topMargin = gameManager.scale(5);

        //drawPileButton
        gameManager.setSize(95, 114);
        FrameLayout.LayoutParams param31 = (FrameLayout.LayoutParams) drawPileButton.getLayoutParams();
        param31.height = ScreenScaler.scaledHeight;
        param31.width = ScreenScaler.scaledWidth;
        // This chained assignment also stores the scaled 5-unit top margin in cardHeight. The name
        // suggests a card height, but the value is this margin.
        param31.topMargin = cardHeight = gameManager.scale(5);
        //lastCardView
        gameManager.setSize(95, 114);
        FrameLayout.LayoutParams param32 = (FrameLayout.LayoutParams) lastCardView.getLayoutParams();
        param32.height = ScreenScaler.scaledHeight;
        param32.width = ScreenScaler.scaledWidth;
        param32.topMargin = gameManager.scale(5);
        //cardCountText
        gameManager.setSize(45, 45);
        LinearLayout.LayoutParams param33 = (LinearLayout.LayoutParams) cardCountText.getLayoutParams();
        param33.height = ScreenScaler.scaledHeight;
        param33.width = ScreenScaler.scaledWidth;
        param33.topMargin = gameManager.scale(5);
        param33.bottomMargin = gameManager.scale(3);


        //status text
        gameManager.setSize(45, 45);
        LinearLayout.LayoutParams param34 = (LinearLayout.LayoutParams) statusText.getLayoutParams();
        param34.height = ScreenScaler.scaledHeight;
        param34.width = ScreenScaler.scaledWidth;
        // lowerFrameLeft and cornerFrameTop only set height and margins. They keep their XML
        // widths and are not affected by the 45x45 size just set.
        FrameLayout.LayoutParams param35 = (FrameLayout.LayoutParams) lowerFrameLeft.getLayoutParams();
        param35.height = gameManager.scale(120);
        param35.topMargin = gameManager.scale(450);
        param35.leftMargin = gameManager.scale(230);
        FrameLayout.LayoutParams param36 = (FrameLayout.LayoutParams) cornerFrameTop.getLayoutParams();
        param36.height = gameManager.scale(120);
        param36.topMargin = gameManager.scale(20);
        param36.leftMargin = gameManager.scale(230);
        // The four robot columns use left margins 635, 775, 905 and 1035. Each cornerFrame sits at
        // top 20 and each dropZone or backFrame at top 450. The pile loops below reuse these same
        // x values, so change them together.
        gameManager.setSize(100, 120);
        FrameLayout.LayoutParams param37 = (FrameLayout.LayoutParams) cornerFrameRightTop.getLayoutParams();
        param37.width = ScreenScaler.scaledWidth;
        param37.height = ScreenScaler.scaledHeight;
        param37.topMargin = gameManager.scale(20);
        param37.leftMargin = gameManager.scale(635);
        // Drop zones are 160 tall, compared with 120 for the back frames, which leaves room for
        // the discard cards stacked 30 units apart.
        gameManager.setSize(100, 160);
        FrameLayout.LayoutParams param38 = (FrameLayout.LayoutParams) dropZoneA.getLayoutParams();
        param38.width = ScreenScaler.scaledWidth;
        param38.height = ScreenScaler.scaledHeight;
        param38.topMargin = gameManager.scale(450);
        param38.leftMargin = gameManager.scale(635);
        //back frame
        gameManager.setSize(100, 120);
        FrameLayout.LayoutParams param39 = (FrameLayout.LayoutParams) backFrame1.getLayoutParams();
        param39.width = ScreenScaler.scaledWidth;
        param39.height = ScreenScaler.scaledHeight;
        param39.topMargin = gameManager.scale(450);
        param39.leftMargin = gameManager.scale(635);


        gameManager.setSize(100, 120);
        FrameLayout.LayoutParams param40 = (FrameLayout.LayoutParams) cornerFrameLeftTop.getLayoutParams();
        param40.width = ScreenScaler.scaledWidth;
        param40.height = ScreenScaler.scaledHeight;
        param40.topMargin = gameManager.scale(20);
        param40.leftMargin = gameManager.scale(775);
        gameManager.setSize(100, 160);
        FrameLayout.LayoutParams param41 = (FrameLayout.LayoutParams) dropZoneB.getLayoutParams();
        param41.width = ScreenScaler.scaledWidth;
        param41.height = ScreenScaler.scaledHeight;
        param41.topMargin = gameManager.scale(450);
        param41.leftMargin = gameManager.scale(775);
        //back frame
        gameManager.setSize(100, 120);
        FrameLayout.LayoutParams param42 = (FrameLayout.LayoutParams) backFrame2.getLayoutParams();
        param42.width = ScreenScaler.scaledWidth;
        param42.height = ScreenScaler.scaledHeight;
        param42.topMargin = gameManager.scale(450);
        param42.leftMargin = gameManager.scale(775);

        gameManager.setSize(100, 120);
        FrameLayout.LayoutParams param43 = (FrameLayout.LayoutParams) cornerFrameRightMid.getLayoutParams();
        param43.width = ScreenScaler.scaledWidth;
        param43.height = ScreenScaler.scaledHeight;
        param43.topMargin = gameManager.scale(20);
        param43.leftMargin = gameManager.scale(905);
        gameManager.setSize(100, 160);
        FrameLayout.LayoutParams param44 = (FrameLayout.LayoutParams) dropZoneC.getLayoutParams();
        param44.width = ScreenScaler.scaledWidth;
        param44.height = ScreenScaler.scaledHeight;
        param44.topMargin = gameManager.scale(450);
        param44.leftMargin = gameManager.scale(905);
        //back frame
        gameManager.setSize(100, 120);
        FrameLayout.LayoutParams param45 = (FrameLayout.LayoutParams) backFrame3.getLayoutParams();
        param45.width = ScreenScaler.scaledWidth;
        param45.height = ScreenScaler.scaledHeight;
        param45.topMargin = gameManager.scale(450);
        param45.leftMargin = gameManager.scale(905);
        gameManager.setSize(100, 120);
        FrameLayout.LayoutParams param46 = (FrameLayout.LayoutParams) cornerFrameRightBottom.getLayoutParams();
        param46.width = ScreenScaler.scaledWidth;
        param46.height = ScreenScaler.scaledHeight;
        param46.topMargin = gameManager.scale(20);
        param46.leftMargin = gameManager.scale(1035);

        gameManager.setSize(100, 160);
        FrameLayout.LayoutParams param47 = (FrameLayout.LayoutParams) dropZoneD.getLayoutParams();
        param47.width = ScreenScaler.scaledWidth;
        param47.height = ScreenScaler.scaledHeight;
        param47.topMargin = gameManager.scale(450);
        param47.leftMargin = gameManager.scale(1035);
        //back frame
        gameManager.setSize(100, 120);
        FrameLayout.LayoutParams param48 = (FrameLayout.LayoutParams) backFrame4.getLayoutParams();
        param48.width = ScreenScaler.scaledWidth;
        param48.height = ScreenScaler.scaledHeight;
        param48.topMargin = gameManager.scale(450);
        param48.leftMargin = gameManager.scale(1035);

        gameManager.setSize(90, 90);
        FrameLayout.LayoutParams param49 = (FrameLayout.LayoutParams) cornerIcon.getLayoutParams();
        param49.width = ScreenScaler.scaledWidth;
        param49.height = ScreenScaler.scaledHeight;
        param49.topMargin = gameManager.scale(5);
        param49.leftMargin = gameManager.scale(5);

        gameManager.setSize(90, 90);
        FrameLayout.LayoutParams param50 = (FrameLayout.LayoutParams) animatedImage.getLayoutParams();
        param50.width = ScreenScaler.scaledWidth;
        param50.height = ScreenScaler.scaledHeight;
        param50.topMargin = gameManager.scale(10);

       gameManager.setSize(100, 100);
       LinearLayout.LayoutParams param51 = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
       param51.width = ScreenScaler.scaledWidth;
       param51.height = ScreenScaler.scaledHeight;
       param51.leftMargin = gameManager.scale(25);

        gameManager.setSize(100, 100);
        LinearLayout.LayoutParams param52 = (LinearLayout.LayoutParams) robotProfileFrame.getLayoutParams();
        param52.width = ScreenScaler.scaledWidth;
        param52.height = ScreenScaler.scaledHeight;
        param52.leftMargin = gameManager.scale(25);
       // incXp is the running x offset in base units, so each hand card starts 60 units to the
       // right of the one before.
       int incXp=0;
        gameManager.setSize(105, 130);
        // Both hand rows get the same positions: i=0 sits at x=0 and i=4 at x=240. Cards are 105
        // wide, so each one overlaps its neighbour by 45 units.
        for (int i = 0; i < 5; i++) {
            FrameLayout.LayoutParams paramsv1= (FrameLayout.LayoutParams) handCardViews[i].getLayoutParams();
            paramsv1.width = ScreenScaler.scaledWidth;
            paramsv1.height = ScreenScaler.scaledHeight;
            paramsv1.topMargin=gameManager.scale(5);
            paramsv1.leftMargin=gameManager.scale(incXp);
            FrameLayout.LayoutParams paramsv2= (FrameLayout.LayoutParams) handCardViews2[i].getLayoutParams();
            paramsv2.width = ScreenScaler.scaledWidth;
            paramsv2.height = ScreenScaler.scaledHeight;
            // These stored values let handCardViews2 be moved back to its laid-out spot later.
            cardCounts[i]=paramsv2.topMargin=gameManager.scale(5);
            chipsAmountArray[i]=paramsv2.leftMargin=gameManager.scale(incXp);
            incXp+=60;//for hand card view margin
        }
        gameManager.setSize(95, 114);
        // incY runs 30, 60, 90. The robot pile icons sit at top 25, 55, 85, and the discard slots
        // at top 455, 485, 515, each shifted 30 lower so the cards fan downward.
        for (int i = 0, incY = 30; i < 3; i++) {
            FrameLayout.LayoutParams paramsP1 = (FrameLayout.LayoutParams) robotFirstThreeCardIcons[i].getLayoutParams();
            paramsP1.width = ScreenScaler.scaledWidth;
            paramsP1.height = ScreenScaler.scaledHeight;
            paramsP1.topMargin = gameManager.scale(incY - 5);
            paramsP1.leftMargin = gameManager.scale(635);
            FrameLayout.LayoutParams paramst1 = (FrameLayout.LayoutParams) discardViewsA[i].getLayoutParams();
            paramst1.width = ScreenScaler.scaledWidth;
            paramst1.height = ScreenScaler.scaledHeight;
            // Column A entries go to slots 0-2. The offsets +3, +6 and +9 below place columns B, C
            // and D in the rest of the 12-entry arrays.
            pileOffsetY[i] = paramst1.topMargin = gameManager.scale(incY + 425);
            leftMargins[i] = paramst1.leftMargin = gameManager.scale(635);
            FrameLayout.LayoutParams paramsP2 = (FrameLayout.LayoutParams) robotPileViews2[i].getLayoutParams();
            paramsP2.width = ScreenScaler.scaledWidth;
            paramsP2.height = ScreenScaler.scaledHeight;
            paramsP2.topMargin = gameManager.scale(incY - 5);
            paramsP2.leftMargin = gameManager.scale(775);
            FrameLayout.LayoutParams paramst2 = (FrameLayout.LayoutParams) discardViewsB[i].getLayoutParams();
            paramst2.width = ScreenScaler.scaledWidth;
            paramst2.height = ScreenScaler.scaledHeight;
            pileOffsetY[i + 3] = paramst2.topMargin = gameManager.scale(incY + 425);
            leftMargins[i + 3] = paramst2.leftMargin = gameManager.scale(775);
            FrameLayout.LayoutParams paramsP3 = (FrameLayout.LayoutParams) robotPileViews3[i].getLayoutParams();
            paramsP3.width = ScreenScaler.scaledWidth;
            paramsP3.height = ScreenScaler.scaledHeight;
            paramsP3.topMargin = gameManager.scale(incY - 5);
            paramsP3.leftMargin = gameManager.scale(905);
            FrameLayout.LayoutParams paramst3 = (FrameLayout.LayoutParams) discardViewsC[i].getLayoutParams();
            paramst3.width = ScreenScaler.scaledWidth;
            paramst3.height = ScreenScaler.scaledHeight;
            pileOffsetY[i + 6] = paramst3.topMargin = gameManager.scale(incY + 425);
            leftMargins[i + 6] = paramst3.leftMargin = gameManager.scale(905);
            FrameLayout.LayoutParams paramsP4 = (FrameLayout.LayoutParams) robotFourThreeCardIcons[i].getLayoutParams();
            paramsP4.width = ScreenScaler.scaledWidth;
            paramsP4.height = ScreenScaler.scaledHeight;
            paramsP4.topMargin = gameManager.scale(incY - 5);
            paramsP4.leftMargin = gameManager.scale(1035);
            FrameLayout.LayoutParams paramst4 = (FrameLayout.LayoutParams) discardViewsD[i].getLayoutParams();
            paramst4.width = ScreenScaler.scaledWidth;
            paramst4.height = ScreenScaler.scaledHeight;
            pileOffsetY[i + 9] = paramst4.topMargin = gameManager.scale(incY + 425);
            leftMargins[i + 9] = paramst4.leftMargin = gameManager.scale(1035);

            incY += 30;

        }
        //for BottomIcons frames
        for (int i = 0, incX = 420; i < 4; i++) {
            // The setSize call is repeated inside the loop because the card-view step below
            // changes the shared scaled size before the next pass.
            gameManager.setSize(100, 120);
            FrameLayout.LayoutParams parama = (FrameLayout.LayoutParams) bottomFrames[i].getLayoutParams();
            parama.width = ScreenScaler.scaledWidth;
            parama.height = ScreenScaler.scaledHeight;
            parama.leftMargin = gameManager.scale(incX);
            parama.topMargin = gameManager.scale(220);
            //for icons
            gameManager.setSize(95, 114);
            FrameLayout.LayoutParams paramsv1 = (FrameLayout.LayoutParams) centerCardViews[i].getLayoutParams();
            paramsv1.width = ScreenScaler.scaledWidth;
            paramsv1.height = ScreenScaler.scaledHeight;
            // The children get only a top margin, so they line up horizontally with the left edge
            // of their frame.
            bottomMargins[i] = paramsv1.topMargin = gameManager.scale(5);
            incX += 120;
        }
        //deck layout
        gameManager.setSize(100, 120);
        FrameLayout.LayoutParams param53 = (FrameLayout.LayoutParams) deckCardsFrame.getLayoutParams();
        param53.width = ScreenScaler.scaledWidth;
        param53.height = ScreenScaler.scaledHeight;
        param53.topMargin = gameManager.scale(220);
        // A right margin is used here, so the deck is placed from the right end of its parent.
        param53.rightMargin = gameManager.scale(10);

        gameManager.setSize(95, 114);
        FrameLayout.LayoutParams param55 = (FrameLayout.LayoutParams) animatingView.getLayoutParams();
        param55.width = ScreenScaler.scaledWidth;
        param55.height = ScreenScaler.scaledHeight;
        param55.topMargin = gameManager.scale(5);
        param55.leftMargin = gameManager.scale(2);


        gameManager.setSize(95, 114);
        FrameLayout.LayoutParams param56 = (FrameLayout.LayoutParams) centerImage.getLayoutParams();
        param56.width = ScreenScaler.scaledWidth;
        param56.height = ScreenScaler.scaledHeight;
        param56.topMargin = gameManager.scale(5);
        param56.leftMargin = gameManager.scale(2);

        //card count text
        gameManager.setSize(60, 60);
        FrameLayout.LayoutParams param54 = (FrameLayout.LayoutParams) cardCountText2.getLayoutParams();
        param54.width = ScreenScaler.scaledWidth;
        param54.height = ScreenScaler.scaledHeight;
        param54.topMargin = gameManager.scale(30);
        param54.leftMargin = gameManager.scale(20);
        // Using <= 5 covers indices 0-5, which is all six entries of cardViews and
        // leftPileBottomSlots. Every one of them gets the same spot: top 115 or bottom 50, and
        // left 70, so they stack on top of each other.
        for (int i = 0; i <= 5; i++) {
            gameManager.setSize(50, 50);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cardViews[i].getLayoutParams();
            params.width = ScreenScaler.scaledWidth;
            params.height = ScreenScaler.scaledHeight;
            params.topMargin = gameManager.scale(115);
            params.leftMargin = gameManager.scale(70);
            //left panel bottom views
            gameManager.setSize(50, 50);
            FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) leftPileBottomSlots[i].getLayoutParams();
            params3.width = ScreenScaler.scaledWidth;
            params3.height = ScreenScaler.scaledHeight;
            params3.bottomMargin = gameManager.scale(50);
            params3.leftMargin = gameManager.scale(70);
        }
        gameManager.setSize(500, 60);
        FrameLayout.LayoutParams lparam = (FrameLayout.LayoutParams) countdownText.getLayoutParams();
        lparam.width = ScreenScaler.scaledWidth;
        lparam.height = ScreenScaler.scaledHeight;
        lparam.topMargin = gameManager.scale(250);

        // All ten bottomPileSlots get the same position (400, 600), so they stack in one place.
        for (int j = 0; j < 10; j++) {
            gameManager.setSize(50, 50);
            FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) bottomPileSlots[j].getLayoutParams();
            params2.width = ScreenScaler.scaledWidth;
            params2.height = ScreenScaler.scaledHeight;
            params2.topMargin = gameManager.scale(400);
            params2.leftMargin = gameManager.scale(600);
        }
        // Find the user's card stack

        FrameLayout userLastThreeCardStack = findViewById(R.id.userLastThreeCard);

// Get the Rect of the card stack
        Rect cardRect = new Rect();
        // getHitRect gives the bounds in the parent's coordinates from the last layout pass. If no
        // layout has happened yet, the rect is empty and will not intersect the ad.
        userLastThreeCardStack.getHitRect(cardRect);

// Get the Rect of the NativeAd frame
        Rect adRect = new Rect();
        nativeAdFrame.getHitRect(adRect);

// Create new LayoutParams anchored at the bottom end
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);

// Check if the Rects intersect (overlap)
        if (Rect.intersects(cardRect, adRect)) {
            // They overlap: shift the ad in from the right edge
            lParams.rightMargin = (int) getResources().getDimension(R.dimen._54sdp);
        } else {
            // No overlap: lift the ad off the bottom edge
            lParams.bottomMargin = (int) getResources().getDimension(R.dimen._50sdp);
        }

// Apply the new parameters
        nativeAdFrame.setLayoutParams(lParams);

    }
}
