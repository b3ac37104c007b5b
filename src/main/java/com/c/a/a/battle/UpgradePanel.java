/*
 * A dialog for the color dragon that shows an animated dragon, its level, placeholder stats, two
 * skill rows and a price button that starts a level-up. buildUi builds the layout once, from the
 * constructor. refresh reads the current level from the profile and updates the button state,
 * price, currency icon and the level and skill texts. UpgradeClickListener ignores clicks while
 * the button is selected, so setSelected(true) in refresh is what blocks upgrading.
 * UpgradeCallback calls refresh after a successful upgrade.
 */
package com.c.a.a.battle;

import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.artifactui.AnimatedActor;
import com.c.a.a.artifactui.PriceButton;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DialogManager;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.SpineCache;
import com.c.a.a.dialog.BaseDialog;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.framework.core.ui.ActorGrid;
import com.game.data.DragonEggLevel;
import com.privodex.game.security.UiUtils;
import com.c.a.a.dialog.Drawables;

public class UpgradePanel extends BaseDialog {
	DialogManager owner;

	Label tipLabel;
	SkillInfoPanel skillRowA;
	SkillInfoPanel skillRowB;
	PriceButton diamondButton;
	
	AnimatedActor dragonView;

	/**
	 * Field initializers run before the constructor body, so the listener already exists when
	 * buildUi attaches it to the button.
	 */
	ClickListener clickListener = new UpgradeClickListener(this);

	public UpgradePanel(DialogManager owner) {
		super(owner.getSkin());

		this.owner = owner;
		// refresh is not called here, so until a caller runs it the tip shows the unknown-level
		// text and the button has no price.
		buildUi();
	}

	private void buildUi() {
		AssetLoader assetLoader = ServiceLocator.getInjector().getInstance(AssetLoader.class);

		SpineCache sCache = ServiceLocator.getInjector().getInstance(SpineCache.class);
		Table body = new Table();
		Table statRow = new Table();
		statRow.setBackground(UiUtils.createBackground(Drawables.newDrawable("hero_info_bg")));

		AnimationStateData skeletonData = sCache.getActor("colour_dragon");
		dragonView = new AnimatedActor(assetLoader.batches, 
				new Skeleton(skeletonData.getSkeletonData()), 
				new AnimationStateHolder(skeletonData));
		// Track 0 loops the fly animation for as long as the actor lives.
		dragonView.getState().setAnimation(0, "fly", true);
		dragonView.setOffset(40, 37);

		VerticalGroup desc = new VerticalGroup();
		desc.space(10);
		desc.left();
		Label title = new Label(BattleHelper.getLocalizedText("pet_name_color"), assetLoader.getMediumLabelStyle());
		desc.addActor(title);
		title.setFontScale(0.8f);
		title.setColor(Color.valueOf("bf87da"));
		tipLabel = new Label(BattleHelper.getLocalizedText("tip_level_unknown"), assetLoader.getMediumLabelStyle());
		desc.addActor(tipLabel);
		tipLabel.setFontScale(0.8f);
		
		ActorGrid grid = new ActorGrid(1, 4);
		grid.setSpacing(5, 0);
        // The four stars are static images; nothing in this class ties them to the level.
        for (int j = 0; j < 4; ++j) {
        	final Image marker = new Image(Drawables.getDrawable("ic_star_small"));
            grid.addActor(marker);
        }
        desc.addActor(grid);
		
		Table stats = new Table();
		stats.pad(10);
		stats.setBackground(UiUtils.createBackground(Drawables.newDrawable("frame_bg3")));
		stats.defaults().space(5).expandX().center();
		stats.add(new Image(Drawables.getDrawable("hp"), Scaling.fit)).size(25);
		// The hp, damage and crit labels are locals that keep their placeholder text, because
		// refresh has no reference to them.
		Label hp = new Label(" ???? ", assetLoader.getMediumLabelStyle());
		stats.add(hp);
		hp.setFontScale(0.8f);
		stats.row();
		stats.add(new Image(Drawables.getDrawable("sword_icon"), Scaling.fit)).size(25);
		Label dmg = new Label(" ???? ", assetLoader.getMediumLabelStyle());
		stats.add(dmg);
		dmg.setFontScale(0.8f);
		stats.row();
		stats.add(new Image(Drawables.getDrawable("ic_cirhit_dmg"), Scaling.fit)).size(25);
		Label critHit = new Label(" ???? ", assetLoader.getMediumLabelStyle());
		stats.add(critHit);
		critHit.setFontScale(0.8f);

		diamondButton = new PriceButton();
		diamondButton.setCoinIcon(Drawables.getDrawable("diamond"));
		diamondButton.setTitle(BattleHelper.getLocalizedText("text_levelup"));
		diamondButton.addListener(clickListener);
		diamondButton.setPurpleBackground();

		// Cells are added left to right: dragon, description, stats, then the button.
		statRow.add(dragonView).size(80, 75).pad(50);
		statRow.add(desc).padLeft(20).padRight(40);
		statRow.add(stats).expandX().center().width(200).padTop(15).padBottom(15);
		statRow.add(diamondButton).padLeft(40).padRight(40).size(180, 100);

		skillRowA = new SkillInfoPanel(this);

		body.defaults().expandX().fillX().space(8);
		body.add(statRow).height(150);

		body.row();
		body.add(skillRowA).height(150);
		body.row();
		skillRowA.icon.setDrawable(Drawables.getDrawable("tk_icon14"));
		skillRowA.copyLabel.setText(BattleHelper.getLocalizedText("skill_talent_color"));
		
		skillRowB = new SkillInfoPanel(this);
		body.add(skillRowB).height(150);
		body.row();
		skillRowB.icon.setDrawable(Drawables.getDrawable("color_contract_icon"));
		skillRowB.copyLabel.setText(BattleHelper.getLocalizedText("pet_color_contract_skill_name"));

		setContent(body, 90, 50, 10, 50f);
		clearButtons();
		setPreferredSize(600, 560);
		setMessage(BattleHelper.getLocalizedText("pet_name_color"));
	}

