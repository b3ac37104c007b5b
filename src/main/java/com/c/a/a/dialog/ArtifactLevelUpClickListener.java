/*
 * Handles a click on an artifact level-up control. It reads the SwordmanSkillInfo stored as the
 * clicked actor's user object and charges the next level's cost in pink diamonds. When that charge
 * succeeds, it applies the upgrade, refreshes the owning MainDialog, shows a yellow success tip
 * and plays the upgrade sound.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.game.data.SwordmanSkillInfo;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;

class ArtifactLevelUpClickListener extends ClickListener {
    final MainDialog owner;

    ArtifactLevelUpClickListener(MainDialog owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // The listener actor must carry a SwordmanSkillInfo as its user object, or this cast
        // fails.
        SwordmanSkillInfo artifact = (SwordmanSkillInfo)event.getListenerActor().getUserObject();
        GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
        if (!artifact.isMaxLevel()) {
            int level = artifact.getLevel();
            // Math.max clamps a negative level to index 0, so a level of -1 still reads the first
            // cost entry, while level 3 reads levelupCosts[3].
            int cost = artifact.levelupCosts[Math.max(0, level)].getValue();
            // The upgrade is applied only if spendPinkDiamond returns true. A false return shows
            // nothing.
            if (profile.player.spendPinkDiamond(cost, 2)) {
                BattleHelper.applyUpgrade(artifact);
                this.owner.refreshAll();
                this.owner.game.getScreen().getHud().showText(BattleHelper.getLocalizedText("tip_levelup_artifact_success"), Color.YELLOW);
                ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_upgrade_artifact.mp3");
            }
        }

    }
}
