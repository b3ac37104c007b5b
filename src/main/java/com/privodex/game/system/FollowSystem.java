/*
 * Keeps each follower at its target's position plus a fixed offset, and deletes the follower once
 * the target is null or inactive.
 */
package com.privodex.game.system;

import com.artemis.Aspect;
import com.artemis.Entity;
import com.artemis.systems.EntityProcessingSystem;
import com.privodex.game.core.Mappers;
import com.privodex.game.motion.ComponentFollow;
import com.privodex.game.motion.Position;

public class FollowSystem extends EntityProcessingSystem {
    public FollowSystem() {
        super(Aspect.getAspectForAll(ComponentFollow.class, Position.class));
    }

    @Override
    protected void process(Entity entity) {
        ComponentFollow follow = Mappers.follow.get(entity);
        if (follow.target == null || !follow.target.isActive() ) {
            entity.deleteFromWorld();
            return;
        }
        Position position = Mappers.position.get(entity);
        // Example: a target at (100, 50) with offset (0, 20) places the follower at (100, 70).
        Position targetPosition = Mappers.position.get(follow.target);
        position.x = targetPosition.x + follow.offsetX;
        position.y = targetPosition.y + follow.offsetY;
    }
}
