/*
 * Shows one dragon skill in the dialog's list: icon, name, wrapped description, an unlock price
 * button and, for skill 2 only, an on/off toggle. setSkill stores the Hero and switches between
 * two looks. Unlocked shows white text and no price. Locked shows gray text, a lock icon over the
 * avatar and a price in fragments or diamonds. refresh repeats setSkill for the stored skill after
 * the profile changes. The lock icon and toggle are free actors rather than table cells, so layout
 * places them by hand after the cells are laid out.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.artifactui.PriceButton;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.game.data.Hero;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.ButtonWidget;

import java.text.NumberFormat;
import java.util.Locale;

class SkillRowPanel extends Table {

	Label descLabel;

	Image lockIcon;

	/**
	 * Set by setSkill. The unlock and toggle listeners read it, so setSkill must run before either
	 * can be clicked.
	 */
	Hero skill;

	final DragonInfoDialog owner;

	Label nameLabel;

	Image icon;

	ButtonWidget toggle;

	PriceButton unlockButton;

	public SkillRowPanel(DragonInfoDialog owner) {
		this.owner = owner;
		AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
		Skin skin = assets.getSkin();
		this.setBackground(UiUtils.createBackground(skin.newDrawable("skill_info_bg")));
		this.icon = new Image(skin.getDrawable("avatar_dragon_red"));
		this.add(this.icon).pad(10.0F, 25.0F, 10.0F, 0.0F);
		Table textTable = new Table();
		TextButtonStyle buttonStyle = new TextButtonStyle();
		buttonStyle.up = UiUtils.createBackground(skin.newDrawable("btn_lv_up"));
		buttonStyle.font = assets.getMediumFont();
		textTable.add(this.nameLabel = new Label(BattleHelper.getLocalizedText("text_copy_target"), assets.getMediumLabelStyle())).left();
		textTable.row();
		// Fixed 420 by 76 cell. With alignment 10 (top | left), long text wraps from the top-left
		// corner.
		textTable.add(this.descLabel = new Label("", assets.getMediumLabelStyle())).size(420.0F, 76.0F).padTop(6.0F);
		this.descLabel.setFontScale(0.7F);
		this.descLabel.setWrap(true);
		this.descLabel.setAlignment(10);
		this.add(textTable).top().padTop(5.0F).expand().fill().left();
		this.add(this.unlockButton = new PriceButton()).size(150.0F, 90.0F).padRight(30.0F).padLeft(10.0F);
		this.unlockButton.setCoinIcon(skin.getDrawable("fragment_golden"));
		this.unlockButton.setTitle(BattleHelper.getLocalizedText("text_unlock"));
		this.unlockButton.setPurpleBackground();
		this.unlockButton.addListener(new SkillRowUnlockListener(this));
		// ButtonStyle arguments are up, down and checked, so the toggle shows toggle_off normally
		// and toggle_on while checked, with no pressed image.
		ButtonStyle toggleStyle = new ButtonStyle(skin.getDrawable("toggle_off"), null, skin.getDrawable("toggle_on"));
		this.toggle = new ButtonWidget(toggleStyle);
		this.toggle.pack();
		// Hidden until setSkill finds an unlocked skill 2.
		this.toggle.setVisible(false);
		this.toggle.addListener(new ToggleSelectListener(this));
		// Added outside the cells so it can overlay the row at the position layout sets.
		this.addActor(this.toggle);
	}

	public void refresh() {
		this.setSkill(this.skill);
	}

	public void setSkill(Hero skill) {
		Skin skin = ServiceLocator.get().getInstance(AssetLoader.class).getSkin();
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		this.skill = skill;
		this.icon.setDrawable(skin.getDrawable(skill.icon));
		this.nameLabel.setText(BattleHelper.getLocalizedText(skill.name));
		this.descLabel.setText(BattleHelper.getLocalizedText(skill.desc));
		if(profile.player.hasUnlockState(skill.id)) {
			if(this.lockIcon != null) {
				this.lockIcon.setVisible(false);
			}

			this.unlockButton.setVisible(false);
			this.nameLabel.setColor(Color.WHITE);
			this.descLabel.setColor(Color.WHITE);
			// only skill 2 can be switched on and off
			if(skill.id == 2) {
				this.toggle.setVisible(true);
				// Checked (on) means the skill id is absent from naLinkIds, so a naLinkIds that
				// contains 2 shows the toggle off.
				this.toggle.setChecked(!profile.player.naLinkIds.contains(skill.id));
			} else {
				this.toggle.setVisible(false);
			}
		} else {
			// A locked skill never shows the toggle, including skill 2.
			this.toggle.setVisible(false);
			this.nameLabel.setColor(Color.GRAY);
			this.descLabel.setColor(Color.GRAY);
			if(this.lockIcon == null) {
				this.lockIcon = new Image(skin.getDrawable("icon_lock"));
				this.lockIcon.pack();
				this.addActor(this.lockIcon);
			}

			this.lockIcon.setVisible(true);
			this.unlockButton.setVisible(true);
			// A fragment price above zero takes precedence. Otherwise the diamond price and icon
			// show, so unlockFragment 0 with unlockDiamond 1500 reads x 1,500 next to the diamond
			// icon.
			this.unlockButton.setCoinIcon(skin.getDrawable(skill.unlockFragment > 0?"fragment_golden":"diamond"));
			this.unlockButton.setPrice("x " + NumberFormat.getInstance(Locale.US).format(skill.unlockFragment > 0?(long)skill.unlockFragment:(long)skill.unlockDiamond));
		}

	}

	/**
	 * Centers the lock over the avatar as the artifact panel does. The toggle sits 80 pixels left
	 * of the row's right edge and is centered vertically, so a 140-high row and a 40-high toggle
	 * give y 50.
	 */
	@Override
	public void layout() {
		super.layout();
		if(this.lockIcon != null && this.lockIcon.isVisible()) {
			this.lockIcon.setPosition(this.icon.getX() + (this.icon.getWidth() - this.lockIcon.getWidth()) / 2.0F, this.icon.getY() + (this.icon.getHeight() - this.lockIcon.getHeight()) / 2.0F);
		}

		if(this.toggle.isVisible()) {
			this.toggle.setPosition(this.getWidth() - this.toggle.getWidth() - 80.0F, (this.getHeight() - this.toggle.getHeight()) / 2.0F);
		}

	}
}
