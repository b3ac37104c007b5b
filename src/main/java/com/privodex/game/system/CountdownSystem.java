/*
 * Deletes each entity that has a countdown component once its remaining time runs out, using the
 * delayed-processing base class to track time.
 */
package com.privodex.game.system;

import com.artemis.Entity;
import com.artemis.systems.DelayedEntityProcessingSystem;
import com.privodex.game.core.Mappers;
import com.privodex.game.motion.ComponentCountdown;

public class CountdownSystem extends DelayedEntityProcessingSystem {
    public CountdownSystem() {
        super(com.artemis.Aspect.getAspectForAll(ComponentCountdown.class));
    }

    @Override
    protected void processDelta(Entity entity, float accumulatedTime) {
        ComponentCountdown countdown = Mappers.countdown.get(entity);
        // The base class passes in the time accumulated since the last pass, so subtracting it
        // keeps remaining consistent with getRemainingDelay.
        countdown.remaining -= accumulatedTime;
    }

    @Override
    protected float getRemainingDelay(Entity entity) {
        ComponentCountdown countdown = Mappers.countdown.get(entity);
        return countdown.remaining;
    }

    @Override
    protected void processExpired(Entity entity) {
        entity.deleteFromWorld();
    }
}
