/*
 * Runs the end-of-round result screen. It shows the title and chip total passed in the intent,
 * keeps a win streak that can open a rate prompt, and offers a rewarded video plus a four-step
 * timed chip bonus. onCreate reads the extras, updates win statistics, binds and styles the views,
 * then installs messageHandler, which reacts to ad outcome codes and to code 756 for a collected
 * bonus. Countdown state sits in static AppDialogs fields (bonusTimerRunning, bonusTimeLeftMillis,
 * bonusReady), so onPause can cancel the timer and onResume can restart it, and
 * PreferenceManager's bonus collect count selects which of the four rows is current. Continue and
 * exit send a Message code to whichever game or dashboard handler is non-null, then finish.
 */
package com.welritia.spiteandmalice;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import mimelin.ClickBinder;

import mimelin.PreferenceManager;
import mimelin.GameApi;
import mimelin.FontHelper;
import mimelin.AppDialogs;
import mimelin.Logger;
import mimelin.SoundManager;

import org.json.JSONArray;

public class LevalActivity extends BaseGameActivity implements OnClickListener {
   /**
    * Log tag used by the message handler's log lines.
    */
   final String tag = LevalActivity.class.getSimpleName();
   TextView levelTitle;
   TextView scoreText;
   ImageView trophyIcon;
   ImageView videoIcon;
   TextView videoText;
   Button continueButton;
   SoundManager soundManager;
   Button exitButton;
   /**
    * Static so other classes can post to this screen; onCreate sets a plain Handler,
    * createMessageHandler replaces it, and onDestroy nulls it so null checks elsewhere see the
    * screen as gone.
    */
   public static Handler messageHandler;
   AnimationDrawable chipsAnimation;
   boolean videoReady = false; // if already loaded CompleteCallback
   View divider;
   AppDialogs appDialogs = AppDialogs.getInstance();
   /**
    * Chips credited when message 7568 arrives; it is not tied to videoRewardChips, which only
    * feeds the prompt text.
    */
   int chipsReward = 1000;
   Context context;
   /**
    * Filled from the "title" extra; compared case-insensitively with "You Won" and "You Lost" to
    * drive the streak, the statistics and the trophy pulse.
    */
   String resultTitle = "";
   /**
    * Filled from the "chips" extra and parsed as a long before display, so it must hold digits
    * only.
    */
   String chipsText = "";
   private Dialog messageDialog;
   public FrameLayout magicFrame;
   public AppCompatTextView timeText;
   public CountDownTimer chipTimer;
   public ConstraintLayout timerList;
    Dialog rateDialog;
    /**
     * Index-aligned with timerDurations and the two view arrays: row i pays chipRewards[i] after
     * timerDurations[i]. For example, row 2 pays 750 after 3 minutes unless magicBoxChips
     * overrides the value.
     */
    public long[] chipRewards = {250, 500, 750, 1000};
    /**
     * Durations in milliseconds: 60000, 120000, 180000 and 300000, shown as 01:00, 02:00, 03:00
     * and 05:00.
     */
    public long[] timerDurations = {60 * 1000, 2 * 60 * 1000, 3 * 60 * 1000, 5 * 60 * 1000};
    /**
     * Filled by initTimerViews from the ids timer_1 to timer_4; the chip labels come from
     * timer_chips_1 to timer_chips_4.
     */
    public AppCompatTextView[] timerViews = new AppCompatTextView[4];
    public AppCompatTextView[] timerChipViews = new AppCompatTextView[4];
    /**
     * Set by onFinish and cleared by startTimer; it only lives as long as this instance.
     */
    private boolean timerFinished = false;
    /**
     * Time of the last accepted tap, used by onClick's 400 ms debounce.
     */
    private long lastClickTime = 0;

    /**
     * Builds a looping frame animation from the drawables chips_1 to chips_6 at 300 ms each, a 1.8
     * s cycle, and sets it as the video icon's background.
     */
    private void startChipsAnimation() {
       for (int i = 1; i <= 6; i++) {
          Drawable d = getResources().getDrawable(getResources().getIdentifier("chips_" + i, "drawable", getPackageName()));
          chipsAnimation.addFrame(d, 300);
       }
       chipsAnimation.setOneShot(false);
       videoIcon.setBackground(chipsAnimation);
       // start is posted so it runs after the icon is attached and laid out; a frame animation
       // started earlier may not play.
       videoIcon.post(new Runnable() {
          @Override
          public void run() {
             chipsAnimation.start();
          }
       });
    }

