/*
 * Pet card in PetSlotPickerDialog: a PetAvatar beside a panel with a level line, two stat rows and
 * a badge. bind fills the card from a HeroConfig and stores that config as the user object that
 * PetSlotClickListener reads. Because the dialog's pool reuses cards, bind overwrites every
 * element it shows. PressScaleListener shrinks the card while it is pressed.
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
import com.game.data.HeroConfig;
import com.game.data.HeroLevel;
import com.game.data.ResInfo;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.ScaledImage;
import com.privodex.game.widget.HitTarget;
import com.privodex.game.security.UiUtils;

class SkillCard extends Table implements HitTarget {
	final PetSlotPickerDialog owner;
	PetAvatar avatar;
	
	Label levelLabel, hpLabel, damageLabel;
	ScaledImage badge;
	
	public SkillCard(PetSlotPickerDialog owner) {
		this.owner = owner;
		
		AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);
		Skin skin = assets.getSkin();

		setBackground(UiUtils.wrapDrawable(skin.newDrawable("skill_info_bg")));
		
		avatar = new PetAvatar(owner);
		add(avatar).size(77, 63).center().padLeft(15);
		
		Table hpdmg = new Table();
		hpdmg.setBackground(UiUtils.wrapDrawable(skin.newDrawable("hpdmg_bg")));
		
		// Each row starts with an empty 40-unit column and ends with an expanding empty cell,
		// which keeps the content left-aligned behind a fixed indent.
		hpdmg.add().width(40);
		
		// Placeholder text only; bind replaces it.
		levelLabel = new Label("Lv. 10", assets.getMediumLabelStyle());
		hpdmg.add(levelLabel).colspan(2).left().padLeft(10);
		levelLabel.setFontScale(.7f);
		hpdmg.add().expandX();
		hpdmg.row();
		
		hpdmg.add().width(40);
		hpdmg.add(new Image(skin.getDrawable("hp"), Scaling.fit)).size(30);
		
		hpLabel = new Label("1980", assets.getMediumLabelStyle());
		hpdmg.add(hpLabel).padLeft(15);
		hpLabel.setFontScale(0.6f);
		hpdmg.add().expandX();
		hpdmg.row();

		hpdmg.add().width(40);
		hpdmg.add(new Image(skin.getDrawable("sword_icon"), Scaling.fit)).size(30).padLeft(10);
		
		damageLabel = new Label("250", assets.getMediumLabelStyle());
		hpdmg.add(damageLabel).padLeft(15);
		damageLabel.setFontScale(0.6f);
		hpdmg.add().expandX();
		
		add(hpdmg).expand().fill().pad(10);
		
		// The badge is added as a free child of the panel, so its fixed position and size place it
		// rather than the table cells.
		hpdmg.addActor(badge = new ScaledImage(skin.getDrawable("badge_ic_rock"), Scaling.fit));
		badge.setSize(50, 50);
		badge.setPosition(170, 20);
		
		// Transform must be on for the scale set by PressScaleListener to affect how the card and
		// its children are drawn.
		setTransform(true);
		addListener(new PressScaleListener(this));

		UiUtils.setupLayout(this);
	}

	@Override
	public Rectangle getBounds () {
		return UiUtils.getStageBounds(this);
	}

	public void bind (HeroConfig petInfo) {
		AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);
		GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
		Skin skin = assets.getSkin();
		
		HeroLevel level = petInfo.getCurrentLevel();
		// Falls back to the first level when none is current, so levels must not be empty here.
		if (level == null) {
			level = petInfo.levels.get(0);
		}
		// The ResInfo is looked up by the level's rangeDamage value and supplies the avatar
		// drawable name.
		ResInfo resInfo = profile.resConfig.get(level.rangeDamage);

		setUserObject(petInfo);
		
		avatar.setImage(skin.getDrawable(resInfo.avatar));
		levelLabel.setText(BattleHelper.getFormattedText("tip_lv", level.level));
		hpLabel.setText(BattleHelper.getLocalizedText(petInfo.computeEvolveCost()));
		damageLabel.setText(BattleHelper.getLocalizedText(petInfo.computeUpgradeCost()));
		
		// Badges show only while mode flag 1024 is set. The icon comes from profile.badges by pet
		// id and is dimmed when the player lacks that badge's skill.
		if (ModeFlags.hasFlag(1024)) {
			badge.setVisible(true);
			
			PetSkill badgeInfo = profile.badges.get(petInfo.monsterId);
			badge.setDrawable(skin.getDrawable(badgeInfo.icon));
			badge.setDimmed(!profile.player.hasBadge(badgeInfo.skillId));
		} else {
			badge.setVisible(false);
		}
	}

	@Override
	public boolean handleInput (InputEvent event, int keyCode) {
		return false;
	}
}
