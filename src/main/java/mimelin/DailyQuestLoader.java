package mimelin;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rows of the daily quests: the remote config's "daily_quest" array (AppDialogs.dailyQuestArray),
 * each row an object with the QuestKeys keys, joined with the user's progress from the
 * PreferenceManager counters of its task_id. Rows with the same task_id are tiers of one task, in
 * array order; the claimed tiers of a task are kept as bits in its claim counter.
 */
public class DailyQuestLoader {
    public static final String TASK_WON_GAME = "won_game";
    public static final String TASK_SHARE = "share";
    public static final String TASK_WATCH_VIDEO = "watch_video";

    public JSONArray rawData = new JSONArray();

    /**
     * context is not used. source() runs here, before a subclass's own fields are set, so an
     * override must not read them.
     */
    public DailyQuestLoader(Context context) {
        load();
    }

    /**
     * Takes the rows from the remote array; without one the list is empty.
     */
    public void load() {
        JSONArray rows = source();
        rawData = rows != null ? rows : new JSONArray();
    }

    JSONArray source() {
        return AppDialogs.getInstance().dailyQuestArray;
    }

    /**
     * Counters are chosen by task_id. Any other id gives 0 here, in claims() and in saveClaims().
     */
    int progress(String taskId) {
        switch (taskId) {
            case TASK_WON_GAME:
                return PreferenceManager.getQuestWonGame();
            case TASK_SHARE:
                return PreferenceManager.getQuestShareToday();
            case TASK_WATCH_VIDEO:
                return PreferenceManager.getQuestWatchVideoToday();
            default:
                return 0;
        }
    }

    int claims(String taskId) {
        switch (taskId) {
            case TASK_WON_GAME:
                return PreferenceManager.getQuestWonCalimToday();
            case TASK_SHARE:
                return PreferenceManager.getQuestShareCalimToday();
            case TASK_WATCH_VIDEO:
                return PreferenceManager.getQuestVideoCalimToday();
            default:
                return 0;
        }
    }

    void saveClaims(String taskId, int claims) {
        switch (taskId) {
            case TASK_WON_GAME:
                PreferenceManager.setQuestWonCalimToday(claims);
                break;
            case TASK_SHARE:
                PreferenceManager.setQuestShareCalimToday(claims);
                break;
            case TASK_WATCH_VIDEO:
                PreferenceManager.setQuestVideoCalimToday(claims);
                break;
        }
    }

    /**
     * A missing or non-object entry reads as an empty object. Its numbers are then 0, and its
     * task_id matches no known task.
     */
    private JSONObject row(int i) {
        JSONObject row = rawData.optJSONObject(i);
        return row != null ? row : new JSONObject();
    }

    /**
     * The tier of row i: how many earlier rows share its task_id.
     */
    private int tier(int i) {
        // Counting earlier rows of the same task takes O(i) time, so the count loops are quadratic
        // in the row count. Example: with rows won_game, share, won_game, row 2 is tier 1.
        int tier = 0;
        for (int k = 0; k < i; k++) {
            if (getTaskId(k).equals(getTaskId(i))) tier++;
        }
        return tier;
    }

    public long getTime(int i) {
        return row(i).optLong(QuestKeys.arrayTimeKey);
    }

    public String getName(int i) {
        return row(i).optString(QuestKeys.taskNameKey);
    }

    public String getSortName(int i) {
        return row(i).optString(QuestKeys.taskSortNameKey);
    }

    public String getTaskId(int i) {
        return row(i).optString(QuestKeys.taskIdKey);
    }

    /**
     * The count the task needs, e.g. 3 for "win 3 games".
     */
    public int getComplete(int i) {
        return row(i).optInt(QuestKeys.taskCompleteKey);
    }

    public int getReward(int i) {
        return row(i).optInt(QuestKeys.arrayRewardKey);
    }

    /**
     * The user's count so far for row i's task.
     */
    public int getProgress(int i) {
        return progress(getTaskId(i));
    }

    /**
     * A row that needs 0 or less is complete from the start.
     */
    public boolean isCompleted(int i) {
        return getProgress(i) >= getComplete(i);
    }

    public boolean isRewarded(int i) {
        // Tier t is bit 1 << t. Claimed tiers 0 and 2 store 5. Tiers 0 to 31 fit in the int; Java
        // takes the shift mod 32, so tier 32 would share bit 0.
        return (claims(getTaskId(i)) & (1 << tier(i))) != 0;
    }

    public void setRewarded(int i) {
        // The stored counter is read, changed and written back. Claiming the same row twice leaves
        // it unchanged.
        saveClaims(getTaskId(i), claims(getTaskId(i)) | (1 << tier(i)));
    }

    /**
     * Rows finished and not yet claimed.
     */
    public int readyCount() {
        int count = 0;
        for (int i = 0; i < rawData.length(); i++) {
            if (isCompleted(i) && !isRewarded(i)) count++;
        }
        return count;
    }

    /**
     * Rows not finished yet.
     */
    public int pendingCount() {
        int count = 0;
        for (int i = 0; i < rawData.length(); i++) {
            if (!isCompleted(i)) count++;
        }
        return count;
    }
}
