/*
 * Runnable that pays a skill's unlock price in fragments and, on success, records the unlock,
 * refreshes the owning view, posts events 1016 and 1007 and plays the upgrade sound. The skill and
 * the view are read through the owner chain of the SkillRowUnlockListener it holds.
 */
package com.c.a.a.dialog;

class ArtifactUpgradeRunnable implements Runnable {

    private final com.c.a.a.assets.GameProfile player;
    final SkillRowUnlockListener owner;

    ArtifactUpgradeRunnable(SkillRowUnlockListener skillRowUnlockListener, com.c.a.a.assets.GameProfile gameProfile) {
        this.owner = skillRowUnlockListener;
        this.player = gameProfile;
    }

    public void run() {
        // fragments are charged first and the upgrade applied only if spendFragment succeeds; on failure
        // nothing changes and the not-enough-gems prompt is shown.
        if (this.player.player.spendFragment(this.owner.owner.skill.unlockFragment)) {
            this.player.player.addUnlock(this.owner.owner.skill.id);
            // The view is refreshed right after addUnlock, before the events are posted and the
            // sound is played.
            this.owner.owner.owner.refresh();
            com.framework.core.service.ServiceLocator.getInjector().getInstance(com.framework.core.service.EventBus.class).post(1016, null);
            com.framework.core.service.ServiceLocator.getInjector().getInstance(com.c.a.a.assets.MusicManager.class).playSound("sfx_upgrade_artifact.mp3");
            com.framework.core.service.ServiceLocator.getInjector().getInstance(com.framework.core.service.EventBus.class).post(1007, null);
            return;
        }
        this.owner.owner.owner.screen.showNotEnoughGems();
    }
}
