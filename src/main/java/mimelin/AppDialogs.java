/*
 * Keeps one shared instance that holds app-wide game state in public fields, many of them static,
 * and builds the game's pop-up dialogs. initInstance, usually reached through getInstance, must
 * run before formatNumber because it creates the shared numberFormat. computeScreenSize must run
 * before scaleWidth, scaleHeight or setScale, which read the screen size it stores. The message
 * and confirmation dialogs fill one shared layout, hide the second button when it is not needed,
 * and show with the non-focusable flag trick. showSafely and dismissSafely skip a dialog whose
 * activity is finishing or destroyed, and print any exception instead of throwing it.
 */
package mimelin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welritia.spiteandmalice.AnalyticsLogger;
import com.welritia.spiteandmalice.CoinStore;
import com.welritia.spiteandmalice.R;
import com.wang.avi.AVLoadingIndicatorView;

import mimelin.ClickBinder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;

public class AppDialogs {
    /**
     * Chip amount for a video reward; the constructor sets it to 1000.
     */
    public int videoRewardChips;
    public boolean bannerDialogShown;
    public String dateSuffix;
    public String monthSuffix;
    public String yearSuffix;
    public String daySuffix;
    public static int pendingAvatarPosition;
    /**
     * Sent as item_id in every logEvent bundle; the static initializer assigns it once.
     */
    public static String deviceId;
    public static boolean flagG;
    public static int winsInARow;
    public static boolean videoDialogShowing;
    public static boolean flagI;
    public static boolean flagJ;
    public static boolean flagK;
    public static boolean flagL;
    public static boolean flagM;
    public static boolean flagP;
    public static boolean levelVideoPending;
    public static boolean flagR;
    public static boolean flagS;
    public static boolean bonusTimerRunning;
    public static long startChips;
    public static long startMillisW;
    public static long bonusTimeLeftMillis;
    public static boolean bonusReady;
    public boolean flagW;
    /**
     * Created lazily by initInstance and returned by getInstance.
     */
    private static AppDialogs instance;
    /**
     * Created by initInstance and used by formatNumber below one million, so it stays null until
     * the instance exists.
     */
    public static NumberFormat numberFormat;
    /**
     * Landscape size of the largest 16:9 area inside the real screen, set by computeScreenSize;
     * every scale helper divides by the 1280 by 720 design size.
     */
    public static int screenWidth;
    public static int screenHeight;
    public JSONArray jsonArrayD5;
    public JSONArray jsonArrayE;
    public JSONArray jsonArrayF;
    public JSONArray magicBoxChips;
    public JSONArray jsonArrayH;
    public JSONArray dailyQuestArray;
    public JSONArray achievementArray;
    public JSONArray dailyBonusData;
    public JSONArray spinWheelChips;
    public int dayOfMonth;
    public int dayOfYear;
    public int month;
    public int year;
    public int dbCollectCount;
    public int shareElapsedSeconds;
    public boolean permissionsGranted;
    /**
     * Reward-video flags: a screen sets its pending flag before asking for a video, and the
     * dashboard's onAdClosed pays that screen when the flag is still set.
     */
    public static boolean questVideoPending;
    public static boolean questVideoCompleted;
    public static boolean collectVideoPending;
    public static boolean profileVideoPending;
    public static boolean spinVideoPending;
    public static boolean spinWheelWaiting;
    public static boolean rewardGranted;
    public static boolean videoLoaded;
    public static boolean rewardInProgress;
    public static boolean rateCheckPending;
    public static long playStartTime;
    /**
     * Set by setScale; see that method for the arithmetic.
     */
    public static int scaledWidth;
    public static int scaledHeight;
    public long chipBalance;
    public AnalyticsLogger analytics;
    public Dialog confirmDialog;
    public Dialog infoDialog;
    Dialog freeChipsDialog;
    public String downloadedConfig;
    private Dialog videoDialog;
    /**
     * Read by showAlert, which passes it to showConfirmationDialog; that method casts it to
     * Activity, so it must hold one before showAlert is called.
     */
    public Context context;
    public boolean resultVideoEnabled;
    public int valueR;
    public int valueS;
    public int counterJ;
    public int counterK;
    public int valueM;
    public int valueL2;
    public Activity activity;

