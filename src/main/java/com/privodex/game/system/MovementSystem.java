package com.privodex.game.system;

import com.a.a_2;
import com.a.c.b_2;
import com.a.f;
import com.badlogic.gdx.math.MathUtils;
import com.privodex.game.core.Mappers;
import com.privodex.game.motion.ComponentVelocity;
import com.privodex.game.motion.Offset;

public class MovementSystem extends b_2 {
    public MovementSystem() {
        super(a_2.e(Offset.class, ComponentVelocity.class));
    }

    @Override
    protected void i(f entity) {
        ComponentVelocity velocity = Mappers.velocity.a(entity);
        Offset offset = Mappers.offset.a(entity);
        // Each axis advances by speed times a.a and is clamped to its min and max. For example,
        // offset 9, speed 4, a.a 0.5 and max 10 gives 10.
        offset.offsetX = MathUtils.clamp(offset.offsetX + velocity.speedX * a.a, velocity.minX, velocity.maxX);
        offset.offsetY = MathUtils.clamp(offset.offsetY + velocity.speedY * a.a, velocity.minY, velocity.maxY);
    }
}
