/*
 * A timed buff: each test call adds rate to the target's ActorComponent armor until offset reaches
 * delay, while a single icon is kept in the target's sprite group. update restarts the clock and
 * swaps the icon, and test applies the armor. finish removes and deletes the icon and nulls the
 * field, so a later update does not try to remove it again.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;

/**
 * Holds it's own sprite
 */
public class LinkDamageBuff extends Effect {
    public static final int typeId = TypeIds.next() ;
    
    private Entity sprite;
    public float rate;


    public LinkDamageBuff() {
        type = typeId;
    }

    private void clearSprite() {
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
        // Each update replaces the held icon with a new one at (-1000,-1000).
        if (sprite != null) {
            // Removing the icon from the group before deleting it keeps the group from holding a
            // deleted entity.
            ResourceRegistry.spriteGroup.get(target).remove(sprite);
            sprite.deleteFromWorld();
        }
        sprite = EntityFactory.createSizedSprite(engine, -1000f, -1000f, "buff_linkdmg", 32, 32,34);
        ResourceRegistry.spriteGroup.get(target).add(sprite);
    }

    /**
     * @see Effect#test(Engine, Entity, float)
     */
    @Override
    public boolean test(Engine engine, Entity target, float delt) {
        offset += delt;
        // Added whole per call, not scaled by delt: three calls with rate 2 add 6 armor whatever
        // the frame length.
        ResourceRegistry.bulletGroup.get(target).armor+=rate;
        
        // Inclusive check: with delay 1 and delt 0.5, the second call returns true.
        return offset >= delay;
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
