package com.welritia.spiteandmalice;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONArray;

import mimelin.AppDialogs;
import mimelin.ClickBinder;
import mimelin.FontHelper;
import mimelin.GameApi;
import mimelin.PreferenceManager;

/**
 * The magic box of the Speed table, run as PyramidDeluxeActivity runs its own:
 * four free-chip tiers, each ripening on its timer. A ripe tier opens CollectActivity, and the
 * collection (message 756 to the screen) moves on to the next tier.
 */
final class MagicBox {

    /**
     * Chip reward for each of the 4 bonus tiers.
     */
    final long[] chipRewards = {250, 500, 750, 1000};
    /**
     * Countdown duration of each of the 4 bonus tiers (1, 2, 3 and 5 minutes in ms).
     */
    final long[] timerDurations = {60000, 120000, 180000, 300000};
    /**
     * Bonus-collect icon (tap during countdown to view timers, tap when ready to claim chips).
     */
    final FrameLayout magicFrame;
    /**
     * Collapsible container showing all 4 bonus tiers.
     */
    final View timerList;
    private final Activity screen;
    /**
     * Main timer label - shows the remaining time or "Collect".
     */
    private final TextView timeText;
    private final TextView[] timerTexts = new TextView[4];
    private final TextView[] timerChipTexts = new TextView[4];
    /**
     * Active bonus-collect countdown - cancelled in onPause, restarted in onResume.
     */
    private CountDownTimer freeChipTimer;
    /**
     * True when the bonus is available to claim (countdown reached zero).
     */
    private boolean canCollect = false;

