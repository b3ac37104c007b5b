/*
 * A timed effect that holds the target's StopAtBlocker action while offset is below delay, then
 * releases it and returns true on the call that reaches delay. setup and update only restart the
 * clock. finish sets the target's skeleton colour back to white when it has an animation with
 * skeleton data.
 */
package com.c.a.a.buff;

import com.badlogic.gdx.graphics.Color;
import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.actions.StopAtBlocker;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.AnimationComponent;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;

public class WhiteFlash extends Effect {
    public static final int typeId = TypeIds.next() ;

    public WhiteFlash() {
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
        offset += delt;

        // When the target has no StopAtBlocker, getAction's null result is skipped and only the
        // clock advances.
        StopAtBlocker effect = (StopAtBlocker) ResourceRegistry.attributeMapper.get(target).getAction(StopAtBlocker.TYPE_ID);
        // Passing offset < delay each call means the last call passes false: with delay 0.3 and
        // delt 0.2, the first call holds, and the second releases and returns true.
        if (effect != null) effect.setHolding(offset < delay);
        return offset >= delay;
    }

    /**
     * @see Effect#finish(Engine, Entity, float)
     */
    @Override
    public void finish(Engine engine, Entity target, float demand) {
        //restore the default color
        AnimationComponent s = ResourceRegistry.dropGroup.getSafe(target);
        if (s!=null && s.skeletonData!=null) s.skeletonData.getColor().set(Color.WHITE);
    }
}
