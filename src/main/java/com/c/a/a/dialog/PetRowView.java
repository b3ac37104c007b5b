/*
 * Row for one pet in PetListDialog. It shows an avatar frame, the level, the feed cost labeled as
 * farm DPS, and the estimated coin revenue. setPet takes the chapter's target cost: a pet whose
 * feed cost is below it is marked locked, shows zero revenue and has its avatar shader enabled.
 * The locked flag is read by both PetRowPressListener and PetCardClickListener.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.artifactui.ShaderFrame;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.game.data.HeroConfig;
import com.game.data.HeroLevel;
import com.game.data.ResInfo;
import com.privodex.game.widget.HitTarget;
import com.privodex.game.security.UiUtils;

class PetRowView extends Table implements HitTarget {
	final PetListDialog list;

	public PetRowView(PetListDialog petListDialog) {
		list = petListDialog;
		AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
		Skin skin = assets.getSkin();

		this.setBackground(UiUtils.frame(skin.newDrawable("skill_info_bg")));
		// The frame starts with a placeholder avatar that setPet replaces through setIcon.
		this.add(
				avatarWidget = new ShaderFrame(skin.getDrawable("avatar_bg"),
						skin.getDrawable("avatar_dragon_red"), 0)).size(77, 63)
				.center().padLeft(15);

		/* build the rightside part */
		Table infoTable = new Table();
		infoTable.add(levelLabel = new Label("", assets.getMediumLabelStyle()))
				.expandX().left().fillX();
		levelLabel.setFontScale(0.8f);
		levelLabel.setAlignment(Align.left);

		infoTable.row();
		infoTable.add(dpsLabel = new Label("", assets.getMediumLabelStyle()))
				.expandX().left().padTop(8).fillX();
		dpsLabel.setFontScale(0.8f);
		dpsLabel.setAlignment(Align.left);

		// The info column has a fixed width of 140, so rows line up whatever their text length.
		this.add(infoTable).expandY().fillY().padLeft(10).padRight(10)
				.width(140);

		Table revenueTable = new Table();
		revenueTable.setBackground(UiUtils.frame(skin.newDrawable("hpdmg_bg")));
		revenueTable.defaults().space(6);

		revenueTable.add().width(25);
		Label captionLabel = new Label(BattleHelper.getLocalizedText("text_estimate_revenue"),
				new Label.LabelStyle(assets.getMediumFont(), Color.WHITE));
		revenueTable.add(captionLabel).size(140, 60);
		captionLabel.setFontScale(0.9f);
		// The caption wraps inside its fixed 140 by 60 cell and is tinted gold.
		captionLabel.setWrap(true);
		captionLabel.setAlignment(Align.center);
		captionLabel.setColor(Color.valueOf("f4c024"));
		revenueTable.add(coinIcon = new Image(skin.getDrawable("coin"),
				Scaling.fit)).size(35);
		revenueTable.add(
				revenueLabel = new Label("140K", new Label.LabelStyle(
						assets.getDefaultFont(), Color.WHITE))).padLeft(10);
		revenueTable.add().expandX();

		this.add(revenueTable).expand().fill().pad(10);

		// Transform is required for the scaling done by PetRowPressListener.
		this.setTransform(true);
		addListener(new PetRowPressListener(this));
		UiUtils.stylize(this);
	}

	@Override
	public Rectangle getBounds() {
		return UiUtils.boundsOf(this);
	}

	Label levelLabel;
	Label dpsLabel;
	Image coinIcon;
	Label revenueLabel;
	ShaderFrame avatarWidget;

	@Override
	public boolean handleInput(InputEvent e, int indicator) {
		return false;
	}

	public HeroConfig getPet() {
		return pet;
	}

	/**
	 * Read by PetDateCallback through getPet; it is also stored as the actor's user object.
	 */
	HeroConfig pet;
	/**
	 * Recomputed on every setPet call and read by both touch listeners on this row.
	 */
	boolean locked;

	public void setPet(HeroConfig pet, long farmTargetCost) {
		this.pet = pet;

		AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		Skin skin = assets.getSkin();

		// A pet with no current level uses its first level entry.
		HeroLevel heroLevel = pet.getCurrentLevel();
		if (heroLevel == null) {
			heroLevel = pet.levels.get(0);
		}
		final ResInfo avatarInfo = profile.resConfig
				.get(heroLevel.rangeDamage);

		setUserObject(pet);
		// The foreign land shows the scoin icon and the home land shows the regular coin.
		coinIcon.setDrawable(skin.getDrawable(profile.player.inForeignLand ? "scoin" : "coin"));

		long petCost = pet.getFeedCost();

		avatarWidget.setIcon(skin.getDrawable(avatarInfo.avatar));
		levelLabel.setText(BattleHelper.getFormattedText("tip_lv",
				heroLevel.level));
		dpsLabel.setText(BattleHelper.getFormattedText("tip_dps_in_farm",
				BattleHelper.formatLargeNumber(petCost)));

		// Example: with a feed cost of 900 and a target of 1000, the row is locked, shows revenue
		// "0" and enables the avatar shader. A feed cost of exactly 1000 unlocks it.
		locked = petCost < farmTargetCost;
		if (locked) {
			revenueLabel.setText("0");
			avatarWidget.setShaderEnabled(true);
		} else {
			// The reward comes from the chapter, the pet and the chapter's farmingTime divided by
			// 60; a farmingTime of 3600, for example, passes 60.
			long timeout = BattleHelper.calcStageReward(list.filterMode, pet,
					list.filterMode.farmingTime / 60);
			revenueLabel.setText(BattleHelper.formatLargeNumber(timeout));
			avatarWidget.setShaderEnabled(false);
		}
	}
}
