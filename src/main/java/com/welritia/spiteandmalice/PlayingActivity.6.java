package com.welritia.spiteandmalice;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.c_2;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import widget.click.anim.ClickBinder;

import mimelin.AppDialogs;
import mimelin.CircularImageView;
import mimelin.FontHelper;
import mimelin.InterstitialCallback;
import mimelin.Logger;
import mimelin.PreferenceManager;
import mimelin.SoundManager;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public class PlayingActivity  extends BaseGameActivity implements View.OnTouchListener, View.OnClickListener, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public ConstraintLayout boardLayout;
    private LinearLayout bottomPanel;

    public AppCompatTextView collectText;
    public  Handler uiHandler;


    private ArrayList<Integer> pileCounts;
    private boolean gameOver = false;

    private Dialog exitDialog;
    public FrameLayout adContainer;
    private TemplateView adTemplateView;
    public long[] chipValues = { 250, 500, 750, 1000 };
    public AppCompatTextView[] chipTexts = new AppCompatTextView[4];


    private AppDialogs gameManager = AppDialogs.getInstance();

    private TextView countdownText;
    private int countdownSeconds = 0;
    private Timer countdownTimer;
    Context appContext;
    public static Handler gameHandler;
    SoundManager gameManager2;
    private boolean discardedThisTurn = false;
    private AdLoader adLoader;
    private UnifiedNativeAd nativeAd;
    private long elapsedTimeMillis;
    private long chipsAmount = -1;
    private long gameStartTime;
    private boolean isBetGame = false;
    private CircularImageView avatarImage;
    private TextView profileNameText;
    private TextView lossesText;
    private ArrayList<String> robotCards = new ArrayList<>();


    private ArrayList<String> discardCards, discardCardsB, discardCardsC, discardCards2, secondCenterCards;
    private ArrayList<String> selectedCards;

    private ImageView[] cardViews = new ImageView[6];
    private ImageView[] leftPileBottomSlots = new ImageView[6];
    private ImageView[] bottomPileSlots = new ImageView[10];

    private float dragHandY;

    private int pileCount;

    private int cardHeight;

    private boolean canDealNext = true;
    private boolean canPlay = true;
    private boolean robotActive = true;

    private float dragDiscardAY;
    private float dragDiscardBX;
    private float dragDiscardCY;
    private float dragDiscardDX;

    private NotificationManager notificationManager;
    private ImageView chipsCollectedIcon;

    private TextView scoreText;






    /**
     * Reveals the chips icon and the ten bottom pile slots, then starts each chip animation 100 ms
     * after the previous one. The delays run 500, 600, … 1400 ms, so the last chip starts 1.4 s
     * after the call.
     */
    private void animateTenCards() {
        chipsCollectedIcon.setVisibility(View.VISIBLE);
        int delay = 500;

        // The bound of 10 must match the length of bottomPileSlots. A larger value would index
        // past the array.
        for (int i = 0; i < 10; i++) {
            bottomPileSlots[i].setVisibility(View.VISIBLE);

            animateChipToPot(i, delay);
            delay += 100;
        }
    }

    private void setupNativeAds() {
        adLoader = new AdLoader.Builder(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
                .forUnifiedNativeAd(this)
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        loadNativeAdRequest();
    }

    /**
     * Shows the six hand cards and their six bottom slots. Each index animates both its hand card
     * and its slot with the same delay, so the pairs move together. The delays run 500 to 1000 ms
     * in 100 ms steps.
     */
    private void animateSixCards() {
        int delay = 500; // Initial delay
        // The bound j <= 5 covers exactly the six entries of cardViews and leftPileBottomSlots.
        for (int j = 0; j <= 5; j++) {
            cardViews[j].setVisibility(View.VISIBLE);
            leftPileBottomSlots[j].setVisibility(View.VISIBLE);

            animateHandToTarget(j, delay); // Animate hand card
            animateIToTarget(j, delay);    // Animate bottom slot card

            delay += 100; // Increase delay for next card
        }
    }

    private boolean isConnected() {
        return c_2.a();
    }

    private boolean isConnectedToNetwork() {
        return c_2.a();
    }


    /**
     * Shortens a name to the first word plus the initial of the second word and a dot. The result
     * keeps only its first character upper case. For example, "mary ANN smith" gives "Mary a.",
     * and a single word "alice" gives "Alice". A null input returns null.
     */
    public static String formatName(String fullName) {
        if (fullName == null) return null;

        try {
            // Runs of whitespace count as one separator, so "a   b" splits into two parts.
            String[] parts = fullName.split("\\s+"); // Split by one or more spaces
            String name;

            // Construct the formatted name
            if (parts.length == 0) {
                return fullName;
            } else if (parts.length >= 2) {
                name = parts[0] + " " + parts[1].charAt(0) + ".";
            } else {
                name = parts[0].toUpperCase();
            }

            // Capitalize the first letter and make the rest lowercase
            return name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // In case of an error, still capitalize the first character and lowercase the rest
        return fullName.substring(0, 1).toUpperCase() + fullName.substring(1).toLowerCase();
    }

    /**
     * Both branches apply the same font and size, so the 11-character check does not change the
     * result. If the picture path does not decode, the avatar keeps whatever image it had, because
     * the failure is caught and only printed.
     */
    private void updateProfileView() {
        profileNameText.setText(PreferenceManager.getUsername());
        if (PreferenceManager.getUsername().length() > 11) {
            profileNameText.setTypeface(FontHelper.font);
            FontHelper.setTextViewSize(profileNameText, 14);
        } else {
            profileNameText.setTypeface(FontHelper.font);
            FontHelper.setTextViewSize(profileNameText, 14);
        }

        try {
            if (PreferenceManager.getUserPicture().equals("")) {
                avatarImage.setImageResource(PreferenceManager.getAvatarImage());
            } else {
                Bitmap picture = BitmapFactory.decodeFile(PreferenceManager.getUserPicture());
                // The picture is always scaled to 256x256 without filtering, whatever its aspect
                // ratio.
                Bitmap resizedBitmap = Bitmap.createScaledBitmap(picture, 256, 256, false);
                avatarImage.setImageBitmap(resizedBitmap);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the turn notification only when notifications are enabled in preferences. The fixed id
     * 5520 makes each new turn notice replace the previous one instead of stacking.
     */
    private void notifyUserTurn(String userTurn) {
        Logger.logError("", ">>>>>>>>>>NNNNNNNNNNNNN>>>>>>>>>>");
        if (PreferenceManager.isNotificationEnabled()) {
            Logger.logError("", ">>>>>>>>>>NNNNNNNNNNNNN>>>>>>>>>>" + PreferenceManager.isNotificationEnabled());

            gameManager2.playUserTurnSound();

            Intent intent = new Intent(PlayingActivity.this, PlayingActivity.class);
            // With REORDER_TO_FRONT, tapping the notification brings the existing game screen
            // forward. Without it, a second copy could be started.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            PendingIntent pIntent = PendingIntent.getActivity(PlayingActivity.this, 0, intent, 0);

            // The manager must be assigned before buildNotification runs, because on Android O and
            // later that method uses it to create the channel.
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            Notification mNotification = buildNotification(PlayingActivity.this, userTurn, pIntent);

            mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(5520, mNotification);
        }
    }


    /**
     * Builds the turn notification for three API ranges. On O and later it first registers channel
     * "my_channel_01", since a notification posted there without a channel is not shown. The
     * auto-cancel and default sound and vibration flags are applied to every range.
     */
    private Notification buildNotification(Context context, String header, PendingIntent pIntent) {


        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Create a NotificationChannel
                NotificationChannel notificationChannel = new NotificationChannel("my_channel_01", "my_channel", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription("This is my channel");
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationChannel.setShowBadge(false);
                // Registering a channel with an id that already exists does not create a
                // duplicate. It is therefore safe to run on every turn.
                notificationManager.createNotificationChannel(notificationChannel);
                Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.notiicon);
                builder = new Notification.Builder(this);
                builder.setSmallIcon(R.drawable.notiicon)
                        .setLargeIcon(largeIcon)
                        .setChannelId("my_channel_01")
                        .setContentTitle("Solitaire Variations")
                        .setContentText(header).setWhen(System.currentTimeMillis())
                        .setContentIntent(pIntent).setAutoCancel(true);
            } else {
                Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.notiicon);
                builder = new Notification.Builder(this);
                builder.setSmallIcon(R.drawable.notiicon)
                        .setLargeIcon(largeIcon)
                        .setContentTitle("Solitaire Variations")
                        .setContentText(header)
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(pIntent)
                        .setAutoCancel(true);
            }
            notification = builder.build();
        } else {
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.drawable.notiicon)
                    .setContentTitle("Solitaire Variations")
                    .setContentText(header).setWhen(System.currentTimeMillis())
                    .setContentIntent(pIntent).setAutoCancel(true);
            notification = builder.build();
        }
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        return notification;

    }

    /**
     * Skips the request while a previous load is still in flight, so repeated calls do not stack
     * ad requests.
     */
    private void loadNativeAdRequest() {
        if (adLoader != null) {
            if (!adLoader.isLoading()) {
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        }
    }

    // Counts down once a second until the game starts
    private void startCountdown() {
        countdownTimer = new Timer();
        countdownTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                try {
                    // The counter changes on the Timer thread. It is read and acted on only inside
                    // the posted UI runnable.
                    countdownSeconds--;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (countdownSeconds <= 0) {
                                    // Timer finished, proceed with game start
                                    if (countdownTimer != null) {
                                        countdownTimer.cancel();
                                        countdownTimer = null;
                                    }
                                    Logger.logError(">>>>> timer finished......", "starting game");
                                    countdownText.setVisibility(View.GONE);
                                    resetGame();
                                } else {
                                    countdownText.setText("Game starts in " + countdownSeconds + " seconds");
                                    Logger.logError(">>>>> timer finished......", "starting game  >>::" + countdownSeconds);
                                }
                                // Runs on every tick, including the last one, so buttons are
                                // disabled again after each countdown update.
                                disableButtons();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, 1000);
    }

    /**
     * Records the result, plays the result animation, then after 5 s either shows the banner
     * dialog once (guarded by flagC) or opens LevalActivity. A chipAmount of -1 means no chips
     * extra is sent. An empty title sends no title extra.
     */
    private void onGameOver(String title, long chipAmount) {

        String resultTitle = title.equalsIgnoreCase("You Won") ? "Won" : "Lost";
        gameManager.logEvent("Spite and Malice", "spite & Malice game " + resultTitle);
        this.lastResult = title;
        this.chipsAmount = chipAmount;
        playResultAnimation(title);

        delayHandler.postDelayed(() -> {
            if (!gameManager.flagC && PreferenceManager.canShowBidWhistBanner()){
                gameManager.flagC = true;
                showBannerDialog();
            } else {
                Intent passIntet =new Intent(PlayingActivity.this, LevalActivity.class);
                boolean isInternetUnavailable = !isConnected();

                passIntet.putExtra("GameisOn", isInternetUnavailable);
                if (!TextUtils.isEmpty(title)) {
                    passIntet.putExtra("title", lastResult);
                }
                if (chipAmount != -1) {
                    passIntet.putExtra("chips", chipAmount + "");
                }

                PreferenceManager.hasInternetConnection().check(connected -> {
                    // A rewarded ad is shown only when the random draw matches the configured
                    // value and the ad is connected, enabled and loaded. Every other case goes
                    // straight to the result screen.
                    if(PreferenceManager.getBackgroundForegroundAd()==AppDialogs.getInstance().randomValue(PreferenceManager.getBackgroundForegroundAd())) {
                        if (connected && DashboardActivity.rewardedAd != null && PreferenceManager.isAddEnabled() && DashboardActivity.rewardedAd.isAdLoaded()) {
                            (DashboardActivity.rewardedAd).showAd(new PlayingAdLauncher(PlayingActivity.this, passIntet));
                        } else {
                            startActivity(passIntet);
                            overridePendingTransition(R.anim.open_from_right, 0);
                        }

                    }else {
                        startActivity(passIntet);
                        overridePendingTransition(R.anim.open_from_right, 0);
                    }
                });
            }
        }, 5000);
    }

    private Handler delayHandler;
    private String lastResult;

    private FrameLayout backFrame2;

    private LinearLayout bootLayout,leftPanel2;

    private TextView gamesText,bootText,bootValueText,chipsText2;



    private AppCompatImageView adIconView;


    private ImageView animatedImage;

    private Button backButton;

    /**
     * Scales the image between 100% and 180% around its centre. Each half takes 500 ms, so a full
     * pulse lasts 1 s. It repeats until the animation is cleared.
     */
    public void startPulseAnimation() {
        // Scale animation for expanding and shrinking effect
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1.0f, 1.8f, // Scale from full size up to 180%
                1.0f, 1.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, // Pivot at center
                Animation.RELATIVE_TO_SELF, 0.5f
        );

        // Apply the animation to the image view
        scaleAnimation.setDuration(500); // Duration of one pulse
        scaleAnimation.setRepeatCount(Animation.INFINITE); // Infinite loop
        scaleAnimation.setRepeatMode(Animation.REVERSE); // Reverse to create the shrinking effect

        // Start the animation
        animatedImage.startAnimation(scaleAnimation);
    }




    /**
     * Drives the robot's turn as a chain of posted steps. The robot tries playRobotCard, then
     * tryRobotPlay, then tryRobotMove, and re-enters after 100 ms whenever one succeeds. When none
     * succeeds, control passes back to the user. An empty robot hand means the robot has won.
     */
    public void playRobotTurn() {

        if(robotCards.size()==0 && !gameOver){
            System.out.println("YA Hooooooo Robot Win The Game.1.......");
            clearCardAnimation();
            if (!gameOver) {

                if (PreferenceManager.getBackgroundForegroundAd() == AppDialogs.getInstance().randomValue(PreferenceManager.getBackgroundForegroundAd())) {
                    if (DashboardActivity.rewardedAd != null && PreferenceManager.isAddEnabled() && DashboardActivity.rewardedAd.isAdLoaded())
                        (DashboardActivity.rewardedAd).showAd(new InterstitialCallback() {
                            @Override
                            public void onAdClosed() {
                                // Ad is closed, show the result
                                onGameOver("", -1);
                            }

                            @Override
                            public void onAdFailedToLoad(final LoadAdError error) {
                            }

                            @Override
                            public void onAdLoaded() {
                            }

                            @Override
                            public void onAdOpened() {
                            }
                        });
                    else {
                        onGameOver("", -1);
                    }
                } else {
                    onGameOver("", -1);
                }

                // These flags are set after the result flow is started. They stop this branch from
                // running again on a later call.
                gameOver = true;
                discardedThisTurn = true;
            }
        }else {
            robotActive = true;
            // The robot acts only after a discard has ended the user's turn. Otherwise the call
            // does nothing.
            if (discardedThisTurn) {
                if (uiHandler != null) {
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing robotActive anywhere stops a chain that is already
                            // scheduled at its next step.
                            if (!robotActive) return; // Stop the loop when needed

                            // The order here sets the robot's priority. It plays a card first,
                            // then tries a play, then a move. Each success schedules the next step
                            // and returns, so only one action happens per step.
                            if (playRobotCard() && robotCards.size() > 0 && !gameOver) {
                                if (uiHandler != null) {
                                    uiHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            playRobotTurn();
                                        }
                                    }, 100);
                                }
                                return;
                            }

                            if (tryRobotPlay() && !gameOver) {
                                if (uiHandler != null) {
                                    uiHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            playRobotTurn();
                                        }
                                    }, 100);
                                }
                                return;
                            }

                            if (tryRobotMove() && !gameOver) {
                                if (uiHandler != null) {
                                    uiHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            playRobotTurn();
                                        }
                                    }, 100);
                                }
                                return;
                            }

                            // No move left, so end the robot's turn
                            if (robotActive) {
                                // The hand-back happens at 800 ms and the turn alert at 1400 ms.
                                // The user regains control before the sound or notification
                                // arrives.
                                robotActive = false; // End robot's phase
                                if (uiHandler != null) {
                                    uiHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            playComputerTurn();
                                            canPlay = true;  // Give control back to the user
                                            discardedThisTurn = false;  // Reset for the next robot turn
                                            Logger.logError("  passturn 3333 >>>>>>>>> ", " printing turn " + robotActive);
                                            Logger.logError("  isuserturn 3333 >>>>>>>>> ", " printing turn " + canPlay);
                                            Logger.logError("  isrobotturn 3333 >>>>>>>>> ", " printing turn " + discardedThisTurn);
                                        }
                                    }, 800);
                                }
                                if (uiHandler != null) {
                                    uiHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // When not connected, the user gets a notification.
                                            // When connected, the user gets a sound and an
                                            // optional vibration.
                                            if (!isConnectedToNetwork()) {
                                                notifyUserTurn("Its your turn, please take your turn..");
                                            } else {
                                                gameManager2.playTurnSound();
                                                if (PreferenceManager.isVibrate()) {
                                                    vibrateDevice(500);
                                                }
                                            }
                                            Logger.logError("roboturn finish  4444  >> ", " Pass turn call >>>>>>>>>>>");
                                            // Message 102 goes to gameHandler, which must be
                                            // non-null by then.
                                            Message message = new Message();
                                            message.what = 102;
                                            gameHandler.sendMessage(message);
                                        }
                                    }, 1400);
                                }


                            }
                        }
                    }, 1000);

                }
            }
        }
    }



    public void initViews() {
        FontHelper.init(AppDialogs.getInstance().context);
        try {
            // Server chip values overwrite the defaults in order. chipValues holds only four
            // entries, so any extra values throw and are ignored, and the entries already copied
            // are kept.
            JSONArray tempChipValues = AppDialogs.getInstance().jsonArrayG;
            if (tempChipValues != null) {
                for (int i = 0; i < tempChipValues.length(); i++) {
                    chipValues[i] = tempChipValues.getLong(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        adContainer = findViewById(R.id.frm_magic);
        collectText = findViewById(R.id.time);
        collectText.setTypeface(FontHelper.font);
        boardLayout = findViewById(R.id.timer_list);

        setupTimers();
        ClickBinder.of(adContainer).setOnClickListener(this);

    }

    /**
     * Opening the dialog cancels the pre-game countdown. The No button restarts it only if seconds
     * remain, and it resumes from the current count.
     */
    public void showExitDialog() {
        Logger.logPrint("showExitPopUp  in PlayingActivity >> " + PlayingActivity.class.getSimpleName());
        if (countdownTimer != null) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
        }
        // Any earlier dialog is dismissed and dropped before a new one is built, so two dialogs
        // never stack.
        if (exitDialog != null || (exitDialog != null && exitDialog.isShowing())) {
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
            exitDialog = null;
        }
        exitDialog = new Dialog(PlayingActivity.this, R.style.Theme_Transparent);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exitpopup);
        exitDialog.setCancelable(true);

        if (exitDialog.getWindow() != null) {
            exitDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }

        TextView text_title = exitDialog.findViewById(R.id.tvTitle);
        text_title.setText("Exit");
        text_title.setTypeface(FontHelper.font);
        FontHelper.setTextViewSize(text_title, 28);

        TextView text = exitDialog.findViewById(R.id.txtleave);
        text.setText("Are you sure you want to" + "\n" + " leave this Table?");
        text.setTypeface(FontHelper.font);
        FontHelper.setTextViewSize(text, 21);


        Button btn_positive = exitDialog.findViewById(R.id.btn_positive);
        btn_positive.setTypeface(FontHelper.font);
        FontHelper.setButtonTextSize(btn_positive, 18);

        Button btn_negetive = exitDialog.findViewById(R.id.btn_negetive);
        btn_negetive.setTypeface(FontHelper.font);
        FontHelper.setButtonTextSize(btn_negetive, 18);

        if (isBetGame) {
            text.setText("If you leave, you will lose your \n bet amount. Are you sure?");
            text.setTypeface(FontHelper.font);
            FontHelper.setTextViewSize(text, 21);

            btn_positive.setText("Yes");
            btn_negetive.setText("No");
        } else {
            text.setText("Are you sure you" + "\n" + "want to quit?");
            text.setTypeface(FontHelper.font);
            FontHelper.setTextViewSize(text, 21);

            btn_positive.setText("Yes");
            btn_negetive.setText("No");

        }
        ClickBinder.of(btn_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameManager2.playButtonSound();
                Message message = new Message();
                message.what = 106;
                // arg1 and arg2 are 1 for a bet game and 0 otherwise. This tells the dashboard
                // whether the bet is forfeited.
                if (isBetGame) {
                    message.arg1 = 1;
                    message.arg2 = 1;
                } else {
                    message.arg1 = 0;
                    message.arg2 = 0;
                }
                try {
                    exitDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The pending robot steps and countdown ticks are removed before finishing, so
                // none of them run against a closed screen.
                if (uiHandler != null) {
                    uiHandler.removeCallbacksAndMessages(null);
                    uiHandler=null;
                }

                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                if (gameHandler != null) {
                    gameHandler.removeCallbacksAndMessages(null);
                    gameHandler=null;
                }
                if (DashboardActivity.mainHandler != null) {
                    DashboardActivity.mainHandler.sendMessage(message);
                    // The rating prompt (message 1010) is sent only after at least four played
                    // games, and only if the user has neither rated nor pressed the get button.
                    // The counter is then reset to 0.
                    if (PreferenceManager.getPlayedCounter() >= 4 && (!PreferenceManager.isRated() && !PreferenceManager.isGetBtnClicked())) {
                        gameManager.logEvent("Spite And Malice", "Spite & Malice game quit");

                        PreferenceManager.setPlayedCounter(0);
                        Message msgrate = new Message();
                        msgrate.arg1 = 2;
                        msgrate.what = 1010;
                        DashboardActivity.mainHandler.sendMessage(msgrate);
                    }
                }

                finish();
                overridePendingTransition(0, R.anim.close_from_right);
            }
        });

        ClickBinder.of(btn_negetive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameManager2.playButtonSound();
                exitDialog.dismiss();
                if (countdownSeconds > 0) {
                    startCountdown();
                }
            }
        });


        if (!PlayingActivity.this.isFinishing()) {
            // The window is made non-focusable while it is shown so it can copy the activity's
            // system UI visibility without bringing the system bars back. Focus is restored right
            // after.
            exitDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            exitDialog.show();
            View decorView = exitDialog.getWindow().getDecorView();
            decorView.setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            exitDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        }
    }





}
