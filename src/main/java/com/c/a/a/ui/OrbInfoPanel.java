/*
 * Lays out a card that describes one orb skill: its icon on the left, a green title with three orb
 * thumbnails, a cast line with ten stars, two time readouts and a wrapped description underneath.
 * The constructor builds every widget once with empty or placeholder text and keeps the ones that
 * change as fields. bind then refills them from a Skill, so RewardPanel.show can reuse the same
 * panel for each orb.
 */
package com.c.a.a.ui;

import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DragonConfig;
import com.game.data.Skill;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.DescriptionText;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;
import com.framework.core.service.ServiceLocator;
import com.framework.core.ui.ActorGrid;
import com.privodex.game.security.UiUtils;

/** Information panel for the selected orb. */
class OrbInfoPanel extends Table {
	final RewardPanel owner;
	Image orbIcon;
	/**
	 * One row of three thumbnail images; bind swaps their drawables to match the skill's orb list.
	 */
	ActorGrid thumbBar;
	/**
	 * Ten star images, of which bind shows only the first level.
	 */
	ActorGrid starRow;
	Label titleLabel;
	Label detailLabel;
	Label secondsLabel;
	Label durationLabel;
	Label descriptionLabel;

	public OrbInfoPanel(RewardPanel pOwner) {
		this.owner = pOwner;
		AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);
		Skin skin = assets.getSkin();

		Table body = new Table();
		pad(10, 10, 8, 10);
		// newDrawable returns a copy, so setting its minimum width to 418 leaves the skin's shared
		// drawable untouched.
		Drawable dBg = skin.newDrawable("orb_new_skill_bg");
		dBg.setMinWidth(418);
		setBackground(dBg);

		body.add(orbIcon = new Image(skin.getDrawable("orb_skill_bozang"))).size(89)
				.pad(15, 10, 8, 10).align(Align.topLeft);
		Table box = new Table();
		box.defaults().space(6);
		thumbBar = new ActorGrid(1, 3);
		thumbBar.setSpacing(5, 0);
		thumbBar.addActor(new Image(skin.getDrawable("orb_golden_thumb"), Scaling.fit));
		thumbBar.addActor(new Image(skin.getDrawable("orb_green_thumb"), Scaling.fit));
		thumbBar.addActor(new Image(skin.getDrawable("orb_fire_thumb"), Scaling.fit));
		starRow = new ActorGrid(1, 10);
		starRow.setSpacing(3, 0);
		for (int i = 0; i < 10; i++) {
			starRow.addActor(new Image(skin.getDrawable("ic_star_small"), Scaling.fit));
		}
		box.add(titleLabel = new Label("", assets.getMediumLabelStyle())).left().padTop(5);
		titleLabel.setColor(Color.valueOf("63db52"));
		box.add(thumbBar).expandX().right().size(60, 20).padRight(10);
		box.row();

		Table row;
		row = new Table();
		row.add(detailLabel = new Label("", assets.getMediumLabelStyle())).left();
		detailLabel.setFontScale(0.7f);
		detailLabel.setColor(Color.valueOf("63db52"));
		row.add(starRow).size(220, 20).padLeft(10);
		box.add(row).left().colspan(2);
		box.row();

		row = new Table();
		Label label;
		label = new Label("", assets.getMediumLabelStyle());
		row.add(label);
		label.setFontScale(0.6f);
		row.add(secondsLabel = new Label("00'30", assets.getMediumLabelStyle())).left().padLeft(5);
		secondsLabel.setFontScale(0.6f);
		// Empty cell, 60 wide, that spaces the two time readouts apart.
		row.add().width(60);
		label = new Label("", assets.getMediumLabelStyle());
		row.add(label);
		label.setFontScale(0.6f);
		row.add(durationLabel = new Label("00'30", assets.getMediumLabelStyle())).expandX().left().padLeft(5);
		durationLabel.setFontScale(0.6f);

		box.add(row).padRight(50).colspan(2).expandX().left();
		body.add(box).expandX().fillX();

		add(body).expandX().fillX();
		row();

		add(descriptionLabel = new Label("", assets.getMediumLabelStyle())).size(440, 80).center();
		descriptionLabel.setFontScale(0.6f);
		descriptionLabel.setWrap(true);
		descriptionLabel.setAlignment(Align.topLeft);
		UiUtils.register(this);
	}

	public void bind(Skill data) {
		AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);
		Skin skin = assets.getSkin();
		setUserObject(data);

		orbIcon.setDrawable(skin.getDrawable(data.icon));
		titleLabel.setText(BattleHelper.getLocalizedText(data.name));
		descriptionLabel.setText(DescriptionText.orbSkillDesc(data));
		detailLabel.setText(DescriptionText.orbCastDesc(data));

		// The int cast drops the fraction, so a chant time of 2.9 shows as 00'02.
		secondsLabel.setText(String.format("00'%02d", (int) data.chantDuration));
		// cd is split by 60 into two-digit parts: 95 gives 1 and 35, which shows as 01'35.
		int cd = data.cd / 60, cds = data.cd % 60;
		durationLabel.setText(String.format("%02d'%02d", cd, cds));

		SnapshotArray<Actor> chi = thumbBar.getChildren();
		// Each orb entry indexes DragonConfig.orbThumbNames, but only the existing thumbnails are
		// updated. With three images, a fourth entry is skipped, and a list shorter than three
		// leaves the remaining images as an earlier bind set them.
		for (int i = 0; i < data.orbs.length; i++) {
			if (i < chi.size) {
				Image img = (Image) chi.get(i);
				img.setDrawable(skin.getDrawable(DragonConfig.orbThumbNames[data.orbs[i]]));
			}
		}

		chi = starRow.getChildren();
		int levels = data.level;
		// Star i is visible only while i < level, so level 4 shows stars 0 to 3, zero or less
		// hides them all, and anything above 10 shows all ten.
		for (int i = 0; i < chi.size; i++) {
			Actor img = chi.get(i);
			img.setVisible(i < levels);
		}
	}
}
