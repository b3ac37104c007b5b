/*
 * Icon-and-caption slot that acts as a hit target and colours its caption to show highlight.
 * setHighlighted switches between two preset colours but does nothing while the slot is marked
 * selected, so a selected slot keeps its current colour and highlight flag.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.privodex.game.widget.ScaledImage;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.HitTarget;

class ItemSlot extends Table implements HitTarget {

	final TopBar screen;
	ScaledImage icon;
	Label label;
	boolean selected;
	boolean highlighted;
	
	/**
	 * Both colours are parsed from hex strings once per slot; the first marks a highlighted
	 * caption and the second an idle one.
	 */
	Color selectedColor = Color.valueOf("fbcb3e");
	Color idleColor = Color.valueOf("b1b1b1");
	
	public ItemSlot(TopBar screen, Drawable iconDrawable, String caption) {
		this.screen = screen;
		
		AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
		
		add(icon = new ScaledImage(iconDrawable, Scaling.fit)).size(30).padRight(6);
		add(label = new Label(caption, assets.getMediumLabelStyle())).size(120, 40);
		
		label.setAlignment(Align.left);
		label.setFontScale(0.9f);
		
		UiUtils.register(this);
	}
	
	@Override
	public Rectangle getBounds() {
		return UiUtils.getBounds((Actor) this);
	}

	@Override
	public boolean handleInput(InputEvent event, int keycode) {
		// Returning false leaves key events to other handlers.
		return false;
	}

	public void setHighlighted(boolean value) {
		if (!selected) {
			highlighted = value;
			label.setColor(value ? selectedColor: idleColor);
		}
	}
}
