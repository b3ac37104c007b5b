/*
 * Plays a short pop effect on an entity and then deletes it: a 0.2 s swing-out scale pulse, a 0.5
 * s hold and a 0.2 s alpha fade. The entity rises 100 units per second during all three phases.
 * begin must set phase 1 before apply does anything more than raise the entity.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * Pop animation. Plays in three phases — pulse (swing-out scale change),
 * hold, and fade (pow2-out alpha fade) — then destroys the entity. Rises
 * upward by 100 units per second throughout.
 */
public class PopAction extends SceneAction
{
    /** Unique type ID */
    public static final int typeId = TypeIds.next();

    /** Current phase index: 1=pulse, 2=hold, 3=fade */
    private int phase;

    /** Elapsed time within the current phase */
    private float elapsed;

    public PopAction()
    {
        type = typeId;
    }

    /**
     * Each phase hand-off happens on a frame that applies no scale or alpha, so the values from
     * the previous frame stay in place.
     */
    @Override
    public void apply(Engine engine, LayerSortSystem layerSort, Entity entity, float deltaTime)
    {
        elapsed += deltaTime;

        Position pos = ResourceRegistry.positions.get(entity);
        // The rise is independent of the phase, so it continues through the hold and the fade.
        pos.y += 100.0f * deltaTime;

        switch (phase)
        {
            case 1:
                float inflateT = elapsed / 0.2f;
                float swingT = Interpolation.swingOut.apply(inflateT);
                if (inflateT < 1.0f)
                {
                    // The scale is 1 + 0.5 * sin(pi * swingT): 1 at the start, 1.5 when swingT is
                    // 0.5, and back toward 1 at the end. Because swingOut overshoots past 1, the
                    // sine briefly turns negative, so the scale dips slightly below 1.
                    float inflateScale = 1.0f + MathUtils.sin(3.1415927f * swingT) * 0.5f;
                    ComponentSprite sprite = ResourceRegistry.sprites.get(entity);
                    sprite.scaleY = inflateScale;
                    sprite.scaleX = inflateScale;
                }
                else
                {
                    elapsed = 0.0f;
                    phase = 2;
                }
                break;
            case 2:
                float holdT = elapsed / 0.5f;
                if (holdT < 1.0f)
                {
                    break;
                }
                elapsed = 0.0f;
                phase = 3;
                break;
            case 3:
                float deflateT = elapsed / 0.2f;
                float deflateEased = Interpolation.pow2Out.apply(deflateT);
                if (deflateT < 1.0f)
                {
                    ComponentSprite sprite = ResourceRegistry.sprites.get(entity);
                    // The alpha is 1 minus a pow2Out curve, clamped at 0. For example, at deflateT
                    // 0.5 the eased value is 0.75, so the alpha is 0.25.
                    sprite.alpha = Math.max(0.0f, 1.0f - deflateEased);
                }
                else
                {
                    entity.deleteFromWorld();
                }
                break;
        }
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem layerSort, Entity entity, float deltaTime)
    {
        // Restarts the sequence from the pulse; the sprite's scale and alpha are not reset here.
        elapsed = 0.0f;
        phase = 1;
    }
}