	public void refresh() {
		GameProfile  gameProfile = ServiceLocator.getInjector().getInstance(GameProfile.class);
		DragonEggLevel levelInfo = gameProfile.colorDragons.get(gameProfile.player.colorDragonLevel.get());
		if (levelInfo != null) {
			DragonEggLevel nextInfo = gameProfile.colorDragons.get(levelInfo.level + 1);

			// With no table entry for the next level, the current one is the maximum, and
			// selecting the button disables clicks.
			if (nextInfo == null) {
				diamondButton.setSelected(true);
				diamondButton.setPrice(BattleHelper.getLocalizedText("text_max"));
			} else if (nextInfo.level == 4) {
				if (!gameProfile.player.hasUnlockState(16)) {
					diamondButton.setSelected(true);
					diamondButton.setPrice(BattleHelper.getLocalizedText("text_max"));
				} else {
					diamondButton.setSelected(false);
					diamondButton.setCoinIcon(Drawables.getDrawable("diamond_pink"));
					diamondButton.setPrice(String.valueOf(levelInfo.levelupCost));
				}
			} else {
				diamondButton.setSelected(false);
				diamondButton.setCoinIcon(Drawables.getDrawable("diamond"));
				diamondButton.setPrice(String.valueOf(levelInfo.levelupCost));
			}
			
			// The displayed cost is the current level's levelupCost, the same value the listener
			// checks and the callback charges.
			tipLabel.setText(BattleHelper.getFormattedText("tip_lv", levelInfo.level));
			skillRowB.descLabel.setText(BattleHelper.getFormattedText("pet_color_contract_skill_desc", levelInfo.eggDiamond));
			skillRowA.descLabel.setText(BattleHelper.getFormattedText("skill_talent_color_desc", levelInfo.speedUp));
		} else {
			diamondButton.setSelected(true);
			diamondButton.setPrice(BattleHelper.getLocalizedText("text_max"));
			tipLabel.setText(BattleHelper.getLocalizedText("tip_level_unknown"));
		}
	}
}
