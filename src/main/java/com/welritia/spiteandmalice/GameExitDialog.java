package com.welritia.spiteandmalice;

import android.app.Activity;
import android.app.Dialog;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import mimelin.AppDialogs;
import mimelin.ClickBinder;
import mimelin.FontHelper;
import mimelin.PreferenceManager;
import mimelin.SoundManager;

/**
 * The exit dialog of the Speed and Ace Solitaire tables, shown as PyramidDeluxeActivity shows its
 * own: leaving ends the game and returns to the dashboard.
 */
final class GameExitDialog {

    private GameExitDialog() {
    }

    /**
     * Shows the dialog over {@code screen}; {@code leave} runs before the screen closes, {@code stay}
     * after the dialog is dismissed with No, back or a tap outside. {@code game} names the game in the logged event.
     */
    static Dialog show(Activity screen, String game, boolean bootPaid, SoundManager soundManager, Runnable leave, Runnable stay) {
        Dialog exitDialog = new Dialog(screen, R.style.Theme_Transparent);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exitpopup);
        // Back or a tap outside cancels the dialog, which runs the cancel listener below.
        exitDialog.setCancelable(true);
        if (exitDialog.getWindow() != null) {
            exitDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }

        TextView title = exitDialog.findViewById(R.id.tvTitle);
        title.setText(String.format("%s", "Exit"));
        title.setTypeface(FontHelper.font);
        FontHelper.setTextViewSize(title, 28);

        TextView message = exitDialog.findViewById(R.id.txtleave);
        message.setText(bootPaid ? "If you leave, you will lose your \n bet amount. Are you sure?" : "Are you sure you\nwant to quit?");
        message.setTypeface(FontHelper.font);
        FontHelper.setTextViewSize(message, 21);

        Button positiveButton = exitDialog.findViewById(R.id.btn_positive);
        positiveButton.setTypeface(FontHelper.font);
        FontHelper.setButtonTextSize(positiveButton, 18);
        positiveButton.setText(R.string.yes);
        Button negativeButton = exitDialog.findViewById(R.id.btn_negetive);
        negativeButton.setTypeface(FontHelper.font);
        FontHelper.setButtonTextSize(negativeButton, 18);
        negativeButton.setText(R.string.no);

        // LEAVE: end the game and notify the dashboard.
        ClickBinder.of(positiveButton).setOnClickListener(v -> {
            // leave runs first, so the game is marked ended before anything else happens.
            leave.run();
            soundManager.playButtonSound();
            exitDialog.dismiss();
            // Without a dashboard handler no message is sent, but the screen still closes.
            if (DashboardActivity.mainHandler != null) {
                Message leaveMessage = new Message();
                // Message 106 tells the dashboard that the user left the game.
                leaveMessage.what = 106;
                DashboardActivity.mainHandler.sendMessage(leaveMessage);

                // After at least four games, with no rating and no get-button click, the dashboard
                // is also asked to show its Rate Us dialog (code 1010) and the counter is reset.
                if (PreferenceManager.getPlayedCounter() >= 4 && !PreferenceManager.isRated() && !PreferenceManager.isGetBtnClicked()) {
                    AppDialogs.getInstance().logEvent(game, game + " game quit");
                    // The counter is reset, so the Rate Us prompt needs four more games before it
                    // is sent again.
                    PreferenceManager.setPlayedCounter(0);
                    Message rateMessage = new Message();
                    rateMessage.arg1 = 2;
                    rateMessage.what = 1010;
                    DashboardActivity.mainHandler.sendMessage(rateMessage);
                }
            }
            screen.finish();
            screen.overridePendingTransition(0, R.anim.close_from_right);
        });

        // CANCEL: dismiss the dialog and go on.
        ClickBinder.of(negativeButton).setOnClickListener(v -> {
            soundManager.playButtonSound();
            exitDialog.dismiss();
            stay.run();
        });
        // Back or a tap outside closes the dialog as No does, so the game goes on too.
        exitDialog.setOnCancelListener(d -> stay.run());

        // A closing screen gets no dialog; the returned dialog is then never shown.
        if (!screen.isFinishing()) {
            // The window takes the screen's immersive flags before it receives focus.
            exitDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            exitDialog.show();
            // The screen's current flags are copied as they are, so the dialog keeps the same full
            // screen.
            exitDialog.getWindow().getDecorView().setSystemUiVisibility(screen.getWindow().getDecorView().getSystemUiVisibility());
            // Focus is restored after the flags are set, so the dialog's buttons still take input.
            exitDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        return exitDialog;
    }
}
