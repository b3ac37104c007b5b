/*
 * A timed effect that, on every test call, lowers the target's ActorComponent bonusDamage by rate
 * times a value drawn from its randomSource. It shows an icon whose asset name comes from the
 * public sprite field. update resets the clock and creates the icon in sprite2, test applies the
 * reduction until offset exceeds delay, and finish removes the icon from the target's sprite group
 * and deletes it.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorComponent;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;

public class BleedEffect extends Effect {
    public static final int typeId = TypeIds.next() ;

    public float rate;

    /**
     * Asset name passed to createSizedSprite in update, so it must be set before update runs.
     */
    public String sprite;
    private Entity sprite2;

    public BleedEffect() {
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

        sprite2 = EntityFactory.createSizedSprite(engine, -1000f, -1000f, sprite, 32, 32,34);
        ResourceRegistry.spriteGroup.get(target).add(sprite2);
    }

    /**
     * @see Effect#test(Engine, Entity, float)
     */
    @Override
    public boolean test(Engine engine, Entity target, float delt) {
        offset += delt;

        ActorComponent actorComponent = ResourceRegistry.bulletGroup.get(target);
        // Subtracted on each call whatever delt is; with rate 10 and a draw of 0.5, one call
        // removes 5.
        actorComponent.bonusDamage -=actorComponent.randomSource.get()* rate;

        // Strict comparison: with delay 1 and steps of 0.5, the call that reaches exactly 1 still
        // returns false and the next one returns true.
        return offset >delay;
    }

    /**
     * @see Effect#finish(Engine, Entity, float)
     */
    @Override
    public void finish(Engine engine, Entity target, float demand) {
        ResourceRegistry.spriteGroup.get(target).remove(sprite2);
        sprite2.deleteFromWorld();
    }

    @Override
    public void reset() {
        super.reset();
        clearSprite();
    }
}
