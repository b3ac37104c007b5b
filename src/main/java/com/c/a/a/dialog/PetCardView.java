/*
 * Card for one pet in PetPickerDialog's grid. The constructor builds the layout with placeholder
 * texts: an avatar on the left, and on the right a framed table with a level row, two icon rows
 * and a floating badge. setPet fills the card from a HeroConfig and stores the pet as the user
 * object, which PetClickListener reads back on a tap. The card is transform-enabled so
 * PetCardPressListener can scale it.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.ModeFlags;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.game.data.HeroConfig;
import com.game.data.HeroLevel;
import com.game.data.ResInfo;
import com.privodex.game.widget.ScaledImage;
import com.privodex.game.widget.HitTarget;
import com.privodex.game.security.UiUtils;

class PetCardView extends Table implements HitTarget {
	final PetPickerDialog dialog;

	public PetCardView(PetPickerDialog petPickerDialog) {
		dialog = petPickerDialog;
		AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
		Skin skin = assets.getSkin();

		this.setBackground(UiUtils.frame(skin.newDrawable("skill_info_bg")));
		this.add(avatar = new PetAvatarWidget(petPickerDialog)).size(77, 63)
				.center().padLeft(15);

		/* build the rightside part */
		Table dmgTable = new Table();
		dmgTable.setBackground(UiUtils
				.frame(skin.newDrawable("hpdmg_bg")));
		// Each row starts with an empty 40-wide cell and ends with an expanding one, so the icon
		// and label columns line up across the three rows and stay left-aligned.
		dmgTable.add().width(40);
		dmgTable.add(levelLabel = new Label("Lv. 10", assets
				.getMediumLabelStyle())).colspan(2).left().padLeft(10);
		levelLabel.setFontScale(0.7f);
		dmgTable.add().expandX();

		dmgTable.row();
		dmgTable.add().width(40);
		dmgTable.add(new Image(skin.getDrawable("hp"), Scaling.fit)).size(30);
		dmgTable.add(hpLabel = new Label("1980", assets.getMediumLabelStyle()))
				.padLeft(15);
		hpLabel.setFontScale(0.6f);
		dmgTable.add().expandX();

		dmgTable.row();
		dmgTable.add().width(40);
		dmgTable.add(
				new Image(skin.getDrawable("sword_icon"), Scaling.fit)).size(30)
				.padLeft(10);
		dmgTable.add(
				damageLabel = new Label("250", assets.getMediumLabelStyle()))
				.padLeft(15);
		damageLabel.setFontScale(0.6f);
		dmgTable.add().expandX();

		this.add(dmgTable).expand().fill().pad(10);

		// The badge is added as a free child rather than a cell, so the table layout ignores it.
		// Its fixed 50 by 50 size and position at 170, 20 are in dmgTable's local coordinates.
		dmgTable.addActor(rockBadge = new ScaledImage(
				skin.getDrawable("badge_ic_rock"), Scaling.fit));
		rockBadge.setSize(50, 50);
		rockBadge.setPosition(170, 20);

		// Without transform, the setScale calls from PetCardPressListener would not affect how the
		// card is drawn.
		this.setTransform(true);
		this.addListener(new PetCardPressListener(this));

		UiUtils.stylize(this);
	}

	@Override
	public Rectangle getBounds() {
		return UiUtils.boundsOf(this);
	}

	Label levelLabel;

	Label hpLabel;

	Label damageLabel;

	PetAvatarWidget avatar;

	ScaledImage rockBadge;

	@Override
	public boolean handleInput(InputEvent e, int indicator) {
		return false;
	}

	public void setPet(HeroConfig pet) {
		AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		Skin skin = assets.getSkin();

		// A pet with no current level falls back to its first level entry, so the level list must
		// not be empty.
		HeroLevel heroLevel = pet.getCurrentLevel();
		if (heroLevel == null) {
			heroLevel = pet.levels.get(0);
		}
		// The avatar resource is found by looking up the level's rangeDamage value in resConfig.
		final ResInfo avatarInfo = profile.resConfig
				.get(heroLevel.rangeDamage);

		int prestige = profile.player.swordman.getPrestige();
		setUserObject(pet);
		avatar.setAvatar(skin.getDrawable(avatarInfo.avatar));
		levelLabel.setText(BattleHelper.getFormattedText("tip_lv",
				heroLevel.level));
		// The hp row shows computeEvolveCost, and the sword row below shows computeUpgradeCost,
		// both formatted as large numbers.
		hpLabel.setText(BattleHelper.formatLargeNumber(pet.computeEvolveCost()));
		damageLabel.setText(BattleHelper.formatLargeNumber(pet
				.computeUpgradeCost()));

		// The badge appears only while mode flag 1024 is set. It is looked up by the pet's
		// monsterId and dimmed unless the player has the unlock state for the badge's skillId.
		if (ModeFlags.hasFlag(1024)) {
			rockBadge.setVisible(true);
			PetSkill petSkill = profile.badges.get(pet.monsterId);
			rockBadge.setDrawable(skin.getDrawable(petSkill.icon));
			if (profile.player.hasUnlockState(petSkill.skillId)) {
				rockBadge.setDimmed(false);
			} else {
				rockBadge.setDimmed(true);
			}
		} else {
			rockBadge.setVisible(false);
		}

		// Example: with prestige 3 and unlockPrestige 5, the avatar is drawn gray. It is also gray
		// whenever the pet has no levels.
		avatar.highlighted = prestige < pet.unlockPrestige
				|| !pet.hasLevels();
	}
}
