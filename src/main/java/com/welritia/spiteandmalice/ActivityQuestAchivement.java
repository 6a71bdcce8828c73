/*
 * Shows one list screen holding either daily quests or achievements, chosen by a boolean intent
 * extra. onCreate builds both loaders, binds the views and installs the static message handler. It
 * then copies the chosen loader's entries into parallel arrays and hands them to one
 * QuestListAdapter. Messages posted to the public static messageHandler can start a rewarded
 * video, forward a message to the dashboard's handler, or close the screen after a reward. Static
 * flags on AppDialogs and the dashboard's shared RewardedAdManager carry the ad state between this
 * screen and the dialogs.
 */
package com.welritia.spiteandmalice;

import adapter.QuestListAdapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.rewardedads.RewardedAdManager;
import mimelin.ClickBinder;

import mimelin.AchievementLoader;
import mimelin.AppDialogs;
import mimelin.DailyQuestLoader;
import mimelin.FontHelper;
import mimelin.Logger;
import mimelin.PreferenceManager;
import mimelin.QuestKeys;
import mimelin.SoundManager;

public class ActivityQuestAchivement extends BaseGameActivity implements View.OnClickListener {

    /**
     * Set in createHandler and reset to null in finish, so anything posting to it after this
     * screen closes finds null.
     */
    public static Handler messageHandler;
    Button closeButton;
    ImageView listFrame;
    ListView questList;
    TextView titleView;
    /**
     * Stays false unless the launching intent carries true; it decides which loader fills the
     * list.
     */
    boolean isQuest = false;
    /**
     * Assigned by whichever load method runs; the 2054 message later calls countWatchedVideo on
     * it.
     */
    QuestListAdapter adapter;
    SoundManager soundManager;
    DailyQuestLoader questData;
    AchievementLoader achievementData;
    /**
     * Shared singleton; onResume points its context and activity at this screen.
     */
    AppDialogs appDialogs = AppDialogs.getInstance();

    /**
     * Must run before either load method, because both call setAdapter on questList.
     */
    private void bindViews() {
        questList = findViewById(R.id.questdata);
        titleView = findViewById(R.id.tvTitle);
        titleView.setTypeface(FontHelper.font);
        FontHelper.setTextViewSize(titleView, 30);
        listFrame = findViewById(R.id.frmlist);
        closeButton = findViewById(R.id.close);
        ClickBinder.of(closeButton).setOnClickListener(this);
    }

    /**
     * Fills parallel arrays sized to the loader's rawData length, so index i in every array
     * describes entry i. The adapter is built with true as its quest flag. An empty rawData gives
     * zero-length arrays and an empty list.
     */
    private void loadQuestAdapter() {
        Logger.logPrint("QUEST DAILY LENGHT >>>> " + questData.rawData.length());
        long[] time = new long[questData.rawData.length()];
        String[] taskName = new String[questData.rawData.length()];
        String[] taskSortName = new String[questData.rawData.length()];
        String[] taskIds = new String[questData.rawData.length()];
        int[] taskIndex = new int[questData.rawData.length()];
        int[] complete = new int[questData.rawData.length()];
        int[] rewards = new int[questData.rawData.length()];
        boolean[] completed = new boolean[questData.rawData.length()];
        boolean[] rewarded = new boolean[questData.rawData.length()];

        for (int i = 0; i < questData.rawData.length(); i++) {
            time[i] = questData.getTime(i);
            taskName[i] = questData.getName(i);
            taskSortName[i] = questData.getSortName(i);
            taskIds[i] = questData.getTaskId(i);
            // Keeps each row's original loader position, so the adapter can map a row back to its
            // entry.
            taskIndex[i] = i;
            complete[i] = questData.getComplete(i);
            rewards[i] = questData.getReward(i);
            completed[i] = questData.isCompleted(i);
            rewarded[i] = questData.isRewarded(i);
        }
        Logger.logPrint(String.format("XXXXXXXXXXXXX>>> complete%s", complete.toString()));
        adapter = new QuestListAdapter(time, taskName, taskIndex, complete, rewards, completed, this,
                true, rewarded, taskIds);
        adapter.notifyDataSetChanged();

        questList.setAdapter(adapter);
    }

    /**
     * Same copy as the quest version, but from the achievement loader and with false as the
     * adapter's quest flag.
     */
    private void loadAchievementAdapter() {
        long[] time = new long[achievementData.rawData.length()];
        String[] taskName = new String[achievementData.rawData.length()];
        String[] taskSortName = new String[achievementData.rawData.length()];
        String[] taskIds = new String[achievementData.rawData.length()];
        int[] taskIndex = new int[achievementData.rawData.length()];
        int[] complete = new int[achievementData.rawData.length()];
        int[] rewards = new int[achievementData.rawData.length()];
        boolean[] completed = new boolean[achievementData.rawData.length()];
        boolean[] rewarded = new boolean[achievementData.rawData.length()];

        for (int i = 0; i < achievementData.rawData.length(); i++) {
            time[i] = achievementData.getTime(i);
            taskName[i] = achievementData.getName(i);
            taskSortName[i] = achievementData.getSortName(i);
            taskIds[i] = achievementData.getTaskId(i);
            taskIndex[i] = i;
            complete[i] = achievementData.getComplete(i);
            rewards[i] = achievementData.getReward(i);
            completed[i] = achievementData.isCompleted(i);
            rewarded[i] = achievementData.isRewarded(i);
        }

        adapter = new QuestListAdapter(time, taskName, taskIndex, complete, rewards, completed, this,
                false, rewarded, taskIds);
        adapter.notifyDataSetChanged();
        questList.setAdapter(adapter);
    }

