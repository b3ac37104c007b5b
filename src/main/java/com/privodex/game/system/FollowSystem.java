package com.privodex.game.system;

import com.a.a_2;
import com.a.f;
import com.a.c.b_2;
import com.privodex.game.core.Mappers;
import com.privodex.game.motion.ComponentFollow;
import com.privodex.game.motion.Position;

public class FollowSystem extends b_2 {
    public FollowSystem() {
        super(a_2.e(ComponentFollow.class, Position.class));
    }

    @Override
    protected void i(f entity) {
        ComponentFollow follow = Mappers.follow.a(entity);
        // A null target, or one whose a is -1, makes this entity call e() and skip positioning.
        if (follow.target == null || follow.target.a == -1 ) {
            entity.e();
            return;
        }
        Position position = Mappers.position.a(entity);
        Position targetPosition = Mappers.position.a(follow.target);
        // Copies the target position plus offset on every pass, with no smoothing.
        position.x = targetPosition.x + follow.offsetX;
        position.y = targetPosition.y + follow.offsetY;
    }
}
