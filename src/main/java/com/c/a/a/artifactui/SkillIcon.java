/*
 * Skill image that records a selected flag; unselected icons are disabled and drawn at half alpha,
 * and selected ones are enabled at full alpha.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.privodex.game.widget.ScaledImage;

class SkillIcon extends ScaledImage {
	private boolean selected;
	final SkillInfoPanel owner;
	public SkillIcon(SkillInfoPanel owner, Drawable drawable) {
		super(drawable, Scaling.fit);
		this.owner = owner;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
		this.setDisabled(!selected);
		final Color color = this.getColor();
		color.a = selected?1:0.5f;
	}
}
