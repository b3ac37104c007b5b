/*
 * Handles clicks on the orb dialog's upgrade button. When the button is enabled and the orb is
 * below max level, it spends the level-up cost in longzhu, upgrades the orb in the player data and
 * copies the new level back into the Tower. It then shows a success text, posts event 1007 and
 * event 1041 with the orb id, plays the upgrade sound and redraws the dialog.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.effect.BattleHelper;

class OrbUpgradeClickListener extends ClickListener {
	final OrbInfoDialog dialog;

	OrbUpgradeClickListener(OrbInfoDialog orbInfoDialog) {
		this.dialog = orbInfoDialog;
	}

	public void clicked(InputEvent event, float x, float y) {
		// a selected button means max level or too little longzhu when showOrb last ran.
		if (event.getListenerActor() == this.dialog.upgradeButton && !this.dialog.upgradeButton.isSelected()) {
            GameProfile player = ServiceLocator.getInjector().getInstance(GameProfile.class);
            // order matters: the max-level check comes first, longzhu is spent only after it, and
            // upgradeOrb runs only after a successful spend.
            if (!this.dialog.orb.isLevelBagEmpty() && player.player.spendLongzhu((long) this.dialog.orb.drawLevelupCost(), 3) && player.player.upgradeOrb(this.dialog.orb.id)) {
                // The Tower's level is reset from the player's stored level, so the showOrb call
                // below shows the new level and the next cost.
                this.dialog.orb.levelBag.setValue(player.player.getOrbLevel(this.dialog.orb.id));
                this.dialog.parentScreen.getGameApp().getHud().showText(BattleHelper.getFormattedText("tip_upgrade_orb_success", new Object[]{BattleHelper.getLocalizedText(this.dialog.orb.name)}), Color.YELLOW);
                ServiceLocator.getInjector().getInstance(EventBus.class).post(1007, null);
                // Event 1041 carries the upgraded orb's id as an Integer, while 1007 carries no
                // payload.
                ServiceLocator.getInjector().getInstance(EventBus.class).post(1041, Integer.valueOf(this.dialog.orb.id));
                ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_upgrade_artifact.mp3");
                // Running showOrb again recomputes the price and the selected state, so a
                // max-level orb or a next level the player cannot afford disables the button.
                this.dialog.showOrb(this.dialog.orb);
            }
		}
	}
}
