/*
 * Ends a reward toast's life. It detaches the row, frees it back to the reward pool, and only then
 * recomputes the background bounds, so that the row is no longer counted.
 */
package com.c.a.a.ui;

class RemoveRewardTask implements Runnable {

    private final RewardRow reward;
    final ToastOverlay overlay;

    RemoveRewardTask(ToastOverlay overlay, RewardRow reward) {
        this.overlay = overlay;
        this.reward = reward;
    }

    @Override
    public void run() {
        reward.remove();
        overlay.rewardPool.free(reward);
        overlay.layoutToasts();
    }
}
