/*
 * Drives the progress value that SpriteRenderer uses to fade timed text; entities whose duration
 * is -1 are left untouched.
 */
package com.c.a.a.battle2;

import com.artemis.Aspect;
import com.artemis.Entity;
import com.ecs.systems.IteratingSystem;
import com.privodex.game.core.Mappers;
import com.privodex.game.motion.Position;
import com.privodex.game.motion.TextComponent;

/** Advances timed text entities and removes them once their duration has elapsed. */
public class TimedSystem extends IteratingSystem {
    public TimedSystem() {
        super(Aspect.getAspectForAll(TextComponent.class, Position.class));
    }

    @Override
    protected void updateEntity(Entity entity) {
        TextComponent text = Mappers.textMapper.get(entity);
        if (text.duration != -1) {
            text.elapsed += engine.delta;
            // Example: duration 2 with frames of 0.5 s gives progress 0.25, 0.5, 0.75, then 1.0,
            // when the entity is deleted.
            text.progress = text.elapsed / text.duration;
            if (text.progress >= 1) {
                entity.deleteFromWorld();
            }
        }
    }
}
