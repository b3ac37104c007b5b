package com.ralterix.ui;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.framework.core.service.ServiceLocator;

/**
 * One swordsman skill entry of UpgradePanel: icon on the left, name above a wrapped description
 * on the right, over the card's own background. PanelClickListener opens the skill on a click.
 */
class SkillCard extends Table {
	final UpgradePanel owner;
	Image icon;
	Label nameLabel;
	Label descLabel;

	SkillCard(UpgradePanel owner, Drawable iconDrawable, Drawable background, String name, String desc) {
		this.owner = owner;
		AssetLoader al = ServiceLocator.instance().getInstance(AssetLoader.class);
		setBackground(background);
		setTouchable(Touchable.enabled);

		add(icon = new Image(iconDrawable, Scaling.fit)).size(90).pad(10).padLeft(20);

		Table text = new Table();
		text.add(nameLabel = new Label(name, al.getMediumLabelStyle())).left();
		nameLabel.setFontScale(0.9f);
		text.row();
		text.add(descLabel = new Label(desc, al.getMediumLabelStyle())).width(400).left().padTop(5);
		descLabel.setWrap(true);
		descLabel.setAlignment(Align.topLeft);
		descLabel.setFontScale(0.7f);
		add(text).expandX().fillX().left().padLeft(10);
	}
}
