/*
 * Handles a tap on a hero slot's avatar, label or bars. If the slot holds HeroLevel data and its
 * avatar is selected, it dispatches message 16 carrying the hero's primaryDamage and records a
 * stat event.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameController;
import com.game.data.HeroLevel;
import com.game.pet.stats.StatTracker;
import com.c.a.a.system.MessageEvent;

class SlotClickListener extends ClickListener {
    final HeroSlot slot;

    SlotClickListener(HeroSlot slot) {
        this.slot = slot;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        HeroLevel data = (HeroLevel) slot.getUserObject();
        if (data == null) {
            return;
        }
        // The avatar is selected only after setSpProgress received 100 or more, so taps before
        // that do nothing.
        if (!slot.avatar.isSelected()) {
            return;
        }
        MessageEvent me = MessageEvent.of(16);
        // The primaryDamage value goes in the timestamp field and is also passed to the tracker.
        me.timestamp = data.primaryDamage;
        ServiceLocator.injector().getInstance(GameController.class).systemRegistry.dispatch(me);

        StatTracker statTracker = ServiceLocator.injector().getInstance(StatTracker.class);
        statTracker.track(7, data.primaryDamage, 0, 0);
    }
}
