/*
 * Fire overlay for a burning actor, built on EffectSkill. createEffect supplies the fire sprite,
 * and updateEffect spins it, fades it out over the last half second and reports expiry once offset
 * passes delay.
 */
package com.c.a.a.buff;

import com.badlogic.gdx.math.Interpolation;
import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;

/**
 * 灼烧效果
 */

public class BurnEffect extends EffectSkill {
    public static final int TYPE_ID = TypeIds.next();

    public BurnEffect() {
        type = TYPE_ID;
    }

    @Override
    public Entity createEffect(Engine engine, Entity sprite) {
        return EntityFactory.createSizedSprite(engine, -1000, -1000, "fx_body_fire", 70, 68, 34);
    }

    @Override
    public void setup(Engine engine, Entity self, Effect source) {
        offset = 0;
    }

    @Override
    public boolean updateEffect(Engine engine, Entity effect, float dt) {
        offset += dt;

        // Sprite changes are skipped when the handle is null or inactive, but the timer still
        // advances.
        if (effectHandle != null && effectHandle.isActive()) {
            ComponentSprite comp = ResourceRegistry.sprite.get(effectHandle);

            // Spin the fire
            comp.rotation = comp.rotation + 240 * dt;

            float animationTime = 0.5f;
            // Fade window: with delay 3 and offset 2.75, ratio is 0.25 / 0.5 = 0.5 and pow2Out
            // gives alpha 0.75; the max keeps ratio at 0 once offset passes delay.
            if (offset + animationTime > delay) {
                float ratio = Math.max(0, delay - offset) / animationTime;
                comp.alpha = Interpolation.pow2Out.apply(ratio);
            }
        }

        return offset > delay;
    }
}
