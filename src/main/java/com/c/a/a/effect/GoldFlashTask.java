/*
 * Runnable that posts event 1026 with gold on the event bus, then overwrites the injected battle
 * state's cooldown with the stored intensity, replacing any earlier value.
 */
package com.c.a.a.effect;

import com.badlogic.gdx.graphics.Color;
import com.c.a.a.battle.BattleState;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

class GoldFlashTask implements Runnable {private final float intensity;
    GoldFlashTask(float intensity) {
        this.intensity = intensity;
    }
    public void run() {
        EventBus eb = ServiceLocator.getInjector().getInstance(EventBus.class);
        eb.post(1026, Color.GOLD);
        BattleState s = ServiceLocator.getInjector().getInstance(BattleState.class);
        s.cooldown = intensity;
    }
}
