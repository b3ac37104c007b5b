/*
 * A timed speed buff: each test call adds rate to the target's ActorComponent speedOffset until
 * the accumulated time reaches duration, and an icon entity sits in the target's sprite group
 * meanwhile. update resets the clock and creates the icon, test advances the clock and applies the
 * boost, and finish removes and deletes the icon, so finish relies on update having run first.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorComponent;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;

/**
 * Holds it's own sprite
 */
public class AddSpeedBuff extends Effect {
    public static final int typeId = TypeIds.next() ;

    public float rate;
    public float duration;
    private Entity sprite;

    public AddSpeedBuff() {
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
        offset=0;
        sprite = EntityFactory.createSizedSprite(engine, -1000f, -1000f, "buff_add_speed", 32, 32,34);
        ResourceRegistry.spriteGroup.get(target).add(sprite);
    }

    /**
     * @see Effect#test(Engine, Entity, float)
     */
    @Override
    public boolean test(Engine engine, Entity target, float delt) {
        // The boost is added whole on every call, not scaled by delt: with rate 0.5, duration 3
        // and delt 1, the calls at offset 1, 2 and 3 each add 0.5, and the third returns true.
        offset += delt;
        ActorComponent actorComponent = ResourceRegistry.bulletGroup.getSafe(target);
        // Targets without an ActorComponent still time out; they just receive no boost.
        if (actorComponent!=null)
            actorComponent.speedOffset +=rate;
        return offset >= duration;
    }

    /**
     * @see Effect#finish(Engine, Entity, float)
     */
    @Override
    public void finish(Engine engine, Entity target, float demand) {
        ResourceRegistry.spriteGroup.get(target).remove(sprite);
        sprite.deleteFromWorld();
    }
}
