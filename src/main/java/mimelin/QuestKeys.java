/*
 * Holds shared keys and labels for quest and achievement records, as mutable public statics, so a
 * change made anywhere is seen by every reader.
 */
package mimelin;

public class QuestKeys {

    public static String indexKey = "index";
    public static String taskNameKey = "task_name";
    public static String taskSortNameKey = "task_sort_name";
    public static String taskCompleteKey = "task_complete";
    public static String taskIdKey = "task_id";
    public static String arrayTimeKey = "array_time";
    public static String arrayRewardKey = "array_reward";

    public static String questKey = "quest";
    public static String achievementLabel = "Achivement";
    public static String questLabel = "Quest";

    /**
     * Distinct kind codes, 1 for an achievement and 2 for a quest, so either can tag an entry.
     */
    public static int kindAchievement = 1;
    public static int kindQuest = 2;

    public static int spareCounter = 0;

    public static String achievementWonGameKey = "Achievement_Won_Game_Pro";
    public static String achievementWatchVideoKey = "Achievement_Watch_Video_Pro";
    public static String achievementShareKey = "Achievement_Share_Pro";

}
