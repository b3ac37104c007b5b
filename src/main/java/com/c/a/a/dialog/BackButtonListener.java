package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.MusicManager;

/**
 * Plays the click sound and then calls showBattleBuff(). There is no other navigation here.
 */
class BackButtonListener extends ClickListener {
    final MainDialog owner;

    BackButtonListener(MainDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        ServiceLocator.getInjector().getInstance(MusicManager.class).playClickSound();
        this.owner.game.showBattleBuff();
    }
}
