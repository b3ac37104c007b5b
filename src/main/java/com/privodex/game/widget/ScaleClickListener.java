/*
 * Adds a press effect to its button: touch down scales the button to 90% around its centre, and
 * touch up restores full size and turns transform off again.
 */
package com.privodex.game.widget;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ScaleClickListener extends ClickListener {
    final ScaleButton owner;

    ScaleClickListener(ScaleButton owner) {
        this.owner = owner;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Only a press that the base listener accepts triggers the shrink.
        if (!super.touchDown(event, x, y, pointer, button)) return false;
        owner.setOrigin(owner.getWidth() / 2f, owner.getHeight() / 2f);
        // A group applies its scale when drawn only while transform is on.
        owner.setTransform(true);
        owner.setScale(0.9f);
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        owner.setScale(1f);
        owner.setTransform(false);
        super.touchUp(event, x, y, pointer, button);
    }
}