    /**
     * Replaces any earlier message dialog with a fresh one-button dialog: the second button is
     * hidden, and OK dismisses the dialog and plays the button sound.
     */
    private void showResultDialog(String title, String message) {
       if (messageDialog != null && messageDialog.isShowing()) {
          if (messageDialog.isShowing()) {
             messageDialog.dismiss();
          }
          messageDialog = null;
       } else if (messageDialog != null) {
          if (messageDialog.isShowing()) {
             messageDialog.dismiss();
          }
          messageDialog = null;
       }
       // A new Dialog is built on each call, so the title, message and listener never carry over
       // from a previous result.
       messageDialog = new Dialog(this, R.style.Theme_Floating_Transparent);
       messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
       messageDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
       messageDialog.setContentView(R.layout.dialog);
       TextView tvTitle = (TextView) messageDialog.findViewById(R.id.tvTitle);
       tvTitle.setPadding(appDialogs.scaleWidth(20), appDialogs.scaleHeight(20), appDialogs.scaleWidth(20), appDialogs.scaleHeight(20));
       tvTitle.setTypeface(FontHelper.font);
       FontHelper.setTextViewSize(tvTitle, 17);
       tvTitle.setText(title);
       TextView tvMessage = (TextView) messageDialog.findViewById(R.id.tvMessage);
       tvMessage.setTypeface(FontHelper.font);
       FontHelper.setTextViewSize(tvMessage, 17);
       Button btnOk = (Button) messageDialog.findViewById(R.id.button1);
       btnOk.setTypeface(FontHelper.font);
       FontHelper.setButtonTextSize(btnOk, 17);
       btnOk.setText(R.string.ok);
       Button btn2 = (Button) messageDialog.findViewById(R.id.button2);
       btn2.setVisibility(View.GONE);
       tvMessage.setText(message);
       ClickBinder.of(btnOk).setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
             messageDialog.dismiss();
             soundManager.playButtonSound();
          }
       });
       // Not shown once the activity is finishing, since showing a dialog on a dying window can
       // throw.
       if (!isFinishing()) {
          // While the dialog window is not focusable, copying the activity's system UI visibility
          // onto it keeps the activity's hidden bars hidden as it appears. Focus is then restored
          // so the dialog gets key events.
          messageDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
          messageDialog.show();
          messageDialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
          messageDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
       }
    }

    /**
     * Restarts from the last stored remaining time, but only while a countdown was ticking (bonusTimerRunning)
     * and a timer object still exists.
     */
    private void restoreTimer() {
       if (AppDialogs.bonusTimerRunning && chipTimer != null) {
          startTimer(AppDialogs.bonusTimeLeftMillis);
       }
    }

    /**
     * Read-modify-write of the stored total; for example, 4000 stored plus 1000 gives 5000.
     */
    private void addChips(int chips) {
       Log.e("ChipsAdded", "-----------" + chips);
       PreferenceManager.setChips(PreferenceManager.getChips() + chips);
    }

    @SuppressLint("CutPasteId")
    private void showRateUsDialog(String title, String message) {
        Logger.logPrint("ShowRateUsSmallDialog  in LevelActivity >> " + LevalActivity.class.getSimpleName());
       if (rateDialog != null && rateDialog.isShowing()) {
          if (rateDialog.isShowing()) {
             rateDialog.dismiss();
          }
          rateDialog = null;
       }
       rateDialog = new Dialog(this, R.style.Theme_Floating_Transparent);
       rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
       rateDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
       rateDialog.setContentView(R.layout.dialog);
       TextView tvTitle = (TextView) rateDialog.findViewById(R.id.tvTitle);
       tvTitle.setPadding(appDialogs.scaleWidth(21), appDialogs.scaleHeight(21), appDialogs.scaleWidth(21), appDialogs.scaleHeight(21));
       tvTitle.setTypeface(FontHelper.font);
       FontHelper.setTextViewSize(tvTitle, 17);
       tvTitle.setText(title);

       AppCompatImageView ratesImage = (AppCompatImageView) rateDialog.findViewById(R.id.imrates);
       ratesImage.setVisibility(View.VISIBLE);
       TextView tvMessage = (TextView) rateDialog.findViewById(R.id.tvMessage);
       tvMessage.setTypeface(FontHelper.font);
       tvMessage.setPadding(appDialogs.scaleWidth(20), appDialogs.scaleHeight(20), appDialogs.scaleWidth(20), appDialogs.scaleHeight(20));
       FontHelper.setTextViewSize(tvMessage, 17);
       Button btnCancel = (Button) rateDialog.findViewById(R.id.button1);
       btnCancel.setTypeface(FontHelper.font);
       btnCancel.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btndisable, null));
       FontHelper.setButtonTextSize(btnCancel, 17);
       if (PreferenceManager.isClicked()) {
          btnCancel.setText("Never");
       } else {
          btnCancel.setText("Cancel");
       }
       Button btnRateNow = (Button) rateDialog.findViewById(R.id.button2);
       btnRateNow.setVisibility(View.VISIBLE);
       btnRateNow.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btn_enable, null));
       btnRateNow.setText("Rate Now");

       btnCancel.setTypeface(FontHelper.font);
       // These later calls set both buttons to size 12, overriding the 17 set above.
       FontHelper.setButtonTextSize(btnCancel, 12);
       btnRateNow.setTypeface(FontHelper.font);
       FontHelper.setButtonTextSize(btnRateNow, 12);
       tvMessage.setText(message);
       ClickBinder.of(btnCancel).setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
             soundManager.playButtonSound();
             // The branch is picked by the label text set above. Only "Never" stores
             // setGetBtnClicked(true), which stops both onCreate and the exit path from prompting
             // again.
             if (btnCancel.getText().equals("Never")) {
                PreferenceManager.setGetBtnClicked(true);
                rateDialog.dismiss();
             } else if (btnCancel.getText().equals("Cancel")) {
                rateDialog.dismiss();
             }
             ratesImage.setVisibility(View.GONE);
          }
       });
       ClickBinder.of(btnRateNow).setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
             // Rate Now logs an event and sets isClicked so the next prompt offers "Never". It
             // then opens the Play Store details page for this package with an ACTION_VIEW intent.
             appDialogs.logEvent("Result screen Rate Now", "Result screen Rate Now");
             PreferenceManager.setIsRateUs(false);
             PreferenceManager.setIsRated(false);
             PreferenceManager.setIsClicked(true);
             final String appPackageName = getApplicationContext().getPackageName();
             String url = "https://play.google.com/store/apps/details?id=" + appPackageName;
             Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
             startActivity(intent);
             rateDialog.dismiss();
             ratesImage.setVisibility(View.GONE);
             soundManager.playButtonSound();
          }
       });
       // Same non-focusable show sequence as showResultDialog, so the bars stay hidden.
       if (!isFinishing()) {
          rateDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
          rateDialog.show();
          rateDialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
          rateDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
       }
    }

    /**
     * Looks up the result views and fills the title and the formatted chip total from the extras.
     * A non-numeric chips value only logs the NumberFormatException and leaves the layout's
     * default score text.
     */
    private void bindViews() {
       levelTitle = findViewById(R.id.tvTitlelevel);
       scoreText = findViewById(R.id.txtscore);
       trophyIcon = findViewById(R.id.ivtropyicn);
       divider = findViewById(R.id.viewhorizontal);
       continueButton = findViewById(R.id.btncontinue);
       exitButton = findViewById(R.id.btnExit);
       videoIcon = (ImageView) findViewById(R.id.icn_video);
       videoText = (TextView) findViewById(R.id.video_textLev);
       // Only the video text gets its listener here; the other buttons, the icon and the magic
       // frame are wired in setClickListeners and initLevelViews.
       ClickBinder.of(videoText).setOnClickListener(this);
       try {
          if (resultTitle != null && !resultTitle.isEmpty()) {
             levelTitle.setText(resultTitle);
          }
          if (chipsText != null && !chipsText.isEmpty()) {
             scoreText.setText(AppDialogs.formatNumber(Long.parseLong(chipsText)));
          }
       } catch (NumberFormatException e) {
          e.printStackTrace();
       }
    }

    /**
     * Turns milliseconds into zero-padded mm:ss, truncating partial seconds. For example, 125500
     * ms gives 125 s, which is 2 min 5 s, shown as "02:05". Minutes are not capped, so 6000000 ms
     * shows as "100:00".
     */
    private String formatTime(long millis) {
       long totalSeconds = millis / 1000;
       long minutes = totalSeconds / 60;
       long seconds = totalSeconds % 60;
       String colon = ":";
       String mins = "" + minutes;
       if (minutes < 10) {
          mins = "0" + minutes;
       }
       String secs = "" + seconds;
       if (seconds < 10) {
          secs = "0" + seconds;
       }
       return mins + colon + secs;
    }

    /**
     * Uses the context field, so it must run after onCreate assigns context.
     */
    private void applyCommonFont() {
       FontHelper.init(context);
    }

    /**
     * Installs the handler that does the work, replacing the plain one from onCreate. Code 7567
     * means an ad is loaded, 7568 means the reward was earned, 75678 means the video was not
     * completed, and 756 means the current bonus row was collected.
     */
    private void createMessageHandler() {
       messageHandler = new Handler(new Handler.Callback() {
          @Override public boolean handleMessage(Message msg) {
             // Marks the video as ready, but shows the prompt only when resultVideoEnabled is set.
             if (msg.what == 7567/* LevelCompleteActivityVideoLoad */) {
                Log.e(tag, "LevelCompleteActivityVideoLoad");
                videoReady = true;
                if (appDialogs.resultVideoEnabled) {
                   videoText.setVisibility(View.VISIBLE);
                   videoIcon.setVisibility(View.VISIBLE);
                }
             } else if (msg.what == 7568) {
                Log.e(tag, "LevelCompleteActivityVideoLoad");
                videoReady = false;
                AppDialogs.levelVideoPending = false;
                addChips(chipsReward);
                showResultDialog("CLAIMED", chipsReward + " Chips Added");
                if (!DashboardActivity.rewardedAdManager.isAdReady()) {
                   videoText.setVisibility(View.GONE);
                   videoIcon.setVisibility(View.GONE);
                } else {
                   videoText.setVisibility(View.VISIBLE);
                   videoIcon.setVisibility(View.VISIBLE);
                }
             } else if (msg.what == 75678/*LevelCompleteActivityVideoNotComplete*/) {
                Log.e(tag, "LevelCompleteActivityVideoNotComplete");
                AppDialogs.levelVideoPending = false;
                if (!DashboardActivity.rewardedAdManager.isAdReady()) {
                   videoText.setVisibility(View.GONE);
                   videoIcon.setVisibility(View.GONE);
                } else {
                   videoText.setVisibility(View.VISIBLE);
                   videoIcon.setVisibility(View.VISIBLE);
                }
             } else if (msg.what == 756) {
                // The collected row shows "Collected" with its full duration and the claimed
                // background, then the count advances and the next row's timer starts. For
                // example, at count 1 row 1 is marked, the count becomes 2, and a 180000 ms
                // countdown begins.
                GameApi.pushGameData();
                timerChipViews[PreferenceManager.getPlayingBonusCollectCount()].setText(String.format("%s", "Collected"));
                timerViews[PreferenceManager.getPlayingBonusCollectCount()].setText(String.format("%s", formatTime(timerDurations[PreferenceManager.getPlayingBonusCollectCount()])));
                timerViews[PreferenceManager.getPlayingBonusCollectCount()].setBackgroundResource(R.drawable.bgtimer1);
                // The count steps 0, 1, 2, 3 and then wraps to 0. At the wrap all four rows are
                // reset to their chip labels and the unclaimed background.
                if (PreferenceManager.getPlayingBonusCollectCount() < 3) {
                   PreferenceManager.setPlayingBonusCollectCount(PreferenceManager.getPlayingBonusCollectCount() + 1);
                } else {
                   PreferenceManager.setPlayingBonusCollectCount(0);
                   for (int i = 0; i < 4; i++) {
                      timerChipViews[i].setText(String.format("%s Chips", chipRewards[i]));
                      timerViews[i].setBackgroundResource(R.drawable.bgtimer);
                   }
                }
                startTimer(timerDurations[PreferenceManager.getPlayingBonusCollectCount()]);
             }
             // Returning false passes the message on to Handler's own handleMessage, which this
             // plain Handler leaves empty.
             return false;
          }
       });
    }

    /**
     * Sizes are 22 for the title, 15 for the score and both buttons, and 12 for the video text.
     */
    private void applyTextFonts() {
       levelTitle.setTypeface(FontHelper.font);
       FontHelper.setTextViewSize(levelTitle, 22);
       scoreText.setTypeface(FontHelper.font);
       FontHelper.setTextViewSize(scoreText, 15);
       continueButton.setTypeface(FontHelper.font);
       FontHelper.setButtonTextSize(continueButton, 15);
       exitButton.setTypeface(FontHelper.font);
       FontHelper.setButtonTextSize(exitButton, 15);
       videoText.setTypeface(FontHelper.font);
       FontHelper.setTextViewSize(videoText, 12);
    }

    private void setClickListeners() {
       ClickBinder.of(continueButton).setOnClickListener(this);
       ClickBinder.of(exitButton).setOnClickListener(this);
       ClickBinder.of(videoIcon).setOnClickListener(this);
    }

    /**
     * Finds each row's views by the resource names timer_N and timer_chips_N and paints every row
     * as unclaimed. startTimer and onResume later repaint the collected rows.
     */
    private void initTimerViews() {
       for (int i = 0; i < 4; i++) {
          timerViews[i] = findViewById(getResources().getIdentifier("timer_" + (i + 1), "id", getPackageName()));
          timerChipViews[i] = findViewById(getResources().getIdentifier("timer_chips_" + (i + 1), "id", getPackageName()));
          timerViews[i].setText(String.format("%s", formatTime(timerDurations[i])));
          timerChipViews[i].setText(String.format("%s Chips", chipRewards[i]));
          timerViews[i].setTypeface(FontHelper.font);
          timerViews[i].setBackgroundResource(R.drawable.bgtimer);
          timerChipViews[i].setTypeface(FontHelper.font);
       }
    }

    /**
     * Initializes fonts with the AppDialogs context, which onCreate has set to this activity, and
     * reloads chipRewards from magicBoxChips. It then binds the countdown label, the timer list
     * and the rows, and wires the magic frame.
     */
    public void initLevelViews() {
       FontHelper.init(AppDialogs.getInstance().context);
       try {
          JSONArray arr = AppDialogs.getInstance().magicBoxChips;
          if (arr != null) {
             int arrayLength = arr.length();
             // Entries are copied in order. A non-numeric entry, or a fifth entry past the
             // four-slot array, throws and is caught by the catch below, leaving the slots not yet
             // written at their previous values.
             for (int i = 0; i < arrayLength; i++) {
                chipRewards[i] = arr.getLong(i);
             }
          }
       } catch (Exception e) {
          e.printStackTrace();
       }
       magicFrame = (FrameLayout) findViewById(R.id.frm_magic);
       timeText = (AppCompatTextView) findViewById(R.id.time);
       timeText.setTypeface(FontHelper.font);
       timerList = (ConstraintLayout) findViewById(R.id.timer_list);
       initTimerViews();
       ClickBinder.of(magicFrame).setOnClickListener(this);
    }

    @Override public void finish() {
       super.finish();
    }

    /**
     * Cancels only while the countdown is ticking. After onFinish clears bonusTimerRunning, the finished timer
     * object is kept.
     */
    public void cancelTimer() {
       if (chipTimer != null && AppDialogs.bonusTimerRunning) {
          chipTimer.cancel();
          chipTimer = null;
       }
    }

    /**
     * Restarts the bonus countdown at the given number of milliseconds. It clears both finished
     * flags, stops the frame's pulse and cancels any existing timer, so only one countdown ever
     * updates the views.
     */
    public void startTimer(long time) {
       timerFinished = false;
       AppDialogs.bonusReady = false;
       if (magicFrame.getAnimation() != null) {
          magicFrame.clearAnimation();
       }
       if (chipTimer != null) {
          chipTimer.cancel();
          chipTimer = null;
       }
       // Ticks once a second. A time of zero or less makes CountDownTimer call onFinish at once,
       // so the frame shows "Collect" and pulses again straight away.
       chipTimer = new CountDownTimer(time, 1000) {
          public void onTick(long millisUntilFinished) {
             // Every tick stores the remaining time in AppDialogs.bonusTimeLeftMillis. onResume uses it
             // to restart from where the countdown stopped after a pause.
             AppDialogs.bonusTimerRunning = true;
             AppDialogs.bonusTimeLeftMillis = millisUntilFinished;
             String time = formatTime(millisUntilFinished);
             timeText.setText(String.format("%s", time));
             // Only the row at the current collect count shows the live time; the other rows keep
             // their static text.
             timerViews[PreferenceManager.getPlayingBonusCollectCount()].setText(String.format("%s",time));
          }

          // On finish, bonusReady and timerFinished make the next tap on the magic frame open the
          // collect screen instead of toggling the timer list.
          public void onFinish() {
             AppDialogs.bonusTimerRunning = false;
             timerFinished = true;
             AppDialogs.bonusReady = true;
             timerList.setVisibility(View.INVISIBLE);
             timeText.setText(String.format("%s", "Collect"));
             magicFrame.startAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.freechipanim));
          }
       }.start();
       // Repaints every row below the current count as collected. For example, at count 2 rows 0
       // and 1 read "Collected".
       for (int i = 0; i < PreferenceManager.getPlayingBonusCollectCount(); i++) {
          timerChipViews[i].setText(String.format("%s", "Collected"));
          timerViews[i].setBackgroundResource(R.drawable.bgtimer1);
       }
    }

    @Override public void onBackPressed() {
       super.onBackPressed();
    }

    /**
     * Taps within 400 ms of the last accepted tap are dropped, so a double tap cannot start two
     * activities or send two messages.
     */
    @Override public void onClick(View v) {
       if (SystemClock.elapsedRealtime() - lastClickTime < 400) {
          return;
       }
       lastClickTime = SystemClock.elapsedRealtime();
       // Exit brings the dashboard forward, clearing activities above it, and sends it code 108
       // with arg1 11.
       if (v == exitButton) {
          soundManager.playButtonSound();
          Intent intent = new Intent(this, DashboardActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(intent);
          Message m = new Message();
          m.what = 108;
          m.arg1 = 11;
          m.arg2 = 0;
          if (DashboardActivity.mainHandler != null) {
             DashboardActivity.mainHandler.sendMessage(m);
             // After four or more plays, if the game is not rated and "Never" was not chosen, the
             // play counter resets and code 1010 with arg1 2 goes to the dashboard. No message is
             // sent when the dashboard handler is null.
             if (PreferenceManager.getPlayedCounter() >= 4 && !PreferenceManager.isRated() && !PreferenceManager.isGetBtnClicked()) {
                PreferenceManager.setPlayedCounter(0);
                Message message = new Message();
                message.arg1 = 2;
                message.what = 1010;
                DashboardActivity.mainHandler.sendMessage(message);
             }
          }
          finish();
          overridePendingTransition(0, R.anim.close_from_right);
       } else if (v == continueButton) {
          soundManager.playButtonSound();
          // Continue sends code 104 to only the first non-null handler in the order playing, speed
          // mode, pyramid, ace solitaire. If all are null the screen just finishes.
          Log.e("TAG", "onClick: " + (PlayingActivity.gameHandler != null) + " | " + (SpeedModeActivity.messageHandler != null) + " | " + (PyramidDeluxeActivity.uiHandler != null) + " | " + (AceSolitaireActivity.messageHandler != null));
          if (PlayingActivity.gameHandler != null) {
             Message m = new Message();
             m.what = 104;
             PlayingActivity.gameHandler.sendMessage(m);
          } else if (SpeedModeActivity.messageHandler != null) {
             Message m = new Message();
             m.what = 104;
             SpeedModeActivity.messageHandler.sendMessage(m);
          } else if (PyramidDeluxeActivity.uiHandler != null) {
             Message m = new Message();
             m.what = 104;
             PyramidDeluxeActivity.uiHandler.sendMessage(m);
          } else if (AceSolitaireActivity.messageHandler != null) {
             Message m = new Message();
             m.what = 104;
             AceSolitaireActivity.messageHandler.sendMessage(m);
          }
          finish();
          overridePendingTransition(0, R.anim.close_from_right);
       } else if (v == videoIcon || v == videoText) {
          // The video prompt acts only after the connection check. A ready ad is shown with
          // levelVideoPending set; otherwise a load is requested and the reward dialog opens, with
          // videoDialogShowing cleared in its callback. A null ad manager does nothing.
          PreferenceManager.hasInternetConnection().subscribe(hasConnection -> {
             if (hasConnection) {
                if (DashboardActivity.rewardedAdManager != null && DashboardActivity.rewardedAdManager.isAdReady()) {
                   AppDialogs.levelVideoPending = true;
                   DashboardActivity.rewardedAdManager.showAd(LevalActivity.this);
                } else if (DashboardActivity.rewardedAdManager != null) {
                   DashboardActivity.rewardedAdManager.loadAd();
                   AppDialogs.videoDialogShowing = true;
                   appDialogs.showVideoRewardDialog(this, (result) -> {
                      AppDialogs.videoDialogShowing = false;
                   });
                }
             } else {
                appDialogs.showConfirmationDialog(LevalActivity.this, getResources().getString(R.string.network_problem), "No Internet Available");
             }
          });
       } else if (v == magicFrame) {
          // Either flag counts as finished. timerFinished belongs to this instance, while bonusReady is
          // static and survives an activity restart.
          if (timerFinished || AppDialogs.bonusReady) {
             Intent intent = new Intent(LevalActivity.this, CollectActivity.class);
             intent.putExtra("claimChip", chipRewards[PreferenceManager.getPlayingBonusCollectCount()]);
             startActivity(intent);
          } else {
             // If the bonus is not finished, a tap toggles the timer list: hidden shows it with a
             // scale-in, and visible scales it out and sets it to GONE when the animation ends.
             if (timerList.getVisibility() == View.INVISIBLE || timerList.getVisibility() == View.GONE) {
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_line_straight);
                timerList.setVisibility(View.VISIBLE);
                if (timerList.getAnimation() != null) {
                   timerList.clearAnimation();
                }
                timerList.bringToFront();
                timerList.startAnimation(animation);
                try {
                   // hide the timer list again after five seconds
                   new Handler().postDelayed(() -> {
                      // The delayed hide does nothing if the list was already hidden by another
                      // tap within the five seconds.
                      if (timerList.getVisibility() == View.VISIBLE) {
                         Animation hideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_line_reverse);
                         if (timerList.getAnimation() != null) {
                            timerList.clearAnimation();
                         }
                         timerList.startAnimation(hideAnimation);
                         hideAnimation.setAnimationListener(new LevelHideAnimationListener(this));
                      }
                   }, 5000L);
                } catch (Exception e) {
                   e.printStackTrace();
                }
             } else {
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_line_reverse);
                if (timerList.getAnimation() != null) {
                   timerList.clearAnimation();
                }
                timerList.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                   @Override
                   public void onAnimationEnd(Animation animation) {
                      timerList.setVisibility(View.GONE);
                   }

                   @Override
                   public void onAnimationRepeat(Animation animation) {}

                   @Override
                   public void onAnimationStart(Animation animation) {}
                });
             }
          }
       }
    }

   /**
    * Initializes the screen. Its order matters: context is set before the fonts, the views are
    * bound before they are styled and wired, and the handler is replaced before any later message
    * needs it.
    */
   @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.leval_screen);
      // A plain Handler fills the static field until createMessageHandler installs the one that
      // handles codes.
      messageHandler = new Handler();

      PreferenceManager.hasInternetConnection().subscribe(hasConnection -> {
         if (hasConnection) {
            // A load is requested only when the manager exists and has no ad; the else branch,
            // taken both when an ad is ready and when the manager is null, marks the video ready
            // and sends 7567.
            if (DashboardActivity.rewardedAdManager != null && !DashboardActivity.rewardedAdManager.isAdReady()) {
               Log.e("load", "LoadRequestOnCreate");
               DashboardActivity.rewardedAdManager.loadAd();
            } else {
               Log.e("load", "AlreadyLoadedVideo");
               videoReady = true;
               if (messageHandler != null) messageHandler.sendEmptyMessage(7567);
            }
         }
      });

      soundManager = SoundManager.getInstance(this);
      // AppDialogs holds this activity as its current activity and context, which initLevelViews
      // then uses for FontHelper.
      appDialogs.activity = this;
      appDialogs.context = this;
      try {
         JSONArray arr = appDialogs.magicBoxChips;
         if (arr != null) {
            int arrayLength = arr.length();
            for (int i = 0; i < arrayLength; i++) {
               chipRewards[i] = arr.getLong(i);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      chipsAnimation = new AnimationDrawable();
      Bundle dataBundle = getIntent().getExtras();
      if (dataBundle != null) {
         resultTitle = dataBundle.getString("title");
         chipsText = dataBundle.getString("chips");
      }
      // A true "GameisOn" extra sends the whole task to the background right after creation.
      if (getIntent().hasExtra("GameisOn") && getIntent().getExtras().getBoolean("GameisOn")) {
         moveTaskToBack(true);
      }
      // A loss resets the streak, and a win increments it, bumps the won-game statistics and
      // pushes game data. Any other title leaves the streak unchanged.
      if (resultTitle != null && !resultTitle.isEmpty() && resultTitle.equalsIgnoreCase("You Lost")) {
         AppDialogs.winsInARow = 0;
      } else if (resultTitle != null && !resultTitle.isEmpty() && resultTitle.equalsIgnoreCase("You Won")) {
         AppDialogs.winsInARow++;
         PreferenceManager.setGamesWon(PreferenceManager.getGamesWon() + 1, 1);
         PreferenceManager.setGamesWonContinue(PreferenceManager.getGamesWonContinue() + 1);
         PreferenceManager.setQuestWonGame(PreferenceManager.getQuestWonGame() + 1);
         GameApi.pushGameData();
      }
      context = this;
      applyCommonFont();
      bindViews();
      initLevelViews();
      applyTextFonts();
      setClickListeners();
      createMessageHandler();
      startChipsAnimation();
      // The network callback runs only after onCreate; when an ad was loaded earlier it sends 7567,
      // which sets videoReady and shows the video prompt.
      if (videoReady && appDialogs.resultVideoEnabled) {
         videoText.setVisibility(View.VISIBLE);
         videoIcon.setVisibility(View.VISIBLE);
      }
      // "###" in the string resource is replaced by the configured videoRewardChips.
      videoText.setText(getResources().getString(R.string.earn_chips_150).replace("###", "" + appDialogs.videoRewardChips));
      Log.e("chips", "" + appDialogs.videoRewardChips);
      if (resultTitle != null && !resultTitle.isEmpty() && resultTitle.equalsIgnoreCase("You Won")) {
         soundManager.playWinnerSound();
         // Scales the trophy between 1x and 1.2x about its centre, one second each way, reversing
         // forever.
         ScaleAnimation trophyPulse = new ScaleAnimation(1, 1.2f, 1, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
         trophyPulse.setDuration(1000);
         trophyPulse.setRepeatCount(TranslateAnimation.INFINITE);
         trophyPulse.setRepeatMode(TranslateAnimation.REVERSE);
         trophyIcon.startAnimation(trophyPulse);
      }

       Log.e("TAG", "onCreate: continue won " + AppDialogs.winsInARow);
       // Two or more wins in a row, with "Never" not chosen, reset the streak and open the rate
       // prompt. For example, two "You Won" results take the streak from 0 to 1 to 2 and open it
       // on the second.
       if (AppDialogs.winsInARow >= 2) {
           if (!PreferenceManager.isGetBtnClicked()) {
               AppDialogs.winsInARow = 0;
               showRateUsDialog("Rate Us", "If you love our game, please take \na moment to Rate it in \nthe Play Store.");
           }
       }
    }

    @Override
    protected void onDestroy() {
        Log.e("TAG", "onDestroy: ");
       // Pending messages and runnables are removed before the static handler is nulled, so none
       // run against the destroyed activity.
       if (messageHandler != null) {
          messageHandler.removeCallbacksAndMessages(null);
          messageHandler = null;
       }
       super.onDestroy();
    }

    @Override
    protected void onPause() {
        // bonusTimeLeftMillis keeps the last tick's value, which onResume uses to restart the
        // countdown.
        cancelTimer();
        Log.e("TAG", "onPause: result");
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("TAG", "onResume: result");
        // Repaints the rows from the stored collect count. For example, count 2 marks rows 0 and 1
        // collected, while count 0 resets all four to their chip labels and unclaimed backgrounds.
        if (PreferenceManager.getPlayingBonusCollectCount() > 0) {
            for (int i = 0; i < PreferenceManager.getPlayingBonusCollectCount(); i++) {
                timerChipViews[i].setText(getString(R.string.collected));
                timerViews[i].setText(String.format("%s", formatTime(timerDurations[i])));
                timerViews[i].setBackgroundResource(R.drawable.bgtimer1);
            }
        } else if (PreferenceManager.getPlayingBonusCollectCount() == 0) {
            for (int i = 0; i < timerDurations.length; i++) {
                timerChipViews[i].setText(String.format("%s Chips", chipRewards[i]));
                timerViews[i].setText(String.format("%s", formatTime(timerDurations[i])));
                timerViews[i].setBackgroundResource(R.drawable.bgtimer);
            }
        }
        // Resumes only while more than one second is left or a finished bonus is waiting. With
        // bonusReady set and bonusTimeLeftMillis at or near 0, the new timer finishes almost at once and
        // shows "Collect" again.
        if (AppDialogs.bonusTimeLeftMillis > 1000 || AppDialogs.bonusReady) {
            // onPause nulls the timer only while bonusTimerRunning is set. A timer left non-null goes through
            // restoreTimer, which restarts it only under the same flag.
            if (chipTimer == null) {
                startTimer(AppDialogs.bonusTimeLeftMillis);
            } else {
                restoreTimer();
            }
        }
    }

}
