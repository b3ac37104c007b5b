/*
 * Closes the hud's summon tip when a touch lands outside popupBounds. Because it is installed as a
 * capture listener, it runs before the touched child. It then passes the touch on to the normal
 * gesture handling.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

class TouchOutsideListener extends ActorGestureListener {
    final BattleHud hud;

    TouchOutsideListener(BattleHud battleHud) {
        this.hud = battleHud;
    }

    @Override
    public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (this.hud.isTipVisible() && !this.hud.popupBounds.contains(x, y)) {
            this.hud.hideTip();
        }
        super.touchDown(event, x, y, pointer, button);
    }
}
