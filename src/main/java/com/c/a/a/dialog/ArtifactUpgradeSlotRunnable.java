package com.c.a.a.dialog;

/**
 * pays for the upgrade with the skill's diamond price, without fragments.
 */
class ArtifactUpgradeSlotRunnable implements Runnable {

    private final com.c.a.a.assets.GameProfile player;
    final SkillRowUnlockListener owner;

    ArtifactUpgradeSlotRunnable(SkillRowUnlockListener skillRowUnlockListener, com.c.a.a.assets.GameProfile gameProfile) {
        this.owner = skillRowUnlockListener;
        this.player = gameProfile;
    }

    public void run() {
        // when spendDiamonds fails this does nothing at all; no prompt is shown, unlike the gem-paid
        // variants.
        if (this.player.player.spendDiamonds(this.owner.owner.skill.unlockDiamond, 9)) {
            this.player.player.addUnlock(this.owner.owner.skill.id);
            this.owner.owner.owner.refresh();
            com.framework.core.service.ServiceLocator.getInjector().getInstance(com.framework.core.service.EventBus.class).post(1016, null);
            com.framework.core.service.ServiceLocator.getInjector().getInstance(com.c.a.a.assets.MusicManager.class).playSound("sfx_upgrade_artifact.mp3");
            com.framework.core.service.ServiceLocator.getInjector().getInstance(com.framework.core.service.EventBus.class).post(1007, null);
        }
    }
}
