/*
 * Enlarges an actor's skeleton, flashes it red and adds extraEnergy to its bonusDamage for delay
 * seconds. update sets the root bone scale to 2 and restarts the timer. test animates scale and
 * color on each call, and finish restores scale 1 and white color channels.
 */
package com.c.a.a.buff;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.ecs.Engine;
import com.artemis.Entity;
import com.game.defense.core.component.ActorState;
import com.game.client.core.component.RenderComponent;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;

/**
 * Pulse effect
 */
public class PulseEffect extends Effect {
    public static final int TYPE_ID = TypeIds.next();

    public long extraEnergy;

    public PulseEffect() {
        type = TYPE_ID;
    }

    @Override
    public void setup(Engine engine, Entity self, Effect source) {
        offset = 0;
    }

    @Override
    public void update(Engine engine, Entity self, float dt) {
        RenderComponent anim = ResourceRegistry.render.get(self);
        anim.view.getRootBone().setScale(2);

        offset = 0;
    }

    @Override
    public boolean test(Engine engine, Entity self, float dt) {
        offset += dt;

        float scale = 1;
        // Grows from 1 to 2 over the first second with pow2Out, holds at 2, then shrinks over the
        // last second with pow2In; half a second before the end, pow2In(0.5) gives scale 1.25.
        // With delay under 2, the growth branch takes precedence and the shrink begins only after
        // the first second.
        if (offset < 1) {
            float ratio = offset / 1;
            scale = 1 + Interpolation.pow2Out.apply(ratio);
        } else if (offset + 1 > delay) {
            float ratio = (delay - offset) / 1;
            scale = 1 + Interpolation.pow2In.apply(ratio);
        } else {
            scale = 2.0f;
        }

        RenderComponent anim = ResourceRegistry.render.get(self);
        anim.view.getRootBone().setScale(scale);

        // Make color flashing
        float color = Math.abs(MathUtils.cos(4 * MathUtils.PI * offset));
        Color c = anim.view.getColor();
        c.r = 1;
        c.g = color;
        c.b = color;

        ActorState edge = ResourceRegistry.pageGroup.get(self);
        // extraEnergy is added whole on each call, not scaled by dt.
        edge.bonusDamage += extraEnergy;

        return offset > delay;
    }

    @Override
    public void finish(Engine engine, Entity self, float dt) {
        RenderComponent anim = ResourceRegistry.render.get(self);
        anim.view.getRootBone().setScale(1);
        Color c = anim.view.getColor();
        c.r = 1;
        c.g = 1;
        c.b = 1;
    }
}
