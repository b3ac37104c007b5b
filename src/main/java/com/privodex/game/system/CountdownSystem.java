package com.privodex.game.system;

import com.a.f;
import com.a.c.a_2;
import com.privodex.game.core.Mappers;
import com.privodex.game.motion.ComponentCountdown;

public class CountdownSystem extends a_2 {
    public CountdownSystem() {
        super(com.a.a_2.e(ComponentCountdown.class));
    }

    @Override
    protected void a(f entity, float accumulatedTime) {
        // remaining drops by each accumulated amount and is reported through i. j calls e() on the
        // entity.
        ComponentCountdown countdown = Mappers.countdown.a(entity);
        countdown.remaining -= accumulatedTime;
    }

    @Override
    protected float i(f entity) {
        ComponentCountdown countdown = Mappers.countdown.a(entity);
        return countdown.remaining;
    }

    @Override
    protected void j(f entity) {
        entity.e();
    }
}