    /**
     * Takes the tier rewards from the remote config and finds the box's views on the screen.
     */
    MagicBox(Activity screen, View.OnClickListener listener) {
        this.screen = screen;
        try {
            JSONArray jsonArray = AppDialogs.getInstance().magicBoxChips;
            if (jsonArray != null) {
                // A shorter config array keeps the defaults for the remaining tiers; entries past
                // the fourth are ignored.
                for (int i = 0; i < jsonArray.length() && i < chipRewards.length; i++) {
                    chipRewards[i] = jsonArray.getLong(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        magicFrame = screen.findViewById(R.id.frm_magic);
        timeText = screen.findViewById(R.id.time);
        timeText.setTypeface(FontHelper.font);
        timerList = screen.findViewById(R.id.timer_list);
        for (int i = 0; i < 4; i++) {
            int number = i + 1;
            // The tier rows are found by resource name, so the layout needs ids timer_1 to timer_4
            // and timer_chips_1 to timer_chips_4.
            timerTexts[i] = screen.findViewById(screen.getResources().getIdentifier("timer_" + number, "id", screen.getPackageName()));
            timerChipTexts[i] = screen.findViewById(screen.getResources().getIdentifier("timer_chips_" + number, "id", screen.getPackageName()));
            timerTexts[i].setTypeface(FontHelper.font);
            timerChipTexts[i].setTypeface(FontHelper.font);
        }
        // Taps go to the screen's listener, which calls click().
        ClickBinder.of(magicFrame).setOnClickListener(listener);
    }

    /**
     * Shows each tier's duration and reward; the tiers below the current one show "Collected".
     */
    private void showTiers() {
        int collected = PreferenceManager.getPlayingBonusCollectCount();
        for (int i = 0; i < timerDurations.length; i++) {
            // Tiers below the stored count have already been claimed in this cycle.
            timerChipTexts[i].setText(i < collected ? screen.getString(R.string.collected) : String.format("%s Chips", chipRewards[i]));
            timerTexts[i].setText(String.format("%s", formatTime(timerDurations[i])));
            timerTexts[i].setBackgroundResource(i < collected ? R.drawable.bgtimer1 : R.drawable.bgtimer);
        }
    }

    /**
     * Free chips collected (756): the index steps through the four tiers 0, 1, 2, 3 and then wraps
     * to 0, and the next tier's countdown starts.
     */
    void collected() {
        GameApi.pushGameData();
        int tier = PreferenceManager.getPlayingBonusCollectCount();
        // The stored index cycles 0, 1, 2, 3, 0, so it stays a valid index into the four-entry
        // arrays.
        PreferenceManager.setPlayingBonusCollectCount(tier < 3 ? tier + 1 : 0);
        showTiers();
        // The index is read after it is stored, so this starts the new tier's countdown, e.g.
        // 120000 ms after tier 0 is claimed.
        start(timerDurations[PreferenceManager.getPlayingBonusCollectCount()]);
    }

    /**
     * Sets the magic-frame (bonus timer) clickable state and applies a visual fade.
     */
    void setEnabled(boolean enabled) {
        magicFrame.setClickable(enabled);
        // A disabled box stays on screen but is dimmed to 70%.
        magicFrame.setAlpha(enabled ? 1.0f : 0.7f);
    }

    /**
     * Stops the countdown; the remaining time stays in AppDialogs.bonusTimeLeftMillis for resume().
     */
    void cancel() {
        // The reference is kept after the countdown finishes on its own, so a ready bonus is not
        // touched here.
        if (freeChipTimer != null && AppDialogs.bonusTimerRunning) {
            freeChipTimer.cancel();
            freeChipTimer = null;
        }
    }

    /**
     * Refreshes the tiers; the countdown resumes when more than a second was left or the bonus is
     * ready.
     */
    void resume() {
        showTiers();
        // A ready bonus restarts with whatever time was left, often under a second. onFinish then
        // soon brings back the Collect state, the pulse and the hidden list.
        if (AppDialogs.bonusTimeLeftMillis > 1000 || AppDialogs.bonusReady) {
            start(AppDialogs.bonusTimeLeftMillis);
        }
    }

    /**
     * Starts the bonus countdown; when it finishes the bonus can be collected.
     */
    private void start(long millis) {
        // Both flags are cleared first so a tap during the new countdown opens the tier list
        // instead of claiming.
        canCollect = false;
        AppDialogs.bonusReady = false;
        // Stops the pulse left over from the previous ripe state.
        if (magicFrame.getAnimation() != null) {
            magicFrame.clearAnimation();
        }
        // Only one countdown may tick; an old one would keep rewriting the labels and the shared
        // remaining time.
        if (freeChipTimer != null) {
            freeChipTimer.cancel();
        }
        freeChipTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisecondsUntilFinished) {
                // The remaining time is kept in AppDialogs on every tick so resume() can pick it
                // up after a pause.
                AppDialogs.bonusTimerRunning = true;
                AppDialogs.bonusTimeLeftMillis = millisecondsUntilFinished;
                timeText.setText(String.format("%s", formatTime(millisecondsUntilFinished)));
                // Only the row of the current tier counts down; the other rows keep showing their
                // full durations.
                timerTexts[PreferenceManager.getPlayingBonusCollectCount()].setText(String.format("%s", formatTime(millisecondsUntilFinished)));
            }

            @Override
            public void onFinish() {
                AppDialogs.bonusTimerRunning = false;
                canCollect = true;
                AppDialogs.bonusReady = true;
                // The tier list is hidden so the ripe box can be tapped to claim.
                timerList.setVisibility(View.INVISIBLE);
                timeText.setText(String.format("%s", "Collect"));
                magicFrame.startAnimation(AnimationUtils.loadAnimation(screen.getApplication(), R.anim.freechipanim));
            }
        }.start();
    }

    /**
     * A tap on the box: a ripe tier opens CollectActivity with its chips, else the tier list opens
     * or, with hideListener at the end of its animation, closes.
     */
    void click(Animation.AnimationListener hideListener) {
        // bonusReady is checked too, since it can be true while this box's own flag is not.
        if (canCollect || AppDialogs.bonusReady) {
            Intent intent = new Intent(screen, CollectActivity.class);
            // The reward is that of the tier now stored, the one whose countdown just ripened.
            intent.putExtra("claimChip", chipRewards[PreferenceManager.getPlayingBonusCollectCount()]);
            screen.startActivity(intent);
            screen.overridePendingTransition(R.anim.open_from_right, 0);
        } else if (timerList.getVisibility() != View.VISIBLE) {
            timerList.setVisibility(View.VISIBLE);
            timerList.bringToFront();
            timerList.startAnimation(AnimationUtils.loadAnimation(screen, R.anim.scale_line_straight));
        } else {
            Animation hide = AnimationUtils.loadAnimation(screen, R.anim.scale_line_reverse);
            hide.setAnimationListener(hideListener);
            timerList.startAnimation(hide);
        }
    }

    private static String formatTime(long millis) {
        // Partial seconds are dropped, e.g. 125900 ms gives "02:05". Minutes are not capped at 59.
        long secondsAll = millis / 1000;
        return String.format("%02d:%02d", secondsAll / 60, secondsAll % 60);
    }
}
