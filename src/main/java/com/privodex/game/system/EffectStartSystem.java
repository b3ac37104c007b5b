/*
 * Calls the start hook of each entity's effect component every frame, with the world cast to the
 * engine type, the entity and the frame delta.
 */
package com.privodex.game.system;

import com.artemis.Aspect;
import com.artemis.Entity;
import com.artemis.systems.EntityProcessingSystem;
import com.privodex.game.core.Mappers;
import com.privodex.game.motion.ComponentEffect;

public class EffectStartSystem extends EntityProcessingSystem {
    public EffectStartSystem() {
        super(Aspect.getAspectForOne(ComponentEffect.class));
    }

    @Override
    protected void process(Entity entity) {
        Mappers.effect.get(entity).onStart((com.ecs.Engine) world, entity, world.delta);
    }
}
