/*
 * Forwards every click, whatever its position, to the owning dialog's purchaseSwordSkill and does
 * nothing else.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class PanelCloseListener extends ClickListener {
    final MainDialog owner;

    PanelCloseListener(MainDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        this.owner.purchaseSwordSkill();
    }
}
