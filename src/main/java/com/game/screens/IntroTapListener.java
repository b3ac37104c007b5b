/*
 * Tap handler on the intro background that ignores taps until the widget's text has fully
 * appeared.
 */
package com.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.ModeFlags;

class IntroTapListener extends ClickListener {
    final IntroWidget owner;

    IntroTapListener(IntroWidget introWidget) {
        this.owner = introWidget;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (owner.finished) {
            // Flag 256 lives in ModeFlags, which SkipClickListener also checks, so whichever
            // listener fires first posts 1039 and sets it, and later clicks post 1024.
            if (!ModeFlags.hasFlag(256)) {
                ModeFlags.addFlag(256);
                ServiceLocator.instance().getInstance(EventBus.class).post(1039, null);
            } else {
                ServiceLocator.instance().getInstance(EventBus.class).post(1024, null);
            }
        }
    }
}
