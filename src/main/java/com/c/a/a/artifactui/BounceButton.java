/*
 * Text button with its label font scaled to 0.8 that can play a short squash animation, shrinking
 * to 70% around its center and springing back.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.privodex.game.widget.TextButtonWidget;

class BounceButton extends TextButtonWidget {
	final OrbSkillPanel owner;

    public BounceButton(OrbSkillPanel owner, String text, TextButtonStyle style) {
        super(text, style);
        this.owner = owner;
        this.getLabel().setFontScale(0.8F);
    }

    public void playBounce() {
    	// Scaling happens around the origin, so it is centered from the current size; transform
    	// must be on for a scene2d group to draw scaled.
    	this.setOrigin(this.getWidth() / 2.0F, this.getHeight() / 2.0F);
    	this.setTransform(true);
    	// Clearing first lets a repeated call restart the bounce from full size instead of
    	// stacking sequences.
    	this.clearActions();
    	Action bounce = Actions.sequence(
    			Actions.scaleTo(1.0F, 1.0F),
    			Actions.scaleTo(0.7F, 0.7F, 0.2F, Interpolation.pow5Out), 
    			Actions.scaleTo(1.0F, 1.0F, 0.2F, Interpolation.pow5Out));
    	this.addAction(bounce);
    }
}
