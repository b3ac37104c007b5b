/*
 * Shows a dragon's talent skill inside a dragon detail dialog: icon, title, description, badge
 * image, a preview button and a floating tag label. The constructor builds the widgets with
 * placeholder content, and updateSkill fills them for a given dragon from the profile's skill and
 * badge tables. Badge clicks go to SkillPreviewListener and preview button clicks go to
 * BadgeClickListener, and both reach back through owner. layout() places the tag by hand after the
 * table layout has run.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.game.data.HeroConfig;
import com.game.data.AttackSkillInfo;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.DescriptionText;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.TextButtonWidget;
import com.privodex.game.widget.ActionButton;
import com.privodex.game.widget.ScaledImage;

class SkillInfoPanel extends Table {
	/**
	 * The listeners use the owning dialog to reach the current dragon, its info panel and the
	 * outer owner.
	 */
	final DragonDetailDialog owner;
	Image icon;
	Label titleLabel;
	Label descLabel;
	ScaledImage badge;
	Label bonusLabel;
	ActionButton previewButton;

	public SkillInfoPanel(DragonDetailDialog panel) {
		this.owner = panel;

		AssetLoader assets = ServiceLocator.getInjector().getInstance(
				AssetLoader.class);
		Skin skin = assets.getSkin();

		setBackground(UiUtils.wrapDrawable(skin.newDrawable("skill_info_bg")));

		// The placeholder icon and the "Hell fire" title stay until updateSkill replaces them.
		this.add(icon = new Image(skin.getDrawable("sk_icon1"))).pad(10)
				.size(80).padLeft(30);

		Table infoTable = new Table();
		infoTable.add(titleLabel = new Label("Hell fire", assets
				.getMediumLabelStyle()));
		titleLabel.setFontScale(0.9f);
		// This empty expanding cell pushes the title to the left of the first row.
		infoTable.add().expandX().left().padLeft(10);
		infoTable.row();
		infoTable.add(descLabel = new Label("", assets.getMediumLabelStyle()))
				.width(580).colspan(2).left();
		descLabel.setAlignment(Align.topLeft);
		descLabel.setWrap(true);
		descLabel.setFontScale(0.6f);

		this.add(infoTable).padLeft(10).expandX().fillX();

		badge = new ScaledImage(skin.getDrawable("badge_ic_billy"),
				Scaling.fit);
		badge.addListener(new SkillPreviewListener(this));
		this.add(badge).size(79).padRight(20);

		LabelStyle tipLabelStyle = new LabelStyle(assets.getMediumFont(),
				Color.WHITE);
		tipLabelStyle.background = skin.newDrawable("talnet_skill_deco");
		tipLabelStyle.background.setLeftWidth(18);
		tipLabelStyle.background.setRightWidth(10);
		tipLabelStyle.background.setTopHeight(6);
		tipLabelStyle.background.setBottomHeight(6);
		tipLabelStyle.fontColor = Color.valueOf("f7cc1f");

		this.bonusLabel = new Label(BattleHelper.getLocalizedText("text_talent_skill"),
				tipLabelStyle);
		bonusLabel.setSize(190, 24);
		bonusLabel.setFontScale(0.7f);
		// The tag is added as a free actor rather than a cell, so the table ignores it and
		// layout() must position it.
		addActor(bonusLabel);

		TextButtonStyle previewButtonStyle = new TextButtonStyle();
		previewButtonStyle.font = assets.getMediumFont();
		previewButtonStyle.up = UiUtils.wrapDrawable(skin.newDrawable("btn_lv_up"));
		previewButtonStyle.disabled = UiUtils.wrapDrawable(skin.newDrawable("btn_bg_gray"));
		previewButtonStyle.fontColor = Color.valueOf("f7cc1f");

		this.previewButton = new TextButtonWidget(BattleHelper.getLocalizedText("text_preview"),
				previewButtonStyle);
		previewButton.getLabel().setFontScale(0.8f);
		previewButton.addListener(new BadgeClickListener(this));
		this.add(previewButton).size(183, 54).bottom().padRight(10).padBottom(6);
	}

	public void updateSkill(HeroConfig dragon) {
		GameProfile gameData = ServiceLocator.getInjector().getInstance(
				GameProfile.class);
		Skin skin = ServiceLocator.getInjector().getInstance(
				AssetLoader.class).getSkin();

		// The skill comes from attackSkills keyed by the dragon's talentSkill, and the badge from
		// badges keyed by its monsterId.
		AttackSkillInfo skill = gameData.attackSkills.get(dragon.talentSkill);
		PetSkill badge = gameData.badges.get(dragon.monsterId);

		icon.setDrawable(skin.getDrawable(skill.icon));
		// Owning this badge switches to the title key formed by the skill name plus "_advance",
		// formatted with another localized text, and passes true to talentDesc.
		if (gameData.player.hasBadge(badge.skillId)) {
			titleLabel.setText(BattleHelper.getFormattedText(
					skill.name + "_advance",
					BattleHelper.getLocalizedText("text_aoyi")));
			descLabel.setText(DescriptionText.talentDesc(skill, badge,
					true));
		} else {
			titleLabel.setText(BattleHelper.getLocalizedText(skill.name));
			descLabel.setText(DescriptionText.talentDesc(skill, badge,
					false));
		}

		// The badge image is hidden while the player owns no badges at all. Once any badge is
		// owned it shows, greyed unless this dragon's badge is owned.
		if (gameData.player.badges.size > 0) {
			this.badge.setVisible(true);
			this.badge.setGray(!gameData.player.hasBadge(badge.skillId));
			this.badge.setDrawable(skin.getDrawable(badge.icon));
		} else {
			this.badge.setVisible(false);
		}
	}

	@Override
	public void layout() {
		// super.layout() runs first so that getWidth and getHeight hold the final size. With a 900
		// by 120 panel and the 190 by 24 tag, the tag lands at (710, 84): flush right and 12 below
		// the top.
		super.layout();
		bonusLabel.setPosition(getWidth() - bonusLabel.getWidth(),
				getHeight() - bonusLabel.getHeight() - 12);
	}
}
