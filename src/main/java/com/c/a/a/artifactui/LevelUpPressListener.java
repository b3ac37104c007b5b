/*
 * Gives a LevelUpBadge press feedback by scaling it to 90% around its center while held. An active
 * badge swallows the press without scaling.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class LevelUpPressListener extends ClickListener {
    final LevelUpBadge badge;
    LevelUpPressListener(LevelUpBadge badge) {
        this.badge = badge;
    }
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (badge.active) {
            return true;
        }
        if (!super.touchDown(event, x, y, pointer, button)) return false;
        // Transform is on only while the badge is pressed, because a Table drawn without transform
        // ignores its scale. touchUp turns it off again after restoring scale 1.
        badge.setTransform(true);
        badge.setOrigin(badge.getWidth() / 2, badge.getHeight() / 2);
        badge.setScale(0.9f);

        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        badge.setScale(1);
        badge.setTransform(false);

        super.touchUp(event, x, y, pointer, button);
    }
}
