/*
 * Builds and updates a card for one epic artifact: a legend header, icon, name, level,
 * description, an action button showing the price, and a panel underneath. refresh reads the
 * player's level for artifactId and fills the card. Ids 1 to 5 each read their own level table and
 * costPanel update method, while every other id goes through applyLevelData with its epicArtifacts
 * entry. The button's ArtifactClickListener performs purchases and calls back into tryUnlock,
 * confirmUpgradeByDiamond, confirmUnlockByFragment and refresh. A black dimmer and a tip cover the
 * card while the swordman's prestige is below the artifact's requirement.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.game.client.core.assets.ArtifactConfig;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.TriggerTracker;
import com.game.data.ArtifactInfo;
import com.game.data.HeroSkillInfo;
import com.game.data.PetLevelInfo;
import com.game.data.SkillInfo;
import com.game.data.SkillLevelInfo;
import com.game.data.TriggerSkillInfo;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.DescriptionText;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.ScaledImage;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

public class EpicArtifactCard extends Table {
	Drawable lockedBackground;
	Drawable activeBackground;
	Label legendLabel;
	/** description **/
	Label descLabel;;
	/** name **/
	Label nameLabel;
	ScaledImage icon;
	Label levelLabel;
	/**
	 * The clickable purchase button; ArtifactClickListener reads its gray state to refuse an
	 * upgrade.
	 */
	ArtifactCostPanel actionButton;
	/**
	 * Lower panel that each refresh branch fills through a different update method.
	 */
	ArtifactSkillPanel costPanel;
	Label tipLabel;
	/**
	 * Overlay that, like tipLabel, is a plain child rather than a table cell, so layout sizes and
	 * places it by hand.
	 */
	Image dimmer;
	static Color goldColor = Color.valueOf("ffcb21");
	static Color grayColor = Color.valueOf("858583");
	
	/**
	 * Field initialisers run before the constructor body, so this already exists when buildLayout
	 * attaches it to actionButton.
	 */
	final ClickListener clickListener = new ArtifactClickListener(this);
	
	public EpicArtifactCard(int initArt) {
		// Must be set before buildLayout, which picks the icon from this id.
		artifactId = initArt;
		buildLayout();		
	}

	/** id of current selected epic artifact */
	int artifactId;

	/**
	 * Fills the card for artifacts described by ArtifactInfo. The button is hidden at maxLevel;
	 * otherwise it turns gray while the trigger gating the next step has not fired. At level 0 a
	 * non-zero art.trigger is that gate; otherwise levelTriggers[level] is, and 0 there means no
	 * gate.
	 */
	private void applyLevelData(ArtifactInfo art) {
		AssetLoader assets = ServiceLocator.getInjector()
				.getInstance(AssetLoader.class);
		GameProfile gameData = ServiceLocator.getInjector()
				.getInstance(GameProfile.class);
		
		int level = gameData.player.getEpicArtifactLevel(art.id);
		Skin skin = assets.getSkin();
		TriggerTracker triggers = ServiceLocator.getInjector()
				.getInstance(TriggerTracker.class);
		if (level < art.maxLevel) {
			actionButton.setVisible(true);
			if (level == 0 && art.trigger != 0) {
				if (triggers.isTriggered(art.trigger)) {
					actionButton.setNormalBackground();
				} else {
					actionButton.setGrayBackground();
				}
			} else {
				int levelTrigger = art.levelTriggers[level];
				if (levelTrigger != 0 && !triggers.isTriggered(levelTrigger)) {
					actionButton.setGrayBackground();
				} else {
					actionButton.setNormalBackground();
				}
			}
			
			
		} else {
			actionButton.setVisible(false);
		}
		// Level 0 means locked: gray background, gray labels and a grayed icon; any higher level
		// restores the gold look.
		if (level == 0) {
			setBackground(lockedBackground);
			legendLabel.setColor(Color.GRAY);
			nameLabel.setColor(Color.GRAY);
			icon.setGrayed(true);
		} else {
			setBackground(activeBackground);
			legendLabel.setColor(goldColor);
			nameLabel.setColor(Color.valueOf("9c7421"));
			icon.setGrayed(false);
		}

		icon.setDrawable(skin.getDrawable(art.icon));
		nameLabel.setText(BattleHelper.getLocalizedText(art.artName));
		descLabel.setText(BattleHelper.getLocalizedText(art.artDesc));
		legendLabel.setText(BattleHelper.getLocalizedText(art.legendName));
		
		// Locked artifacts show the golden-fragment unlock price, and unlocked ones show
		// levelupCost[level-1], so level 3 shows levelupCost[2]. Artifact 11 gets the pink diamond
		// icon, matching its pink-diamond payment in ArtifactClickListener.
		if (level == 0) {
			actionButton.showFragmentIcon();
			actionButton.setCountText(BattleHelper.formatLargeNumber((long) art.goldenFragment));
			actionButton.setLevelupText(BattleHelper.getLocalizedText("text_unlock"));
		} else {
			if (artifactId == 11) {
				actionButton.icon.setDrawable(skin.getDrawable("diamond_pink"));
			}else {
				actionButton.showDiamondIcon();
			}
			int levelupCost = art.levelupCost[level - 1];
			actionButton.setCountText(String.valueOf(levelupCost));
			actionButton.setLevelupText(BattleHelper.getLocalizedText("text_levelup"));
		}

		costPanel.updateLevels(gameData, art, level);

	}

	/**
	 * Tries to pay cost through spendLongzhu. On success it upgrades, redraws and posts events
	 * 1007 and 1016. Returning false lets the caller fall back to the diamond confirm.
	 */
	final boolean tryUnlock(int cost) {
		GameProfile gameData = ServiceLocator.getInjector()
				.getInstance(GameProfile.class);
		if (gameData.player.spendLongzhu((long) cost, 5)) {
			gameData.player.upgradeEpicArtifact(artifactId);
			this.refresh();
			ServiceLocator.getInjector().getInstance(EventBus.class)
					.post(1007, null);
			ServiceLocator.getInjector().getInstance(EventBus.class)
					.post(1016, null);
			return true;
		} else {
			return false;
		}
	}

	
	private void buildLayout() {
		AssetLoader assets = ServiceLocator.getInjector()
				.getInstance(AssetLoader.class);
		Skin skin = assets.getSkin();
		activeBackground = UiUtils
				.scaleDrawable(skin.getDrawable("epic_artifact_bg"));
		lockedBackground = UiUtils.scaleDrawable(skin
				.getDrawable("epic_artifact_gray_bg"));
		// Starts on the active background; refresh swaps to the locked one at level 0.
		setBackground(activeBackground);

		this.add(legendLabel = new Label("", assets.getMediumLabelStyle()))
				.center().height(60);
		legendLabel.setColor(goldColor);
		legendLabel.setAlignment(Align.center);
		legendLabel.setFontScale(0.9f);
		row();
		Table sub = new Table();

		sub.add(icon = new ScaledImage(skin.getDrawable(BattleHelper.getEpicArtifactKey(artifactId)))).center()
				.pad(10).size(120).padLeft(40);

		Table subright = new Table();
		subright.defaults().space(12);

		subright.add(nameLabel = new Label("", assets.getMediumLabelStyle()))
				.left().padTop(14);
		nameLabel.setColor(Color.valueOf("9c7421"));
		nameLabel.setFontScale(0.9f);
		subright.row();

		HorizontalGroup levelGroup = new HorizontalGroup();

		levelGroup.space(6);
		Label tempLabel = new Label(BattleHelper.getLocalizedText("text_lv"), assets.getMediumLabelStyle());
		levelGroup.addActor(tempLabel);
		tempLabel.setFontScale(0.7f);
		tempLabel.setColor(Color.valueOf("4b4847"));

		levelGroup.addActor(levelLabel = new Label("3", assets
				.getMediumLabelStyle()));
		levelLabel.setFontScale(0.7f);
		levelLabel.setColor(Color.valueOf("d54a78"));
		subright.add(levelGroup).left();
		;
		subright.row();
		subright.add(descLabel = new Label("", assets.getMediumLabelStyle()))
				.size(290, 70);
		descLabel.setColor(Color.valueOf("4b4847"));
		descLabel.setWrap(true);
		descLabel.setAlignment(Align.topLeft);
		descLabel.setFontScale(0.6f);

		// Added with addActor at a fixed position, so the table layout does not move the button;
		// its listener is the shared clickListener.
		actionButton = new ArtifactCostPanel(this);
		actionButton.setSize(100, 70);
		actionButton.setPosition(170, 88);
		actionButton.addListener(clickListener);
		subright.addActor(actionButton);

		sub.add(subright).expand().fill().padLeft(10);
		this.add(sub).expandX().fillX().height(170);

		this.row();
		this.add(costPanel = new ArtifactSkillPanel(this)).expand().fill().pad(0, 20, 20, 20);
		// The dimmer and tipLabel are added last so they draw over the content; refresh decides
		// whether they show.
		this.dimmer = new Image(skin.newDrawable("color_black"));
		dimmer.getColor().a = 0.8f;
		addActor(dimmer);
		tipLabel = new Label(BattleHelper.getFormattedText("tip_unlock_at_swordman_prestige", 5), assets.getMediumLabelStyle());
		tipLabel.pack();
		tipLabel.setVisible(false);
		addActor(tipLabel);
	}

	/**
	 * Opens a confirm dialog naming the price and the artifact. The ArtifactUnlockTask receives
	 * cost in the slot its constructor calls artifactId and spends that amount.
	 */
	final void confirmUpgradeByDiamond(int cost) {
		GameController controller = ServiceLocator.getInjector().getInstance(GameController.class);
		String tip = BattleHelper.getFormattedText("tip_upgrade_epic_artifact_diamond",cost, DescriptionText.artifactName(artifactId));
		controller.screen.getUi().confirm(tip,
				new ArtifactUnlockTask(this, controller,cost));
	}
	/**
	 * Opens a confirm dialog for unlocking with c fragments and passes a SkillUpgradeTask built
	 * with the same count.
	 */
	final void confirmUnlockByFragment(int c){
		GameController controller = ServiceLocator.getInjector().getInstance(GameController.class);
		System.out.println("c="+c);
		String tip = BattleHelper.getFormattedText("tip_unlock_epic_art_by_fragment",c, DescriptionText.artifactName(artifactId));
		controller.screen.getUi().confirm(tip,
				new SkillUpgradeTask(this, controller,c));
	}
	public int getArtifactId() {
		return artifactId;
	}

	/**
	 * Only stores the id. Labels change on the next refresh, and the icon is reset only for ids
	 * that go through applyLevelData.
	 */
	public void setArtifactId(int artifactId) {
		this.artifactId = artifactId;
	}

	/**
	 * Listeners go on costPanel, not on the card or its button.
	 */
	public void addCostListener(EventListener l) {
		costPanel.addListener(l);
	}

	/**
	 * Rebuilds all visible state from the profile; call it after any change to the level, triggers
	 * or prestige.
	 */
	public void refresh() {
		GameProfile gameData = ServiceLocator.getInjector()
				.getInstance(GameProfile.class);
		
		int level = gameData.player.getEpicArtifactLevel(artifactId);
		TriggerTracker triggers = ServiceLocator.getInjector()
				.getInstance(TriggerTracker.class);
		levelLabel.setText(String.valueOf(level));
		switch (artifactId) {
		case 1: {
			nameLabel.setText(BattleHelper.getLocalizedText("epic_artifact_wand_name"));
			descLabel.setText(BattleHelper.getLocalizedText("epic_artifact_wand_desc"));
			legendLabel.setText(BattleHelper.getLocalizedText("epic_artifact_wand_legend"));
			actionButton.showDiamondIcon();
			// When levelupCost is positive the next row is read, and its trigger decides the
			// background: a trigger of 0 or one already fired gives the normal one, anything else
			// gray.
			TriggerSkillInfo info = gameData.artifactWands.get(level);
			if (info.levelupCost > 0) {
				TriggerSkillInfo nxt = gameData.artifactWands
						.get(level + 1);
				actionButton.setCountText(String.valueOf(info.levelupCost));
				actionButton.setVisible(true);
				if(nxt.trigger == 0 || triggers.isTriggered(nxt.trigger)) {
					actionButton.setNormalBackground();
				} else {
					actionButton.setGrayBackground();
				}
				
			} else {
				actionButton.setVisible(false);
			}
			costPanel.updateStatusList(gameData);
		}
			break;
		case 2: {
			nameLabel.setText(BattleHelper.getLocalizedText("epic_artifact_hat_name"));
			descLabel.setText(BattleHelper.getLocalizedText("epic_artifact_hat_desc"));
			legendLabel.setText(BattleHelper.getLocalizedText("epic_artifact_hat_legend"));
			costPanel.updateRecords(gameData);
			actionButton.showLongzuIcon();
			// Ids 2 to 5 show levelupBall, the amount tryUnlock spends, but hide the button once
			// levelupCost is 0 or less.
			SkillInfo shoe = gameData.flyDragons.get(level);
			if (shoe.levelupCost > 0) {
				actionButton.setCountText(BattleHelper.formatLargeNumber((long) shoe.levelupBall));
				actionButton.setVisible(true);
			} else {
				actionButton.setVisible(false);
			}
			;
		}
			break;
		case 3: {
			legendLabel.setText(BattleHelper.getLocalizedText("epic_artifact_contract_legend"));
			nameLabel.setText(BattleHelper.getLocalizedText("epic_artifact_contract_name"));
			descLabel.setText(BattleHelper.getLocalizedText("epic_artifact_contract_desc"));
			costPanel.updateSkillList(gameData);
			
			PetLevelInfo pet = gameData.artifactContracts.get(level);
			actionButton.showLongzuIcon();
			if (pet.levelupCost > 0) {
				actionButton.setCountText(BattleHelper.formatLargeNumber((long) pet.levelupBall));
				actionButton.setVisible(true);
			} else {
				actionButton.setVisible(false);
			}
			;
		}
			break;
		case 4: {
			nameLabel.setText(BattleHelper.getLocalizedText("epic_artifact_skill_name"));
			descLabel.setText(BattleHelper.getLocalizedText("epic_artifact_skill_desc"));
			legendLabel.setText(BattleHelper.getLocalizedText("epic_artifact_skill_legend"));
			actionButton.showLongzuIcon();
			HeroSkillInfo skill = gameData.artifactHeroSkills
					.get(level);
			if (skill.levelupCost > 0) {
				actionButton.setCountText(BattleHelper.formatLargeNumber((long) skill.levelupBall));
				actionButton.setVisible(true);
			} else {
				actionButton.setVisible(false);
			}
			costPanel.updateItemList(gameData);
		}
			break;
		case 5: {
			nameLabel.setText(BattleHelper.getLocalizedText("epic_artifact_soul_name"));
			descLabel.setText(BattleHelper.getLocalizedText("epic_artifact_soul_desc"));
			legendLabel.setText(BattleHelper.getLocalizedText("epic_artifact_soul_legend"));
			costPanel.updateEntries(gameData);

			SkillLevelInfo info = gameData.artifactSouls.get(level);
			actionButton.showLongzuIcon();
			if (info.levelupCost > 0) {
				actionButton.setCountText(BattleHelper.formatLargeNumber((long) info.levelupBall));
				actionButton.setVisible(true);
			} else {
				actionButton
						.setVisible(false);
			}

		}
			break;
		default: {
			ArtifactInfo art = gameData.epicArtifacts.get(artifactId);
			if (art != null) {
				applyLevelData(art);
			}
		}
			break;
		}
		// The overlay only appears once prestige is unlocked; ids missing from
		// prestigeRequirements default to 0. For example, requirement 5 with prestige 3 dims the
		// card and shows the tip with 5.
		if (gameData.player.prestigeUnlocked){
			int requirement = ArtifactConfig.prestigeRequirements.get(artifactId, 0);
			if (requirement > gameData.player.swordman.getPrestige()) {
				tipLabel.setText(BattleHelper.getFormattedText("tip_unlock_at_swordman_prestige",
						requirement));
				tipLabel.setVisible(true);
				dimmer.setVisible(true);
			} else {
				tipLabel.setVisible(false);
				dimmer.setVisible(false);
			}
		} else {
			tipLabel.setVisible(false);
			dimmer.setVisible(false);
		}
	}

	@Override
	public void layout () {
		// Runs the table layout first, then fits the free children to the final size: tipLabel
		// centred, dimmer covering the whole card.
		super.layout();
		float width = this.getWidth();
		float height = this.getHeight();
		tipLabel.setPosition((width-tipLabel.getWidth())/2, (height - tipLabel.getHeight())/2);
		dimmer.setSize(width, height);
	}
	
}
