package com.privodex.game.system;

import com.a.a_2;
import com.a.f;
import com.a.c.b_2;
import com.privodex.game.core.Mappers;
import com.privodex.game.motion.ComponentEffect;

public class EffectStartSystem extends b_2 {
    public EffectStartSystem() {
        super(a_2.f(ComponentEffect.class));
    }

    @Override
    protected void i(f entity) {
        // Passes a and a.a to the effect's onStart unchanged.
        Mappers.effect.a(entity).onStart(a, entity, a.a);
    }
}
