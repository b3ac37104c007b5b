/*
 * A timed flicker: while offset is below delay, test dims the target's skeleton to alpha 0.3 and
 * sets its ActorComponent attackSpeed to 1. The first call at or past delay restores alpha 1, sets
 * attackSpeed to 0 and returns true. setup and update only reset the clock, and finish has nothing
 * to undo because test's final branch already restores both values.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.AnimationComponent;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;

public class AlphaFlicker extends Effect {
    public static final int typeId = TypeIds.next();

    public AlphaFlicker() {
        type = typeId;
    }

    /**
     * @see Effect#setup(Engine, Entity, Effect)
     */
    @Override
    public void setup(Engine engine, Entity target, Effect delta) {
        offset = 0;
    }

    /**
     * @see Effect#update(Engine, Entity, float)
     */
    @Override
    public void update(Engine engine, Entity target, float delta) {
        offset = 0;
    }

    /**
     * @see Effect#test(Engine, Entity, float)
     */
    @Override
    public boolean test(Engine engine, Entity target, float delt) {
        // With delay 0.5 and delt 0.2, the calls at offset 0.2 and 0.4 keep the dim state and
        // return false; the call at 0.6 restores and returns true.
        offset += delt;

        if (offset < delay) {
            AnimationComponent s = ResourceRegistry.dropGroup.get(target);
            // Only the colour change is guarded against a missing animation; the target must still
            // carry an ActorComponent for the next line.
            if (s != null) s.skeletonData.getColor().a = 0.3f;
            ResourceRegistry.bulletGroup.get(target).attackSpeed = 1f;
            return false;
        } else {
            AnimationComponent s = ResourceRegistry.dropGroup.get(target);
            if (s != null) s.skeletonData.getColor().a = 1f;
            ResourceRegistry.bulletGroup.get(target).attackSpeed = 0f;
            return true;
        }
    }

    /**
     * @see Effect#finish(Engine, Entity, float)
     */
    @Override
    public void finish(Engine engine, Entity target, float demand) {
    }
}
