/*
 * Plays a level-up animation entity that follows the target and is cleared once offset passes
 * delay. Both setup and update delete any earlier animation through clearSprite, then make a new
 * one at the target's current position with a TimeScale of 2 attached; only update also restarts
 * the clock. test copies the target's x and y onto the animation on every call. The clearSprite
 * calls in test and reset keep the entity from outliving the effect, which is why finish is empty.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.motion.TimeScale;

public class LevelUpEffect extends Effect {
    public static final int typeId = TypeIds.next();

    private Entity sprite;

    public LevelUpEffect() {
        type = typeId;
    }

    /**
     * The null check makes repeated calls harmless, and nulling the field stops the same entity
     * from being deleted twice and lets test skip the follow step.
     */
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
        clearSprite();

        Position p = ResourceRegistry.positionMapper.get(target);
        
        
        sprite = EntityFactory.createSizedSprite(engine,p.x, p.y, "fx_levelup", 73, 136,34);
        TimeScale timeScale = engine.createComponent(TimeScale.class);
        timeScale.scale = 2f;
        sprite.addComponent(timeScale );
    }

    /**
     * @see Effect#update(Engine, Entity, float)
     */
    @Override
    public void update(Engine engine, Entity target, float delta) {
        offset = 0;
        clearSprite();

        Position p = ResourceRegistry.positionMapper.get(target);

        sprite = EntityFactory.createSizedSprite(engine, p.x, p.y, "fx_levelup", 73, 136,34);
        TimeScale timeScale = engine.createComponent(TimeScale.class);
        timeScale.scale = 2f;
        sprite.addComponent(timeScale );
    }

    /**
     * @see Effect#test(Engine, Entity, float)
     */
    @Override
    public boolean test(Engine engine, Entity target, float delt) {
        offset += delt;
        // isActive skips an animation entity that has already left the world, so its position is
        // only looked up while it is live.
        if (sprite!=null&&sprite.isActive()) {
            Position p = ResourceRegistry.positionMapper.get(target);
            Position p1 = ResourceRegistry.positionMapper.get(sprite);
            p1.x = p.x ;
            p1.y = p.y;
        }

        // Deleting the animation before returning true removes it the moment the effect ends,
        // independent of finish.
        if (offset>delay) {
            clearSprite();
            return true;
        }

        return false;
    }

    /**
     * @see Effect#finish(Engine, Entity, float)
     */
    @Override
    public void finish(Engine engine, Entity target, float demand) {

    }

    @Override
    public void reset() {
        super.reset();
        clearSprite();
    }
}
