/*
 * A timed effect: each test call adds rate times a draw from the target's randomSource to its
 * ActorComponent bonusDamage until offset exceeds delay, showing an icon named by spriteName
 * meanwhile. update restarts the clock and creates the icon, test applies the addition, and finish
 * removes the icon from the target's sprite group and deletes it. It mirrors BleedEffect with the
 * sign of the change reversed.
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
public class TimedEffect extends Effect {
    public static final int typeId = TypeIds.next() ;
    
    private Entity sprite;
    public String spriteName;
    public float rate;

    public TimedEffect() {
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
        sprite = EntityFactory.createSizedSprite(engine, -1000f, -1000f, spriteName, 32, 32,34);
        ResourceRegistry.spriteGroup.get(target).add(sprite);
    }

    /**
     * @see Effect#test(Engine, Entity, float)
     */
    @Override
    public boolean test(Engine engine, Entity target, float delt) {
        offset += delt;

        ActorComponent actorComponent = ResourceRegistry.bulletGroup.get(target);
        // Applied per call with no delt scaling: a rate of 8 and a draw of 0.25 add 2.
        actorComponent.bonusDamage+=rate*actorComponent.randomSource.get();
        // Strict comparison, so a call landing exactly on delay still applies the bonus and
        // returns false.
        return offset > delay;
    }

    /**
     * @see Effect#finish(Engine, Entity, float)
     */
    @Override
    public void finish(Engine engine, Entity target, float demand) {
        ResourceRegistry.spriteGroup.get(target).remove(sprite);
        sprite.deleteFromWorld();
    }

    @Override
    public void reset() {
        super.reset();
        clearSprite();
    }
}
