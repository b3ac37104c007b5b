/*
 * Animates sprite colour for each entity with a blink component, driven by a timer that advances
 * by the world delta every frame. Mode 2 sets red to full and drives green and blue with |cos|, so
 * the sprite pulses toward red. Mode 4 drives alpha with |sin| until the duration passes, then
 * restores full alpha and removes the component.
 */
package com.privodex.game.system;

import com.artemis.Aspect;
import com.artemis.Entity;
import com.artemis.systems.EntityProcessingSystem;
import com.badlogic.gdx.math.MathUtils;
import com.privodex.game.core.Mappers;
import com.privodex.game.motion.ComponentBlink;
import com.privodex.game.motion.ComponentSprite;

public class BlinkSystem extends EntityProcessingSystem {
    public BlinkSystem() {
        super(Aspect.getAspectForAll(ComponentBlink.class));
    }

    @Override
    protected void process(Entity entity) {
        ComponentBlink blink = Mappers.blink.get(entity);
        // Elapsed time grows before the paused check, so the wave picks up at a later phase after
        // a pause.
        blink.elapsed += world.delta;
        if(blink.paused) {
            return;
        }
        ComponentSprite spriteComponent = Mappers.sprite.get(entity);
        switch(blink.mode) {
            case 2: {
                float alpha = Math.abs(MathUtils.cos((blink.elapsed * MathUtils.PI2) / blink.period));
                spriteComponent.red = 1f;
                spriteComponent.blue = alpha;
                spriteComponent.green = alpha;
                break;
            }
            case 4: {
                float alpha = Math.abs(MathUtils.sin((blink.elapsed * MathUtils.PI2) / blink.period));
                spriteComponent.alpha = alpha;
                if (blink.elapsed > blink.duration) {
                    spriteComponent.alpha = 1f;
                    entity.removeComponent(ComponentBlink.class).changedInWorld();
                }
                break;
            }
        }
    }
}
