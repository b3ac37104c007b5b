/*
 * Gives a ClaimButton press feedback: it shrinks to 90% around its center while held and returns
 * to full size on release. While the button's selected flag is set, a press is consumed without
 * shrinking.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ClaimPressListener extends ClickListener {
    final ClaimButton target;
    ClaimPressListener(ClaimButton target) {
        this.target = target;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Returning true still claims the touch, so the release reaches touchUp, which resets the
        // scale to 1.
        if (target.selected) {
            return true;
        }
        if (!super.touchDown(event, x, y, pointer, button)) return false;
        target.setOrigin(target.getWidth() / 2, target.getHeight() / 2);
        target.setScale(0.9f);
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        target.setScale(1);
        super.touchUp(event, x, y, pointer, button);
    }
}
