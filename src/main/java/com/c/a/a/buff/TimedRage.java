/*
 * A timed buff: each test call adds rate times delt to the target's defenseOffset and rate2 to its
 * speedOffset, and the effect ends once offset exceeds delay. update restarts the clock and
 * creates the rage icon. finish removes the icon from the target's sprite group, deletes it and
 * nulls the field, and reset deletes any icon still held through clearSprite.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorComponent;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;

public class TimedRage extends Effect {
    public static final int typeId = TypeIds.next() ;

    public float rate;
    public float rate2;

    public TimedRage() {
        type = typeId;
    }

    private Entity sprite;

    private void clearSprite() {
        if (sprite!=null) {
            sprite.deleteFromWorld();
            sprite = null;
        }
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
        sprite = EntityFactory.createSizedSprite(engine, -1100f, -1000f, "fx_rage", 32, 32,34);
        ResourceRegistry.spriteGroup.get(target).add(sprite);
    }

    /**
     * @see Effect#test(Engine, Entity, float)
     */
    @Override
    public boolean test(Engine engine, Entity target, float delt) {
        offset += delt;
        // The expiry check comes before the boosts, so the call that passes delay applies nothing:
        // with delay 1 and delt 0.4, the calls at 0.4 and 0.8 apply, and the call at 1.2 only
        // returns true.
        if (offset>delay) {
            return true;
        }
        ActorComponent actorComponent = ResourceRegistry.bulletGroup.get(target);
        actorComponent.defenseOffset += rate* delt;
        // speedOffset gets the whole rate2 per call, while defenseOffset is scaled by delt.
        actorComponent.speedOffset +=rate2;
        return false;
    }

    /**
     * @see Effect#finish(Engine, Entity, float)
     */
    @Override
    public void finish(Engine engine, Entity target, float demand) {
        ResourceRegistry.spriteGroup.get(target).remove(sprite);
        sprite.deleteFromWorld();
        sprite = null;
    }

    @Override
    public void reset() {
        super.reset();
        clearSprite();
    }
}
