/*
 * Runnable that reloads the quest adapter's data, notifies it and attaches it to the quest list
 * again. Because it touches views, it must run on the UI thread.
 */
package com.welritia.spiteandmalice;

class QuestAchievementUpdater implements Runnable {
    final ActivityQuestAchivement activity;

    QuestAchievementUpdater(ActivityQuestAchivement activityQuestAchivement) {
        this.activity = activityQuestAchivement;
    }

    @Override
    public void run() {
        this.activity.adapter.reloadData();
        this.activity.adapter.notifyDataSetChanged();
        this.activity.questList.setAdapter(this.activity.adapter);
    }
}
