/*
 * Shows one row per quest or achievement from parallel arrays, with live progress read from a
 * loader, and lets a finished, unclaimed row add its reward to the stored chips. The arrays are
 * kept by reference, so reloadData and claim write the caller's completed and rewarded arrays in
 * place. isQuest picks the loader, and reloadData builds a new one. A video asked for by this list
 * counts only when countWatchedVideo follows, and each request counts once.
 */
package adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welritia.spiteandmalice.ActivityQuestAchivement;
import com.welritia.spiteandmalice.R;

import mimelin.AchievementLoader;
import mimelin.AppDialogs;
import mimelin.ClickBinder;
import mimelin.DailyQuestLoader;
import mimelin.FontHelper;
import mimelin.GameApi;
import mimelin.PreferenceManager;
import mimelin.SoundManager;

/**
 * The list of the quest screen, for quests or achievements. A finished row claims its reward
 * through the screen's handler (1012, obj = the chips as text, arg1 = 1 after a video so the lobby
 * skips its interstitial); the watch-video task asks the screen for a video (2066).
 */
public class QuestListAdapter extends BaseAdapter {
    /**
     * All arrays are parallel and indexed by list position; getCount uses name.length, so the
     * others must be at least that long.
     */
    private final String[] name;
    /**
     * Loader key of each row, passed to isCompleted, isRewarded, getProgress and setRewarded.
     */
    private final int[] index;
    private final int[] complete;
    private final int[] reward;
    private final boolean[] completed;
    private final boolean[] rewarded;
    private final String[] taskIds;
    private final Activity activity;
    private final boolean isQuest;
    private DailyQuestLoader loader;
    /**
     * Set only when a handler was there to receive the video request, and cleared once the video
     * is counted.
     */
    private boolean videoRequested;

    public QuestListAdapter(long[] time, String[] name, int[] index, int[] complete, int[] reward,
                            boolean[] completed, Activity activity, boolean isQuest, boolean[] rewarded,
                            String[] taskIds) {
        this.name = name;
        this.index = index;
        this.complete = complete;
        this.reward = reward;
        this.completed = completed;
        this.activity = activity;
        this.isQuest = isQuest;
        this.rewarded = rewarded;
        this.taskIds = taskIds;
        this.loader = newLoader();
    }

    private DailyQuestLoader newLoader() {
        // Achievements use AchievementLoader, which fits this field as a DailyQuestLoader subtype.
        return isQuest ? new DailyQuestLoader(activity) : new AchievementLoader(activity);
    }

    /**
     * Reads each row's finished and claimed state again.
     */
    public void reloadData() {
        // A new loader is built so the state is read fresh; getView also takes progress from this
        // loader.
        loader = newLoader();
        for (int p = 0; p < name.length; p++) {
            completed[p] = loader.isCompleted(index[p]);
            rewarded[p] = loader.isRewarded(index[p]);
        }
    }

    /**
     * Called when the video this list asked for was watched to the end: it counts toward the
     * watch-video tasks.
     */
    public void countWatchedVideo() {
        // Without a pending request from this list, a watched video is not counted: two calls
        // after one Watch tap add one, not two.
        if (videoRequested) {
            videoRequested = false;
            // The daily and all-time counters each rise by one before the data is pushed.
            PreferenceManager.setQuestWatchVideoToday(PreferenceManager.getQuestWatchVideoToday() + 1);
            PreferenceManager.setQuestWatchVideo(PreferenceManager.getQuestWatchVideo() + 1);
            GameApi.pushGameData();
        }
    }

    @Override
    public int getCount() {
        return name.length;
    }

    @Override
    public Object getItem(int position) {
        return name[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.quest_list_item, parent, false);
        TextView nameText = row.findViewById(R.id.quest_name);
        TextView progressText = row.findViewById(R.id.quest_progress);
        TextView rewardText = row.findViewById(R.id.quest_reward);
        Button button = row.findViewById(R.id.quest_button);
        nameText.setTypeface(FontHelper.font);
        progressText.setTypeface(FontHelper.font);
        rewardText.setTypeface(FontHelper.font);
        button.setTypeface(FontHelper.font);

        nameText.setText(name[position]);
        // Progress is capped at the target, so a progress of 7 against complete 5 shows "5/5".
        progressText.setText(Math.min(loader.getProgress(index[position]), complete[position]) + "/" + complete[position]);
        rewardText.setText("+" + AppDialogs.formatNumber(reward[position]));

        boolean videoTask = DailyQuestLoader.TASK_WATCH_VIDEO.equals(taskIds[position]);
        // Order matters: a claimed row beats a completed one, and a completed watch-video task
        // shows Claim, not Watch; each branch sets text and enabled because rows are recycled.
        if (rewarded[position]) {
            button.setText("Claimed");
            button.setEnabled(false);
        } else if (completed[position]) {
            button.setText("Claim");
            button.setEnabled(true);
            ClickBinder.of(button).setOnClickListener(v -> claim(position));
        } else if (videoTask) {
            button.setText("Watch");
            button.setEnabled(true);
            ClickBinder.of(button).setOnClickListener(v -> requestVideo());
        } else {
            button.setText("Play");
            button.setEnabled(false);
        }
        return row;
    }

    private void claim(int position) {
        // Ignores a second tap that arrives before the list redraws.
        if (rewarded[position]) return;
        SoundManager.getInstance(activity).playButtonSound();
        // The claim is stored in the loader, then in the array, then the chips grow: 500 chips
        // with reward 200 become 700.
        loader.setRewarded(index[position]);
        rewarded[position] = true;
        PreferenceManager.setChips(PreferenceManager.getChips() + reward[position]);
        GameApi.pushGameData();
        // The redraw turns this row's button into a disabled Claimed.
        notifyDataSetChanged();
        Handler handler = ActivityQuestAchivement.messageHandler;
        if (handler != null) {
            Message message = Message.obtain();
            message.what = 1012;
            message.obj = String.valueOf(reward[position]);
            // Only watch-video rows send 1.
            message.arg1 = DailyQuestLoader.TASK_WATCH_VIDEO.equals(taskIds[position]) ? 1 : 0;
            handler.sendMessage(message);
        }
    }

    private void requestVideo() {
        SoundManager.getInstance(activity).playButtonSound();
        Handler handler = ActivityQuestAchivement.messageHandler;
        if (handler != null) {
            // The flag is set only when the request can be sent, so no video is counted without
            // one.
            videoRequested = true;
            handler.sendEmptyMessage(2066);
        }
    }
}
