/*
 * Runnable that pays a skill's unlock price in diamonds and, on success, records the unlock,
 * refreshes the owning view, posts events 1016 and 1007 and plays the upgrade sound. It reaches
 * both the skill and the view through the chain of owner fields on the SkillRowUnlockListener it
 * holds.
 */
package com.c.a.a.dialog;

class ArtifactUpgradeRetryRunnable implements Runnable {

    private final com.c.a.a.assets.GameProfile player;
    final SkillRowUnlockListener owner;

    ArtifactUpgradeRetryRunnable(SkillRowUnlockListener skillRowUnlockListener, com.c.a.a.assets.GameProfile gameProfile) {
        this.owner = skillRowUnlockListener;
        this.player = gameProfile;
    }

    public void run() {
        // the upgrade is applied only after spendDiamonds
        // succeeds, and on failure no state changes and the not-enough-gems prompt appears.
        if (this.player.player.spendDiamonds(this.owner.owner.skill.unlockDiamond, 9)) {
            this.player.player.addUnlock(this.owner.owner.skill.id);
            this.owner.owner.owner.refresh();
            com.framework.core.service.ServiceLocator.getInjector().getInstance(com.framework.core.service.EventBus.class).post(1016, null);
            com.framework.core.service.ServiceLocator.getInjector().getInstance(com.c.a.a.assets.MusicManager.class).playSound("sfx_upgrade_artifact.mp3");
            com.framework.core.service.ServiceLocator.getInjector().getInstance(com.framework.core.service.EventBus.class).post(1007, null);
            return;
        }
        // Reached only when spendDiamonds returned false, so no unlock was added and no event was
        // posted.
        this.owner.owner.owner.screen.showNotEnoughGems();
    }
}
