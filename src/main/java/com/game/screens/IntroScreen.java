/*
 * Scene holding the intro widget. Each time it is shown, it sets mode flag 64 and posts event 1033
 * with no payload on the EventBus.
 */
package com.game.screens;

import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.engine.base.scene.Scene;
import com.c.a.a.assets.ModeFlags;

public class IntroScreen extends Scene {
    IntroWidget content;

    public IntroScreen() {
        content = new IntroWidget(this);
        addActor(content);
    }

    @Override
    public void onShow() {
        super.onShow();
        ModeFlags.addFlag(64);
        ServiceLocator.instance().getInstance(EventBus.class).post(1033, null);
    }
}