    public AppDialogs() {
        this.videoRewardChips = 1000;
        this.bannerDialogShown = false;
        this.dateSuffix = "_date";
        this.monthSuffix = "_month";
        this.yearSuffix = "_year";
        this.daySuffix = "_day";
        this.flagW = false;
        this.confirmDialog = null;
        this.infoDialog = null;
        this.downloadedConfig = "";
        new ArrayList<>();
    }

    static {
        pendingAvatarPosition = -1;
        deviceId = "ifjaffiggb7777";
    }

    /**
     * DecimalFormat rounds half-even; its symbols are the US ones, so Double.valueOf can read the
     * text in any locale. For 1.456 the result is 1.46.
     */
    public static double roundToTwoDecimals(double value) {
        // The pattern drops trailing zeros, so 2.50 becomes 2.5 and 3.0 becomes 3.
        return Double.valueOf(new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value)).doubleValue();
    }

    /**
     * Dismisses only a dialog that is showing, and only while its owning activity is not finishing
     * and, from API 17 up, not destroyed; a null dialog is ignored. The base context is reached
     * through a ContextWrapper cast, and when it is not an Activity the dialog is dismissed
     * whenever it is showing. Every exception, a failed cast included, is printed and swallowed.
     */
    public static void dismissSafely(Dialog dialog) {
        if (dialog == null) return;
        try {
            Context baseContext = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (baseContext instanceof Activity) {
                // isDestroyed exists only from API 17, so older systems test isFinishing alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if ((!((Activity) baseContext).isFinishing()) && (!((Activity) baseContext).isDestroyed()) && dialog.isShowing()) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if ((!((Activity) baseContext).isFinishing()) && (dialog.isShowing())) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    if ((dialog != null) && (dialog.isShowing())) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AppDialogs getInstance() {
        if (instance == null) initInstance();
        return instance;
    }

    /**
     * Reads the full display size, system bar areas included, in the current orientation; returns
     * a 0 by 0 point when no window manager or display is available.
     */
    private Point getRealScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = null;

        if (windowManager != null) {
            display = windowManager.getDefaultDisplay();
        }
        Point size = new Point();
        if (display != null) {
            display.getRealSize(size);
        }

        return size;
    }

    /**
     * Symbols come from the default locale. With several grouping separators, DecimalFormat uses
     * the interval between the last one and the end, so digits group in threes: 123456 becomes
     * 123,456 where the locale groups with a comma.
     */
    public static void initInstance() {
        if (instance == null) {
            DecimalFormatSymbols symbol = new DecimalFormatSymbols();
            numberFormat = new DecimalFormat("##,##,##,##,##,##,##,##,##,##,##,##," + "###",symbol);
            instance = new AppDialogs();
        }
    }

    /**
     * Values below one million, negatives included, go through numberFormat, as 999999 gives
     * 999,999; larger values go to formatCompact, as 2500000 gives 2.5M.
     */
    public static String formatNumber(long value) {
        if (value < 1000000L)
            return numberFormat.format(value);
        return formatCompact(value);
    }

    /**
     * Picks the largest unit the value reaches and divides by it: 1234567 gives 1.234567 with M;
     * 1500 gives 1.5 with K; values below 1000 return as plain digits.
     */
    public static String formatCompact(long value) {
        try {
            double scaled;
            String suffix;
            if (value >= 1000000000000L) {
                scaled = value / 1000000000000.0;
                suffix = "T";
            } else if (value >= 1000000000L) {
                scaled = value / 1000000000.0;
                suffix = "B";
            } else if (value >= 1000000L) {
                scaled = value / 1000000.0;
                suffix = "M";
            } else {
                if (value < 1000)
                    return String.valueOf(value);
                scaled = value / 1000.0;
                suffix = "K";
            }
            // True only when the scaled value is a whole number: 2.0 gives 20 % 10 = 0, while 2.5
            // gives 5 and 2.05 gives 0.5.
            boolean whole = scaled * 10.0 % 10.0 == 0.0;
            if (whole)
                return scaled * 10.0 / 10.0 + suffix;
            // Other values are rounded to two places, so 1234567 gives 1.23M.
            return roundToTwoDecimals(scaled) + suffix;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, and falls back to the plain digits.
        return String.valueOf(value);
    }

    /**
     * Shows a dialog only when it is not already showing and, for an Activity owner, the activity
     * is neither finishing nor destroyed. It copies the activity's system UI visibility onto the
     * dialog's decor, so the dialog keeps the same full-screen state. A null dialog is ignored,
     * and every exception is printed and swallowed.
     */
    public static void showSafely(Dialog dialog) {
        if (dialog == null) return;
        try {
            Context baseContext = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (baseContext instanceof Activity) {
                if ((!((Activity) baseContext).isFinishing()) && (!((Activity) baseContext).isDestroyed()) && (!dialog.isShowing())) {
                    try {
                        // FLAG_NOT_FOCUSABLE is set before show so the dialog window
                        // does not take focus and reveal the system bars, and cleared after the
                        // visibility flags are copied so the buttons can take input.
                        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                        dialog.show();
                        dialog.getWindow().getDecorView().setSystemUiVisibility(((Activity) baseContext).getWindow().getDecorView().getSystemUiVisibility());
                        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    if (!dialog.isShowing()) {
                        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                        dialog.show();
                        dialog.getWindow().getDecorView().setSystemUiVisibility(((Activity) baseContext).getWindow().getDecorView().getSystemUiVisibility());
                        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any showing info dialog with a new one built from the shared layout, holding a
     * title, a message and a single OK button that only dismisses it. The context is cast to
     * Activity, so it must be one. Unlike showSafely, this method copies the system UI visibility
     * before show rather than after.
     */
    public void showMessageDialog(final Context context, String title, String message) {
        if ((this.infoDialog != null) && (this.infoDialog.isShowing())) {
            this.infoDialog.isShowing();
            dismissSafely(this.infoDialog);
            this.infoDialog = null;
        }
        this.infoDialog = new Dialog(context, R.style.Theme_Floating_Transparent);
        this.infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.infoDialog.setContentView(R.layout.dialog);
        TextView textView = this.infoDialog.findViewById(R.id.tvTitle);
        // Padding of 20 design pixels on each side; in a 1920 by 1080 area both scaled values are
        // 30.
        textView.setPadding(scaleWidth(20), scaleHeight(20), scaleWidth(20), scaleHeight(20));
        textView.setTypeface(FontHelper.font);
        FontHelper.setTextViewSize(textView, 16);
        textView.setText(title);
        textView = this.infoDialog.findViewById(R.id.tvMessage);
        textView.setTypeface(FontHelper.font);
        FontHelper.setTextViewSize(textView, 16);
        Button okButton = this.infoDialog.findViewById(R.id.button1);
        okButton.setTypeface(FontHelper.font);
        FontHelper.setButtonTextSize(okButton, 17);
        // Hides the second button so OK is the only action.
        this.infoDialog.findViewById(R.id.button2).setVisibility(View.GONE);
        textView.setText(message);
        ClickBinder.of(okButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SoundManager.getInstance(context).playButtonSound();
                // The dialog is dismissed only when it is still showing, so a second tap does
                // nothing.
                if ((AppDialogs.this.infoDialog != null) && (AppDialogs.this.infoDialog.isShowing())) {
                    AppDialogs.dismissSafely(AppDialogs.this.infoDialog);
                }
            }
        });
        Activity activity = (Activity) context;
        boolean destroyed = activity.isDestroyed();
        // While the activity is finishing or destroyed, the dialog is built but not shown, and
        // infoDialog still refers to it.
        if ((!activity.isFinishing()) && (!destroyed)) {
            if (AppDialogs.this.infoDialog.getWindow() != null) {
                AppDialogs.this.infoDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                AppDialogs.this.infoDialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            }
            AppDialogs.this.infoDialog.show();
            if (AppDialogs.this.infoDialog.getWindow() != null) {
                AppDialogs.this.infoDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
            return;
        }

        System.out.println("else part ");
    }

    /**
     * Turns the real screen size into a landscape 16:9 box. A 1080 by 2340 portrait screen is
     * swapped to 2340 by 1080; 2340 × 0.5625 is 1316, which is taller than 1080, so the width
     * shrinks to 1080 × 16/9 = 1920. A 1280 by 800 screen instead keeps its width and takes a
     * height of 720.
     */
    public void computeScreenSize(Context context) {
        Point point = getRealScreenSize(context);
        screenWidth = point.x;
        screenHeight = point.y;
        // Swaps the sides so the width is always the longer one, whatever the current orientation.
        if (screenHeight > screenWidth) {
            int height = screenHeight;
            screenHeight = screenWidth;
            screenWidth = height;
        }
        // 0.5625 is 9/16, the height a 16:9 box needs for this width.
        int heightAt16By9 = (int) (screenWidth * 0.5625);
        if (heightAt16By9 > screenHeight) {
            screenWidth = (int) (screenHeight * 1.7777777777777777);
        } else {
            screenHeight = heightAt16By9;
        }
    }

    /**
     * Note the parameter order: message first, then title. The work runs on the UI thread, so
     * callers on other threads may use it. Any showing confirmation dialog is replaced. The title
     * "Out Of Chips", in any case, turns OK into Buy Chips, which opens the coin store, and adds a
     * Close button; any other title shows OK alone.
     */
    public void showConfirmationDialog(final Context context, final String message, final String title) {
        Logger.logPrint("showinfodialog  in AppData >> " + context.getClass().getSimpleName());
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                System.out.println("ConfirmationDialogCoinStore " + AppDialogs.this.confirmDialog);
                if ((AppDialogs.this.confirmDialog != null) &&
                        (AppDialogs.this.confirmDialog.isShowing())) {
                    AppDialogs.this.confirmDialog.isShowing();
                    dismissSafely(AppDialogs.this.confirmDialog);
                    AppDialogs.this.confirmDialog = null;
                }
                AppDialogs.this.confirmDialog = new Dialog(context, R.style.Theme_Floating_Transparent);
                AppDialogs.this.confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                AppDialogs.this.confirmDialog.setContentView(R.layout.dialog);
                TextView textView = AppDialogs.this.confirmDialog.findViewById(R.id.tvTitle);
                textView.setPadding(AppDialogs.this.scaleWidth(20), AppDialogs.this.scaleHeight(20), AppDialogs.this.scaleWidth(20), AppDialogs.this.scaleHeight(20));
                textView.setTypeface(FontHelper.font);
                FontHelper.setTextViewSize(textView, 16);
                textView.setText(title);
                textView = AppDialogs.this.confirmDialog.findViewById(R.id.tvMessage);
                textView.setTypeface(FontHelper.font);
                FontHelper.setTextViewSize(textView, 16);
                Button okButton = AppDialogs.this.confirmDialog.findViewById(R.id.button1);
                okButton.setTypeface(FontHelper.font);
                FontHelper.setButtonTextSize(okButton, 17);
                Button closeButton = AppDialogs.this.confirmDialog.findViewById(R.id.button2);
                if (title.equalsIgnoreCase("Out Of Chips")) {
                    okButton.setText("Buy Chips");
                    closeButton.setText("Close");
                    closeButton.setVisibility(View.VISIBLE);
                } else {
                    okButton.setText("OK");
                    closeButton.setVisibility(View.GONE);
                }

                textView.setText(message);
                ClickBinder.of(okButton).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        SoundManager.getInstance(context).playButtonSound();
                        if ((AppDialogs.this.confirmDialog != null) && (AppDialogs.this.confirmDialog.isShowing())) {
                            AppDialogs.dismissSafely(AppDialogs.this.confirmDialog);
                        }
                        if (title.equalsIgnoreCase("Out Of Chips")) {
                            // The store opens only while the activity is still running, so a
                            // finishing screen does not launch it.
                            if ((context != null) && (!((Activity) context).isFinishing())) {
                                Intent intent = new Intent(context, CoinStore.class);
                                context.startActivity(intent);
                                ((Activity) context).overridePendingTransition(R.anim.open_from_right, 0);
                            }
                        }
                    }
                });
                ClickBinder.of(closeButton).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        SoundManager.getInstance(context).playButtonSound();
                        if ((AppDialogs.this.confirmDialog != null) && (AppDialogs.this.confirmDialog.isShowing())) {
                            AppDialogs.dismissSafely(AppDialogs.this.confirmDialog);
                        }
                    }
                });
                boolean destroyed = ((Activity) context).isDestroyed();
                if ((!((Activity) context).isFinishing()) && (!destroyed)) {
                    if (AppDialogs.this.confirmDialog.getWindow() != null) {
                        AppDialogs.this.confirmDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                        AppDialogs.this.confirmDialog.getWindow().getDecorView().setSystemUiVisibility(((Activity) context).getWindow().getDecorView().getSystemUiVisibility());
                    }
                    AppDialogs.this.confirmDialog.show();
                    if (AppDialogs.this.confirmDialog.getWindow() != null) {
                        AppDialogs.this.confirmDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    }
                } else {
                    System.out.println("else part ");
                }
            }
        });
    }

    /**
     * Passes message and title in the order showConfirmationDialog expects, using the context
     * field.
     */
    public void showAlert(String message, String title) {
        showConfirmationDialog(this.context, message, title);
    }

    /**
     * Replaces any showing video dialog with a cancelable one, titled Video Rewards in a yellow
     * shade, that shows a pulsing loader. Its button calls the callback with 0, then dismisses the
     * dialog and hides the loader. The dialog is shown only while the activity is alive.
     */
    public void showVideoRewardDialog(final Activity activity, final RewardCallback callback) {
        dismissVideoDialog();
        this.videoDialog = new Dialog(activity, R.style.Theme_Transparent);
        this.videoDialog.setContentView(R.layout.dialog_video);
        this.videoDialog.setCancelable(true);
        if (this.videoDialog.getWindow() != null) {
            this.videoDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }

        final AVLoadingIndicatorView loader = this.videoDialog.findViewById(R.id.avi);
        loader.setIndicator("BallPulseIndicator");
        loader.show();

        TextView dialogTitle = videoDialog.findViewById(R.id.dialog_title);
        dialogTitle.setTypeface(FontHelper.font);
        dialogTitle.setVisibility(View.VISIBLE);

        TextView dialogMessage = videoDialog.findViewById(R.id.dialog_message);
        dialogMessage.setTypeface(FontHelper.font);

        videoDialog.findViewById(R.id.dialog_line).setVisibility(View.VISIBLE);
        TextView dialogBtn1 = videoDialog.findViewById(R.id.dialog_btn1);
        dialogTitle.setText("Video Rewards");
        dialogTitle.setTextColor(Color.parseColor("#fecc0c"));

        dialogBtn1.setTypeface(FontHelper.font);
        ClickBinder.of(dialogBtn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance(activity).playButtonSound();
                if (videoDialog != null && videoDialog.isShowing()) {
                    // The callback runs before the dismiss, and only while the dialog is showing,
                    // so it fires at most once for each display.
                    callback.onReward(0);
                    dismissVideoDialog();
                    loader.hide();
                }
            }
        });

        if (!activity.isDestroyed() && !activity.isFinishing() && videoDialog != null && !videoDialog.isShowing()) {

            videoDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            videoDialog.show();
            videoDialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            videoDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Does nothing when the activity is null or destroyed, or when the dialog is null or not
     * showing.
     */
    public void dismissIfShowing(Activity activity, Dialog dialog) {
        if (activity != null && !activity.isDestroyed() && dialog != null && dialog.isShowing())
            dismissSafely(dialog);
    }

    /**
     * The field is cleared only when the dialog was showing; a built dialog that was never shown
     * stays referenced.
     */
    public void dismissVideoDialog() {
        if ((this.videoDialog != null) && (this.videoDialog.isShowing())) {
            dismissSafely(this.videoDialog);
            this.videoDialog = null;
        }
    }

    /**
     * Sends an analytics bundle with the device id, the screen name and the event text. Any
     * exception, such as one from an unset analytics field or a null screen name, is printed and
     * dropped.
     */
    public void logEvent(String screenName, String event) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("item_id", deviceId);
            bundle.putString("screen_name", screenName);
            bundle.putString("event", event);
            // The event name is the screen name with its spaces replaced by underscores, so "Daily
            // Bonus" becomes Daily_Bonus.
            this.analytics.logEvent(bundle, screenName.replaceAll(" ", "_"));
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns value with a chance of value in 100, and 0 otherwise. For 30, slots 0 to 29 hold 30
     * and the rest hold 0, so a roll of 12 gives 30 and a roll of 75 gives 0. A value of 0 returns
     * 1, a value of 100 or more always returns itself, and a negative value always returns 0.
     */
    public int randomValue(int value) {
        int roll;
        if (value == 0) {
            return 1;
        }
        roll = new Random().nextInt(100);
        int[] array = new int[100];
        int filled = 0;
        while (true) {
            if (filled >= value) {
                return array[roll];
            }
            if (filled < 100)
                array[filled] = value;
            filled += 1;
        }


    }

    /**
     * Scales a design width against the 1280 design width, then keeps the given aspect ratio: with
     * a screen width of 1920, (100, 50) gives 150 and 75. A width of 0 throws ArithmeticException.
     */
    public void setScale(int width, int height) {
        scaledWidth = (screenWidth * width / 1280);
        scaledHeight = (scaledWidth * height / width);
    }

    /**
     * Integer arithmetic against the 720 design height: 20 becomes 30 at a height of 1080; the
     * result is 0 before computeScreenSize runs.
     */
    public int scaleHeight(int value) {
        return screenHeight * value / 720;
    }

    /**
     * Integer arithmetic against the 1280 design width: 20 becomes 30 at a width of 1920.
     */
    public int scaleWidth(int value) {
        return screenWidth * value / 1280;
    }

    /**
     * Cancels and drops any earlier free-chips dialog, then builds a cancelable one with the given
     * message. The watch button dismisses it and then runs the caller's listener with the clicked
     * view; the close button only dismisses it.
     */
    public void showFreeChipsDialog(final Activity activity, String message, final View.OnClickListener onClickListener) {
        if (this.freeChipsDialog != null) {
            if (this.freeChipsDialog.isShowing()) {
                this.freeChipsDialog.cancel();
            }
            this.freeChipsDialog = null;
        }

        freeChipsDialog = new Dialog(activity, R.style.Theme_Transparent);
        this.freeChipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.freeChipsDialog.setContentView(R.layout.free_video_chips_dialog);
        this.freeChipsDialog.setCancelable(true);
        TextView rewardText = freeChipsDialog.findViewById(R.id.rewardtxt);
        TextView txtRewards = freeChipsDialog.findViewById(R.id.txt_watch_again);
        ImageView closeButton = freeChipsDialog.findViewById(R.id.free_chip_close);
        ImageView btnRewards = freeChipsDialog.findViewById(R.id.free_chip_btn_video_watch);
        rewardText.setTypeface(FontHelper.font);
        txtRewards.setTypeface(FontHelper.font);
        FontHelper.setTextViewSize(rewardText, 18);
        rewardText.setText(message);
        ClickBinder.of(btnRewards).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AppDialogs.dismissSafely(AppDialogs.this.freeChipsDialog);
                onClickListener.onClick(view);
            }
        });
        ClickBinder.of(closeButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AppDialogs.dismissSafely(AppDialogs.this.freeChipsDialog);
            }
        });
        // Skipped for a finishing activity; showSafely also checks for destruction and for a
        // dialog already showing.
        if (activity.isFinishing()) return;
        showSafely(this.freeChipsDialog);
    }

    /**
     * Receives a reward amount; showVideoRewardDialog passes 0.
     */
    public interface RewardCallback {
        void onReward(int amount);
    }

}
