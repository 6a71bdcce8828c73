/*
 * Gives the achievement rows by overriding the row source and the three task hooks of
 * DailyQuestLoader. Tiers, claim bits, readyCount and pendingCount then work as they do for daily
 * quests, but they read and write the ...CalimLife claim counters and their own set of progress
 * counters.
 */
package mimelin;

import android.content.Context;

import org.json.JSONArray;

/**
 * Rows of the achievements: the remote config's "achievement" array (AppDialogs.achievementArray)
 * with the user's lifetime counters; otherwise as DailyQuestLoader.
 */
public class AchievementLoader extends DailyQuestLoader {

    public AchievementLoader(Context context) {
        super(context);
    }

    @Override
    JSONArray source() {
        return AppDialogs.getInstance().achievementArray;
    }

    @Override
    int progress(String taskId) {
        // Unknown task ids give 0, so such a row counts as completed only when its complete value
        // is 0 or less.
        switch (taskId) {
            case TASK_WON_GAME:
                return PreferenceManager.getGamesWonContinue();
            case TASK_SHARE:
                return PreferenceManager.getQuestShare();
            case TASK_WATCH_VIDEO:
                return PreferenceManager.getQuestWatchVideo();
            default:
                return 0;
        }
    }

    @Override
    int claims(String taskId) {
        // Each value is a bit mask where bit n marks tier n of that task as claimed; for example,
        // tiers 0 and 2 claimed give 5.
        switch (taskId) {
            case TASK_WON_GAME:
                return PreferenceManager.getQuestWonCalimLife();
            case TASK_SHARE:
                return PreferenceManager.getQuestShareCalimLife();
            case TASK_WATCH_VIDEO:
                return PreferenceManager.getQuestVideoCalimLife();
            default:
                return 0;
        }
    }

    @Override
    void saveClaims(String taskId, int claims) {
        // Ids other than the three task constants store nothing, so setRewarded on such a row
        // leaves isRewarded false.
        switch (taskId) {
            case TASK_WON_GAME:
                PreferenceManager.setQuestWonCalimLife(claims);
                break;
            case TASK_SHARE:
                PreferenceManager.setQuestShareCalimLife(claims);
                break;
            case TASK_WATCH_VIDEO:
                PreferenceManager.setQuestVideoCalimLife(claims);
                break;
        }
    }
}
