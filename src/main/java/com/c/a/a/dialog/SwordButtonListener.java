/*
 * Click listener for the hero panel's big-sword button: plays the click sound, then asks the
 * panel's DialogManager to show the big-sword settings.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.MusicManager;

class SwordButtonListener extends ClickListener {
    final HeroPanel panel;

    SwordButtonListener(HeroPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        ServiceLocator.get().getInstance(MusicManager.class).playClickSound();
        panel.context.showBigSwordSetting();
    }
}
