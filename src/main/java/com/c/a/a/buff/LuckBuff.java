/*
 * A timed buff: each test call adds bonus to the target's ActorComponent bonusCrit until offset
 * reaches delay, while one icon is kept in the target's sprite group. update restarts the clock
 * and swaps the icon, and test applies the bonus. finish removes and deletes the icon and clears
 * the field, so the next update starts without an old icon to remove.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;

public class LuckBuff extends Effect {
    public static final int typeId = TypeIds.next() ;

    public float rate;
    public float rate2;
    public float bonus;
    /**
     * Holds the current icon from update until finish clears it; it is null before the first
     * update and after finish.
     */
    Entity sprite;

    public LuckBuff() {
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
        if (sprite != null) {
            // Removing the icon from the group before deleting it keeps the group from referring
            // to a deleted entity.
            ResourceRegistry.spriteGroup.get(target).remove(sprite);
            sprite.deleteFromWorld();
        }
        // Each update replaces the held icon with a new one at (-1000,-1000).
        sprite = EntityFactory.createSizedSprite(engine, -1000f, -1000f, "buff_luck", 32, 32,34);
        ResourceRegistry.spriteGroup.get(target).add(sprite);
    }

    /**
     * @see Effect#test(Engine, Entity, float)
     */
    @Override
    public boolean test(Engine engine, Entity target, float delt) {
        offset += delt;
        // Applied per call with no delt scaling: a bonus of 0.1 over four calls adds 0.4.
        ResourceRegistry.bulletGroup.get(target).bonusCrit +=bonus;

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
