/*
 * Upgrades a HeroInfo taken from the clicked actor's user object, charging its level-up cost in
 * the currency that levelupCurrency selects. Codes 4, 3 and 7 each go through a different spend
 * method on the player, and any other code does nothing. A successful spend is followed by the
 * same steps each time: applyUpgrade, refresh the owning MainDialog, show the success tip and play
 * the upgrade sound. Codes 3 and 7 also post event 1016.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.game.data.HeroInfo;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

class ArtifactUpgradeClickListener extends ClickListener {
    final MainDialog owner;

    ArtifactUpgradeClickListener(MainDialog owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        HeroInfo info = (HeroInfo)event.getListenerActor().getUserObject();
        GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
        if (info.hasNextLevel()) {
            // The click sound plays as soon as a next level exists, even if the cost turns out to
            // be zero or the spend fails.
            ServiceLocator.get().getInstance(MusicManager.class).playClickSound();
            int cost = info.getLevelupExp();
            // A zero or negative cost skips every branch, so no upgrade is ever applied for free.
            if (cost > 0) {
                if (info.levelupCurrency == 4) {
                    if (profile.player.spendLongzhu((long)cost, 1)) {
                        BattleHelper.applyUpgrade(info);
                        this.owner.refreshAll();
                        this.owner.game.getScreen().getHud().showText(BattleHelper.getLocalizedText("tip_levelup_artifact_success"), Color.YELLOW);
                        ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_upgrade_artifact.mp3");
                    }
                } else if (info.levelupCurrency == 3) {
                    // discounted upgrade: a third with the larger discount, else half
                    if (profile.player.hasUpgradeDiscount()) {
                        if (profile.player.hasSuperDiscount()) {
                            // Integer division rounds down: a cost of 100 becomes 33 here, or 50
                            // with only the plain discount.
                            cost /= 3;
                        } else {
                            cost /= 2;
                        }
                    }

                    if (profile.player.spendDiamonds(cost, 3)) {
                        BattleHelper.applyUpgrade(info);
                        this.owner.refreshAll();
                        this.owner.game.getScreen().getHud().showText(BattleHelper.getLocalizedText("tip_levelup_artifact_success"), Color.YELLOW);
                        ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_upgrade_artifact.mp3");
                        ServiceLocator.get().getInstance(EventBus.class).post(1016, null);
                    } else {
                        // Only the code 3 path reports a failed spend; a failed spend under code 4
                        // or 7 shows nothing.
                        this.owner.game.showNoDiamondTip();
                    }
                } else if (info.levelupCurrency == 7 && profile.player.spendFragment(cost)) {
                    BattleHelper.applyUpgrade(info);
                    this.owner.refreshAll();
                    this.owner.game.getScreen().getHud().showText(BattleHelper.getLocalizedText("tip_levelup_artifact_success"), Color.YELLOW);
                    ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_upgrade_artifact.mp3");
                    ServiceLocator.get().getInstance(EventBus.class).post(1016, null);
                }
            }
        }

    }
}
