/*
 * Moves each entity's offset by its velocity times the frame delta, clamping each axis to the
 * velocity's minimum and maximum.
 */
package com.privodex.game.system;

import com.artemis.Aspect;
import com.artemis.systems.EntityProcessingSystem;
import com.artemis.Entity;
import com.badlogic.gdx.math.MathUtils;
import com.privodex.game.core.Mappers;
import com.privodex.game.motion.ComponentVelocity;
import com.privodex.game.motion.Offset;

public class MovementSystem extends EntityProcessingSystem {
    public MovementSystem() {
        super(Aspect.getAspectForAll(Offset.class, ComponentVelocity.class));
    }

    @Override
    protected void process(Entity entity) {
        ComponentVelocity velocity = Mappers.velocity.get(entity);
        Offset offset = Mappers.offset.get(entity);
        // Example: offsetX 10, speedX 100 and delta 0.05 give 15; with maxX 12 the result is
        // clamped to 12.
        offset.offsetX = MathUtils.clamp(offset.offsetX + velocity.speedX * world.delta, velocity.minX, velocity.maxX);
        offset.offsetY = MathUtils.clamp(offset.offsetY + velocity.speedY * world.delta, velocity.minY, velocity.maxY);
    }
}