    /**
     * The Handler is created without an explicit Looper, so it binds to the thread running
     * onCreate, which is the main thread. Returning false leaves each message unclaimed, so
     * Handler's own handleMessage still runs after this callback.
     */
    private void createHandler() {
        messageHandler = new Handler(msg -> {
            switch (msg.what) {
                case 2054:
                    Log.e("Quest", "Finish Reward");
                    // The reward flag is cleared before the watched video is counted and the
                    // screen closes, so a later screen does not see a reward still pending.
                    AppDialogs.rewardInProgress = false;
                    adapter.countWatchedVideo();
                    finish();
                    overridePendingTransition(0, R.anim.close_from_right);
                    break;
                // Checks connectivity first. With internet and a ready ad, it marks a quest video
                // as pending and shows the ad. Otherwise it marks the video dialog as showing,
                // asks the manager to load if it exists, and opens the dialog, whose dismiss
                // callback clears that flag. With no internet only a network error dialog appears.
                case 2066:
                    PreferenceManager.hasInternetConnection().subscribe(hasInternet -> {
                        if (hasInternet) {
                            RewardedAdManager videoAd = DashboardActivity.rewardedAdManager;
                            if (videoAd != null && videoAd.isAdReady()) {
                                AppDialogs.questVideoPending = true;
                                DashboardActivity.rewardedAdManager.showAd(this);
                            } else {
                                AppDialogs.videoDialogShowing = true;
                                RewardedAdManager pendingAd = DashboardActivity.rewardedAdManager;
                                if (pendingAd != null) {
                                    pendingAd.loadAd();
                                }
                                appDialogs.showVideoRewardDialog(this, dialog -> AppDialogs.videoDialogShowing = false);
                            }
                        } else {
                            appDialogs.showConfirmationDialog(this, getResources().getString(R.string.network_problem), "No Internet Available");
                        }
                    });
                    break;
                // The incoming Message is still being dispatched, so its contents are copied into
                // a fresh Message before being forwarded. The screen then closes whether or not
                // the dashboard handler exists.
                case 1012:
                    Message m = new Message();
                    m.copyFrom(msg);
                    Handler mainHandler = DashboardActivity.mainHandler;
                    if (mainHandler != null) {
                        mainHandler.sendMessage(m);
                    }
                    finish();
                    overridePendingTransition(0, R.anim.close_from_right);
                    break;
                // The list update is posted through runOnUiThread, so the updater touches the
                // views on the UI thread.
                case 899889:
                    Log.e("come", "isquestandachivementvideoloaded");
                    runOnUiThread(new QuestAchievementUpdater(this));
                    break;
                // Clears both the pending-video and dialog flags but leaves the screen open.
                case 8998892:
                    Log.e("Quest", "isquestandachivementvideoNoCompelte");
                    AppDialogs.questVideoPending = false;
                    AppDialogs.videoDialogShowing = false;
                    Log.e("Quest", "Comapete adapter set");
                    break;

            }
            return false;
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Runs on every close path here: the close button, the 2054 and 1012 messages, and back
     * presses through the superclass.
     */
    @Override
    public void finish() {
        super.finish();
        // The static handler is dropped when the screen closes, so it does not keep it alive.
        messageHandler = null;
    }

    /**
     * Only the close button registers this listener, so other views never reach the finish call.
     */
    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            soundManager.playButtonSound();
            finish();
            overridePendingTransition(0, R.anim.close_from_right);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questdiadlog);
        // Reset before the connectivity check below, which may set it back to true.
        AppDialogs.videoLoaded = false;
        soundManager = SoundManager.getInstance(this);
        questData = new DailyQuestLoader(this);
        achievementData = new AchievementLoader(this);
        bindViews();
        createHandler();
        // Read after the handler exists; a missing extra defaults to false and shows achievements.
        this.isQuest = getIntent().getBooleanExtra(QuestKeys.questKey, false);

        if (isQuest) {
            loadQuestAdapter();
            titleView.setText(R.string.quest);
            // The vertical scrollbar is hidden only for the quest list.
            questList.setVerticalScrollBarEnabled(false);
        } else {
            loadAchievementAdapter();
            titleView.setText(R.string.achievement);
        }
        // A load is requested only when the ad manager exists and has no ad ready. Every other
        // internet case takes the else branch, so with rewardedAdManager null, videoLoaded still
        // becomes true. Without internet nothing is changed.
        PreferenceManager.hasInternetConnection().subscribe(hasInternet -> {
            if (hasInternet) {
                RewardedAdManager videoAd = DashboardActivity.rewardedAdManager;
                if (videoAd != null && !videoAd.isAdReady()) {
                    Log.e("load", "LoadRequestOnCreate Activityquest and achivements");
                    DashboardActivity.rewardedAdManager.loadAd();
                } else {
                    Log.e("load", "AlreadyLoadedVideo Activityquest and achivements");
                    AppDialogs.videoLoaded = true;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the foreground, so the shared dialogs build on this screen rather
        // than on one shown earlier.
        appDialogs.context = this;
        appDialogs.activity = this;
    }
}
