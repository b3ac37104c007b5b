package com.privodex.game.system;

import com.a.a_2;
import com.a.f;
import com.a.c.b_2;
import com.badlogic.gdx.math.MathUtils;
import com.privodex.game.core.Mappers;
import com.privodex.game.motion.ComponentBlink;
import com.privodex.game.motion.ComponentSprite;

public class BlinkSystem extends b_2 {
    public BlinkSystem() {
        super(a_2.e(ComponentBlink.class));
    }

    @Override
    protected void i(f entity) {
        ComponentBlink blink = Mappers.blink.a(entity);
        // Time keeps accumulating while paused, so the phase continues as if never paused.
        blink.elapsed += a.a;
        if(blink.paused) {
            return;
        }
        ComponentSprite spriteComponent = Mappers.sprite.a(entity);
        switch(blink.mode) {
            case 2: {
                // Mode 2 tints toward red, with green and blue following |cos|. For example,
                // period 1 at elapsed 0.25 gives 0.
                float alpha = Math.abs(MathUtils.cos((blink.elapsed * MathUtils.PI2) / blink.period));
                spriteComponent.red = 1f;
                spriteComponent.blue = alpha;
                spriteComponent.green = alpha;
                break;
            }
            case 4: {
                float alpha = Math.abs(MathUtils.sin((blink.elapsed * MathUtils.PI2) / blink.period));
                spriteComponent.alpha = alpha;
                // After duration, alpha is restored to 1 and d() is called on the blink component.
                if (blink.elapsed > blink.duration) {
                    spriteComponent.alpha = 1f;
                    entity.a(ComponentBlink.class).d();
                }
                break;
            }
        }
    }
}
