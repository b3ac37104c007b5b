/*
 * Turns clicks on an EpicArtifactCard's action button into unlock and level-up purchases. A grayed
 * button only shows the locked tip and the description of the trigger that gates the next step.
 * Otherwise it branches on the card's artifactId. Id 1 spends diamonds directly. Ids 2 to 5 try
 * tryUnlock and fall back to a diamond confirm. Every other id reads its epicArtifacts entry for a
 * fragment unlock or a diamond level-up. A direct purchase that succeeds upgrades the player's
 * artifact, refreshes the card and posts events 1007 and 1016.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.client.main.MainGame;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.game.data.ArtifactInfo;
import com.game.data.TriggerInfo;
import com.game.data.HeroSkillInfo;
import com.game.data.PetLevelInfo;
import com.game.data.SkillInfo;
import com.game.data.SkillLevelInfo;
import com.game.data.TriggerSkillInfo;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.DescriptionText;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

class ArtifactClickListener extends ClickListener {
	final EpicArtifactCard owner;

	ArtifactClickListener(EpicArtifactCard owner) {
		this.owner = owner;
	}


	@Override
	public void clicked(InputEvent event, float x, float y) {

		// Only the card's actionButton does anything; a click reported for any other listener
		// actor falls through with no effect.
		if (event.getListenerActor() == owner.actionButton) {
			GameProfile gameData = ServiceLocator.getInjector()
					.getInstance(GameProfile.class);
			int level = gameData.player.getEpicArtifactLevel(owner.artifactId);
			
			MainGame mainScreen = ServiceLocator.getInjector().getInstance(GameController.class).screen;
			// EpicArtifactCard grays the button while the trigger gating the next step has not
			// fired, so this branch refuses the purchase and explains why instead.
			if (owner.actionButton.isGrayBackground()) {
				mainScreen.getHud().showMessage(BattleHelper.getLocalizedText("tip_levelup_locked"));
				ArtifactInfo art = gameData.epicArtifacts.get(owner.artifactId);
				if (art != null) {
					TriggerInfo buff = null;
					// At level 0 the gate is art.trigger; at level n the gate for the step to n+1
					// is levelTriggers[n], the same choice applyLevelData makes when graying the
					// button.
					if (level == 0) {
						buff = gameData.triggers.get(art.trigger);
					} else {
						buff = gameData.triggers.get(art.levelTriggers[level]);
					}
					mainScreen.getHud().showMessage(DescriptionText.triggerDesc(buff));
				}
				return;
			}
			
			switch (owner.artifactId) {
			case 1:{
				
				TriggerSkillInfo wand = gameData.artifactWands
						.get(level);
				
				// Nothing happens when there is no row for this level or its levelupCost is 0 or
				// less.
				if (wand != null && wand.levelupCost > 0) {
					if (gameData.player.spendDiamonds(wand.levelupCost, 5)) {
						gameData.player.upgradeEpicArtifact(owner.artifactId);
						owner.refresh();
						ServiceLocator.getInjector()
								.getInstance(EventBus.class)
								.post(1007, null);
						ServiceLocator.getInjector()
								.getInstance(EventBus.class)
								.post(1016, null);
					} else {
						mainScreen.getUi().showInsufficientFunds();
					}
				}
			}
				break;
			case 2:{
				
				SkillInfo shoe = gameData.flyDragons.get(level);
				// The upgrade is offered only when a row for level+1 exists, so the last level
				// ignores clicks. If tryUnlock cannot spend levelupBall, the player is asked to
				// pay levelupCost in diamonds instead.
				if ((gameData.flyDragons.get(level + 1) != null)) {
					if (!owner.tryUnlock(shoe.levelupBall)) {
						// tips for diamond
						owner.confirmUpgradeByDiamond(shoe.levelupCost);
					}
				}
			}
				break;
			case 3:{
				PetLevelInfo pet = gameData.artifactContracts.get(level);
				if (gameData.artifactContracts.get(level + 1) != null) {
					if (!owner.tryUnlock(pet.levelupBall)) {
						owner.confirmUpgradeByDiamond(pet.levelupCost);
					}
				}
			}
				break;
			case 4:{
				HeroSkillInfo skill = gameData.artifactHeroSkills
						.get(level);
				if ((gameData.artifactHeroSkills.get(level + 1) != null)) {
					if (!owner.tryUnlock(skill.levelupBall)) {
						owner.confirmUpgradeByDiamond(skill.levelupCost);
					}
				}
			}
				break;
			case 5:{
				SkillLevelInfo info = gameData.artifactSouls
						.get(level);
				
				if (gameData.artifactSouls.get(level + 1) != null) {
					
					if (!owner.tryUnlock(info.levelupBall)) {
						owner.confirmUpgradeByDiamond(info.levelupCost);
					}
				}
			}
				break;

			default:{
				ArtifactInfo art = gameData.epicArtifacts
						.get(owner.artifactId);
				if (art != null) {
					// A level-0 artifact with a positive goldenFragment price is unlocked with
					// fragments; a level-0 artifact priced at zero reaches the else branch, fails
					// level > 0 and does nothing.
					if (level == 0 && art.goldenFragment > 0){
						int c = gameData.player.getFragment();
						if (c >= art.goldenFragment){
							owner.confirmUnlockByFragment(art.goldenFragment);
						} else {
							// The shortfall is priced at 4 diamonds per fragment: needing 30 with
							// 18 held gives required 12 and cost 48, both passed into the confirm
							// text.
							int required = art.goldenFragment - c;
							int cost = required * 4;
							
							
							String text = BattleHelper.getFormattedText("tip_your_golden_fragment", c, cost, required);
							
							mainScreen.getUi().confirm(text,
									new FragmentPurchaseTask(this, gameData, cost, required, mainScreen));
						}
					} else {
					if (level > 0) {

						// levelupCost is indexed by level-1, so level 1 pays levelupCost[0];
						// applyLevelData shows the price from the same index.
						int levelupCost = art.levelupCost[level - 1];

						GameController controller = ServiceLocator
								.getInjector().getInstance(
										GameController.class);
						// Artifact 11 is paid in pink diamonds and reports failure with
						// showUnavailable; all other ids use regular diamonds and
						// showInsufficientFunds.
						if (art.id == 11) {
							if (controller.screen.getGameData().player
									.spendPinkDiamond(levelupCost, 13)) {
								controller.screen.getGameData().player.upgradeEpicArtifact(owner.artifactId);
								owner.refresh();
								ServiceLocator
										.getInjector()
										.getInstance(EventBus.class)
										.post(1007,
												null);
								ServiceLocator
										.getInjector()
										.getInstance(EventBus.class)
										.post(1016,
												null);
							} else {
								controller.screen.getUi()
										.showUnavailable();
							}
						} else {
							
							if (controller.screen.getGameData().player
									.spendDiamonds(levelupCost, 5)) {
								controller.screen.getGameData().player
										.upgradeEpicArtifact(owner.artifactId);
								owner.refresh();
								ServiceLocator
										.getInjector()
										.getInstance(EventBus.class)
										.post(1007,
												null);
								ServiceLocator
										.getInjector()
										.getInstance(EventBus.class)
										.post(1016,
												null);
							} else {
								controller.screen.getUi()
										.showInsufficientFunds();
							}
						}

					}}
				}
			}
				
				break;
			}
			
			
			
		}
	}

}
