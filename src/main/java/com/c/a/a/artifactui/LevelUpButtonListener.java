/*
 * Gives the level-up button press feedback by shrinking it to 90% around its centre on touch down
 * and restoring full size on touch up. While the button is disabled, touch down is refused, so no
 * shrink happens. Other listeners on the button still receive the event.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class LevelUpButtonListener extends ClickListener {
    final LevelUpButton button;

    LevelUpButtonListener(LevelUpButton levelUpButton) {
        super();
        button = levelUpButton;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int buttonCode) {
        if (this.button.disabled) {
            return false;
        }
        if (!super.touchDown(event, x, y, pointer, buttonCode)) return false;
        // The origin is reset on each press because the button's size can change between layouts.
        this.button.setOrigin(this.button.getWidth() / 2.0F, this.button.getHeight() / 2.0F);
        this.button.setScale(0.9F);
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int buttonCode) {
        this.button.setScale(1.0F);
        super.touchUp(event, x, y, pointer, buttonCode);
    }
}
