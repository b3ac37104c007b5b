/*
 * A timed buff that, while active, raises the shared HeroStateResolver's extraCount to at least 3
 * on every test call and zeroes it in finish. update restarts the clock and creates the icon only
 * once, and test lifts the count until offset exceeds delay. finish removes the icon from the
 * target's sprite group, deletes it and nulls the field, so a later update creates a fresh one.
 * extraCount lives on a service-wide instance, not on the target.
 */
package com.c.a.a.buff;

import com.framework.core.service.ServiceLocator;
import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.battle.HeroStateResolver;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;

/**
 * Holds it's own sprite
 */
public class MulAttackBuff extends Effect {
    public static final int typeId = TypeIds.next() ;
    
    private Entity sprite;


    public MulAttackBuff() {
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
        // The first update creates the icon at (-1000,-1000); later updates keep the held one.
        if (sprite == null) {
            sprite = EntityFactory.createSizedSprite(engine, -1000f, -1000f, "buff_mulattack", 70, 70,34);
            ResourceRegistry.spriteGroup.get(target).add(sprite);
        }
    }

    /**
     * @see Effect#test(Engine, Entity, float)
     */
    @Override
    public boolean test(Engine engine, Entity target, float delt) {
        offset += delt;
        // The resolver is fetched from the ServiceLocator on every call rather than cached, so
        // whichever instance is registered at that moment receives the value.
        HeroStateResolver brs = ServiceLocator.get().getInstance(HeroStateResolver.class);
        // max keeps a higher existing count: 5 stays 5, and 1 becomes 3.
        brs.extraCount = Math.max(3, brs.extraCount);
        // Strict comparison: with delay 2, the call that reaches exactly 2 still returns false.
        return offset >delay;
    }

    /**
     * @see Effect#finish(Engine, Entity, float)
     */
    @Override
    public void finish(Engine engine, Entity target, float demand) {
        ResourceRegistry.spriteGroup.get(target).remove(sprite);
        sprite.deleteFromWorld();
        sprite = null;
        //reset to 0
        ServiceLocator.get().getInstance(HeroStateResolver.class).extraCount = 0;
    }

    @Override
    public void reset() {
        super.reset();
    }
}
