/*
 * Handler for the skip label. It stops and disposes the intro music if it is playing, then posts
 * the same events as IntroTapListener: 1039 while mode flag 256 is unset, setting the flag, and
 * 1024 afterwards. Unlike a background tap, it does not wait for the text to finish.
 */
package com.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.ModeFlags;

class SkipClickListener extends ClickListener {
    final IntroWidget owner;

    SkipClickListener(IntroWidget introWidget) {
        this.owner = introWidget;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (owner.bgm.isPlaying()) {
            owner.bgm.stop();
            owner.bgm.dispose();
        }
        if (!ModeFlags.hasFlag(256)) {
            ModeFlags.addFlag(256);
            ServiceLocator.instance().getInstance(EventBus.class).post(1039, null);
        } else {
            ServiceLocator.instance().getInstance(EventBus.class).post(1024, null);
        }
    }
}
