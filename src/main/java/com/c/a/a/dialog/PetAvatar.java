/*
 * Framed avatar tile used inside each SkillCard of the pet slot picker. It shows a background with
 * a centered, fit-scaled image that can be swapped or hidden. An optional highlight shader is
 * applied only while this actor draws.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.shader.ShaderLib;
import com.privodex.game.security.UiUtils;

class PetAvatar extends Table {
	final PetSlotPickerDialog owner;
	Image image;
	boolean highlighted;

	public PetAvatar (PetSlotPickerDialog owner) {
		this.owner = owner;

		Skin skin = ServiceLocator.getInjector().getInstance(AssetLoader.class).getSkin();
		setBackground(skin.getDrawable("avatar_bg"));

		image = new Image(skin.getDrawable("avatar_dragon_red"), Scaling.fit);
		add(image).expand().center().pad(2);
		
		UiUtils.setupLayout(this);
	}

	/**
	 * A null drawable hides the image instead of clearing it, so the cell keeps its size and the
	 * previous drawable stays attached.
	 */
	public void setImage(Drawable orbDrawable) {
		if (orbDrawable == null) {
			image.setVisible(false);
		} else {
			image.setVisible(true);
			image.setDrawable(orbDrawable);
		}
	}
	
	@Override
	public void draw (Batch batch, float parentAlpha) {
		// Passing null afterwards returns the batch to its default shader, so the highlight does
		// not carry over to actors drawn later.
		if (highlighted) {
			batch.setShader(ShaderLib.highlightShader);
			super.draw(batch, parentAlpha);
			batch.setShader(null);
		} else {
			super.draw(batch, parentAlpha);
		}
	}
}
