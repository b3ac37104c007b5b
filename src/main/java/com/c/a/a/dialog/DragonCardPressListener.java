/*
 * Gives a DragonInfoCard press feedback: on touch down the card shrinks to 90% around its centre,
 * and on touch up it returns to full size. ClickListener still tracks the click itself.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** 点击的时候，缩放 */
class DragonCardPressListener extends ClickListener {
    final DragonInfoCard card;

    DragonCardPressListener(DragonInfoCard card) {
        this.card = card;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        card.setOrigin(card.getWidth() / 2.0f, card.getHeight() / 2.0f);
        card.setScale(0.9f);
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        card.setScale(1.0f);
        super.touchUp(event, x, y, pointer, button);
    }
}
