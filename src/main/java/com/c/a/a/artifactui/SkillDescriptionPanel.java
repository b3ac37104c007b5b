/*
 * Lays out a skill row with an icon on the left and a name above a wrapped description on the
 * right. A mask, a lock icon and a learn hint are added as free children rather than cells. They
 * start hidden and are shown together when setLevel receives a positive level. layout places these
 * overlays after the table has positioned its cells.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.HitTarget;

public class SkillDescriptionPanel extends Table implements HitTarget {
	public SkillDescriptionPanel() {
		AssetLoader assets = ServiceLocator.injector().getInstance(AssetLoader.class);
		Skin skin = assets.getSkin();
		setBackground(UiUtils.fitDrawable(skin.newDrawable("skill_info_bg")));
		icon = new Image(skin.getDrawable("sk_icon1"), Scaling.fit);
		add(icon).size(80).center().padLeft(20);
		Table textGroup = new Table();
		textGroup.left();
		// Strong and the empty description are placeholders until setTitle and setDescription run.
		nameLabel = new Label("Strong", assets.getMediumLabelStyle());
		textGroup.add(nameLabel).left();
		textGroup.row();
		descLabel = new Label("", new Label.LabelStyle(assets.getMediumFont(), Color.WHITE));
		textGroup.add(descLabel).size(400, 90).padTop(5);
		// Alignment 10 puts wrapped lines at the top left of the fixed 400x90 area.
		descLabel.setAlignment(10);
		descLabel.setFontScale(0.6F);
		descLabel.setWrap(true);
		add(textGroup).expand().fill().padLeft(20).padTop(8);
		mask = new Image(skin.getDrawable("skill_info_mask"));
		// At 0.7 alpha the mask dims the row beneath it rather than hiding it.
		mask.getColor().a = 0.7F;
		lockIcon = new Image(skin.getDrawable("icon_lock"));
		lockIcon.pack();
		learnHint = new Label("Lv.30 Learn!", assets.getMediumLabelStyle());
		learnHint.setFontScale(0.8F);
		mask.setVisible(false);
		lockIcon.setVisible(false);
		learnHint.setVisible(false);
		addActor(mask);
		addActor(lockIcon);
		addActor(learnHint);
	}

	@Override
	public Rectangle getBounds() {
		return UiUtils.getBounds((Actor) this);
	}

	// A positive level locks the skill until that level is reached
	public void setLevel(int level) {
		this.level = level;
		// Zero and negative levels both hide the overlays.
		if (level <= 0) {
			mask.setVisible(false);
			lockIcon.setVisible(false);
			learnHint.setVisible(false);
		} else {
			mask.setVisible(true);
			lockIcon.setVisible(true);
			learnHint.setVisible(true);
			learnHint.setText(
					BattleHelper.getFormattedText("tip_learn_at_level", new Object[] { Integer.valueOf(level) }));
			// pack sizes the hint to its new text. layout reads that width to keep the hint
			// right-aligned, so the hint moves the next time the panel lays out.
			learnHint.pack();
		}
	}

	public void setNameColor(Color color) {
		nameLabel.setColor(color);
	}

	public void setIcon(Drawable drawable) {
		icon.setDrawable(drawable);
	}

	public void setTitle(String name) {
		nameLabel.setText(name);
	}

	@Override
	public boolean handleInput(InputEvent event, int pointer) {
		return false;
	}

	public void setDescription(String desc) {
		descLabel.setText(desc);
	}

	@Override
	public void layout() {
		// Cell layout runs first so the icon's final position is known before the lock icon is
		// centred on it.
		super.layout();
		mask.setBounds(0.0F, 0.0F, getWidth(), getHeight());
		float tx = icon.getX();
		float ty = icon.getY();
		lockIcon.setPosition(tx + (icon.getWidth() - lockIcon.getWidth()) / 2.0F,
				ty + (icon.getHeight() - lockIcon.getHeight()) / 2.0F);
		// Example: a 600x120 panel with a 150x30 hint puts the hint at (430, 80), 20 units from
		// the right and 10 from the top.
		learnHint.setPosition(getWidth() - learnHint.getWidth() - 20.0F,
				getHeight() - learnHint.getHeight() - 10.0F);
	}

	Image icon;
	Label nameLabel;
	Label descLabel;
	int level;
	Image mask;
	Image lockIcon;
	Label learnHint;
}
