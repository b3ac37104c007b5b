/*
 * Draws a back image filling the widget and a smaller image that rotates continuously in its upper
 * part; act turns the small image each frame, and layout sizes it and sets its rotation origin.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.widget.HitTarget;
import com.privodex.game.security.UiUtils;

public class SpinningIcon extends WidgetGroup implements HitTarget {
	Image spinningImage;
	Image backImage;
	public SpinningIcon(Drawable spinIcon, Drawable backIcon){
		spinningImage = new Image(spinIcon, Scaling.fit);
		backImage = new Image(backIcon, Scaling.fit);
		addActor(spinningImage);
		// backImage is added second, so it draws over the spinning image.
		addActor(backImage);
		UiUtils.register(this);
		BattleHelper.addClickListener(this);
	}
	@Override
	public Rectangle getBounds() {
		
		return UiUtils.getBounds(this);
	}

	@Override
	public boolean handleInput(InputEvent event, int type) {

		return false;
	}
	
	@Override
	public void act(float delta){
		super.act(delta);
		// Turns 180 degrees per second clockwise; at a delta of 0.016 that is about 2.9 degrees
		// per frame.
		spinningImage.setRotation(spinningImage.getRotation() - delta*180);
	}
	@Override
	public float getPrefHeight () {
		return Math.max(spinningImage.getPrefHeight(),backImage.getPrefHeight());
	}
	@Override
	public float getPrefWidth () {
		return Math.max(spinningImage.getPrefWidth(),backImage.getPrefWidth());
	}
	@Override
	public void layout () {
		float width = this.getWidth();
		float height = this.getHeight();
		// For a 100 by 120 widget, the spinner is 50 square at x 25, y 36.
		float spinSize = width*0.5f;
		float spinX = (width-spinSize)*0.5f;
		float spinY = height*0.3f;
		
		backImage.setBounds(0, 0, width, height);
		spinningImage.setBounds(spinX, spinY, spinSize, spinSize);
		// With the origin at the spinner's centre it rotates in place rather than about its
		// corner.
		spinningImage.setOrigin(spinSize/2, spinSize/2);
		setOrigin(width/2, height/2);
    }
}
