/*
 * One list row: an "n." index label followed by a left-aligned description label that takes the
 * remaining width. setSelected records the flag and colors both labels with EpicArtifactCard's
 * gold or gray color. ArtifactSkillPanel fills valueLabel directly.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;

class SkillSlot extends Table {
	Label indexLabel;
	Label valueLabel;
	Image checkIcon;
	final EpicArtifactCard owner;
	/**
	 * This holds the value of the last setSelected call.
	 */
	boolean selected;
	
	public SkillSlot(EpicArtifactCard owner) {
		super();
		this.owner = owner;
		AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
		
		indexLabel = new Label("", assets.getMediumLabelStyle());
		indexLabel.setFontScale(0.8f);
		
		valueLabel = new Label("", assets.getMediumLabelStyle());
		valueLabel.setFontScale(0.8f);
		valueLabel.setAlignment(Align.left);
		// Created but not added to the layout; only its visibility is toggled
		checkIcon = new Image(assets.getSkin().getDrawable("ic_right"), Scaling.fit);
		
		
		add(indexLabel);
		add(valueLabel).left().padLeft(4f).expandX();
	}
	
	public void setIndex(int index) {
		// The index is rendered with a trailing dot, so 3 becomes "3.".
		indexLabel.setText(String.format("%d.", index));
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
		// Both labels share one color, so a row reads as wholly unlocked or wholly locked.
		indexLabel.setColor(selected ? EpicArtifactCard.goldColor : EpicArtifactCard.grayColor);
		valueLabel.setColor(selected ? EpicArtifactCard.goldColor : EpicArtifactCard.grayColor);
		
		checkIcon.setVisible(selected);
	}
}
