/*
 * Base for effects that circle a sprite around the target and run a subclass step every frame.
 * update deletes any previous sprite, picks a random phase and creates a new sprite from the Tower
 * data's sprite name at the target's position. test advances the cycle, moves and scales the
 * sprite along one of three paths chosen by mode, and adds an EmptyComponent while the angle is
 * within 90 degrees of zero, removing it otherwise. It then returns whatever applyTick returns.
 * reset deletes the sprite, while finish leaves it alone.
 */
package com.c.a.a.buff;

import com.badlogic.gdx.math.MathUtils;
import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.EmptyComponent;
import com.game.data.Tower;
import com.privodex.game.effect.Effect;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.Position;
import com.privodex.game.security.RandomUtil;

/**
 * Holds it's own sprite
 */
public abstract class OrbitingEffect extends Effect {

    private Entity sprite;
    /**
     * Reach of the orbit in world units; it is also the divisor for the scale shrink.
     */
    protected float radius = 60f;
    /**
     * Seconds for one full cycle; elapsed wraps to 0 once it reaches this.
     */
    protected float period = 2f;
    private int mode = 1;//1: flat, 2: rising diagonal, other: falling diagonal

    /**
     * Supplies spriteName for update and the integer parameters that subclasses read, so it must
     * be set before update.
     */
    public Tower data;

    private float elapsed;

    private void clearSprite() {
        if (sprite != null) {
            sprite.deleteFromWorld();
            sprite = null;
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * @see Effect#setup(Engine, Entity, Effect)
     */
    @Override
    public void setup(Engine engine, Entity target, Effect delta) {
    }

    /**
     * @see Effect#update(Engine, Entity, float)
     */
    @Override
    public void update(Engine engine, Entity target, float delta) {
        clearSprite();

        // A random phase up to period, so sprites made at the same moment start at different
        // points of the cycle.
        elapsed = RandomUtil.randomFloatUpTo(period);

        Position p = ResourceRegistry.positionMapper.get(target);

        sprite = EntityFactory.createSizedSprite(engine, p.x, p.y, data.spriteName, 58, 58,34);
    }

    /**
     * @see Effect#test(Engine, Entity, float)
     */
    @Override
    public boolean test(Engine engine, Entity target, float delt) {
        elapsed += delt;

        // duration is the fraction of the cycle, and angle runs from 2π down to 0 as it grows:
        // with period 2 and elapsed 0.5, the fraction is 0.25 and the angle is 1.5π.
        float duration = elapsed / (period);

        float angle = (1f - duration) * 2f * MathUtils.PI;

        // The wrap happens after angle is computed, so the frame that wraps still uses its
        // overshooting angle, and the next frame restarts from 0.
        if (duration >= 1f) elapsed = 0;
        if (sprite != null && sprite.isActive()) {
            //+/-90 range
            if (angle < MathUtils.PI / 2f || angle > MathUtils.PI * 3 / 2f) {
                // The marker is added only if missing and removed only if present, and
                // changedInWorld makes the world see the new component set.
                if (!ResourceRegistry.textGroup.has(sprite)) {
                    sprite.addComponent(engine.createComponent(EmptyComponent.class)).changedInWorld();
                }
            } else if (ResourceRegistry.textGroup.has(sprite)) {
                sprite.removeComponent(EmptyComponent.class).changedInWorld();
            }

            Position p = ResourceRegistry.positionMapper.get(target);
            Position p1 = ResourceRegistry.positionMapper.get(sprite);
            ComponentSprite sx = ResourceRegistry.spriteMapper.get(sprite);

            float r = radius;
            float abs = Math.abs(MathUtils.sin(angle) * r);
            // Scale is 1 when sin(angle) is 0 and drops to 0.6 at either side, where sin(angle) of
            // ±1 makes abs equal radius and the scale 1 - 0.4.
            sx.scaleX = sx.scaleY = 1f - abs / radius * 0.4f;
            // Mode 1 keeps y level, mode 2 moves y with x so the path rises to the right, and any
            // other value moves y against x; every path adds 20 to x.
            switch (mode) {
                case 1:
                    p1.x = p.x + MathUtils.sin(angle) * r + 20f;
                    p1.y = p.y ;
                    break;
                case 2:
                    p1.x = p.x + MathUtils.sin(angle) * r + 20f;
                    p1.y = p.y + MathUtils.sin(angle) * r ;
                    break;
                default:
                    p1.x = p.x + MathUtils.sin(angle) * r + 20f;
                    p1.y = p.y - MathUtils.sin(angle) * r ;
                    break;


            }
        }

        // The subclass step runs every frame even when the sprite is missing or inactive.
        return applyTick(engine, target, delt);
    }

    public abstract boolean applyTick(Engine engine, Entity target, float delt) ;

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
