/*
 * Finishes an egg hatch once the server sync succeeds: it removes the chapter's egg entry and,
 * only if an egg was still stored, pays the reward HatchRunnable rolled through
 * ChapterPanel.applyReward.
 */
package com.c.a.a.artifactui;

import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.ActivityRecord;
import com.c.a.a.effect.ConnectListener;

class HatchCallback implements ConnectListener {
    final HatchRunnable panel;
    private final GameProfile gameData;
    private final int key;
    private final int count;
    private final int rewardType;
    private final int rewardAmount;

    HatchCallback(final HatchRunnable panel, final GameProfile gameData, final int key, final int count, final int rewardType, final int rewardAmount) {
        this.panel = panel;
        this.gameData = gameData;
        this.key = key;
        this.count = count;
        this.rewardType = rewardType;
        this.rewardAmount = rewardAmount;
    }

    @Override
    public void onSuccess(final ActivityRecord activityRecord) {
        // Removing the entry before paying means the reward is granted only while a positive egg
        // value was still stored under this key.
        if (this.gameData.player.chapterEggs.remove(this.key, 0) > 0) {
            // panel.panel.panel walks HatchRunnable, ButtonClickListener, ChapterPanel; count
            // carries the egg value used as applyReward's eggType.
            this.panel.panel.panel.applyReward(this.count, this.rewardType, this.rewardAmount);
        }
    }

    @Override
    public void onFailure(final ActivityRecord activityRecord) {
    }
}
