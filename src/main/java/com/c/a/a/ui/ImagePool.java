/*
 * A libGDX Pool that makes a blank Image whenever it has none free; newObject delegates to
 * createImage, and the hud reference is only stored.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;

class ImagePool extends Pool {
    final BattleHud hud;

    ImagePool(BattleHud battleHud) {
        this.hud = battleHud;
    }

    protected Image createImage() {
        return new Image();
    }

    @Override
    protected Object newObject() {
        return createImage();
    }
}
