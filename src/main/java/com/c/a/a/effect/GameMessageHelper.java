/*
 * Posts message 40 through the engine's EventDispatchSystem after a purchase, but only for the
 * entity held in GameState.trackedEntity.
 */
package com.c.a.a.effect;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.GameState;
import com.c.a.a.system.MessageEvent;
import com.privodex.game.system.EventDispatchSystem;

public class GameMessageHelper {
    public final static void notifyBuyDone(int genre, int techType, Engine factory, Entity fantasyModel, String resourceSign) {
        // only the tracked entity triggers the event
        if (fantasyModel != null && fantasyModel.isActive() && fantasyModel == GameState.trackedEntity) {
            factory.getSystem(EventDispatchSystem.class).dispatch(MessageEvent.of(40));
        }
    }
}
