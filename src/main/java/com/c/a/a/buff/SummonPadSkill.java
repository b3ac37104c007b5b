/*
 * Shows a blue pad under an actor. When the timer runs out without an earlier trigger and the
 * actor is alive, it absorbs nearby gauge and applies a move effect. createEffect builds the pad
 * sized to the actor and setup merges a repeated application. tryActivate claims the one-time
 * trigger and cuts the wait, and updateEffect fires on expiry unless the trigger is already
 * claimed.
 */
package com.c.a.a.buff;

import com.badlogic.gdx.math.MathUtils;
import com.ecs.Engine;
import com.artemis.Entity;
import com.game.client.core.component.EntityAnimated;
import com.game.client.core.component.RenderComponent;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;

/**
 * 在角色脚下显示蓝色法阵，时间到后若尚未触发则对角色施加效果。
 */
public class SummonPadSkill extends EffectSkill {
    public static final int TYPE_ID = TypeIds.next();

    /**
     * Summed in setup from each merged application.
     */
    public long accumulated;
    private boolean spent;

    public SummonPadSkill() {
        type = TYPE_ID;
    }

    @Override
    public Entity createEffect(Engine engine, Entity sprite) {
        RenderComponent edge = ResourceRegistry.render.get(sprite);
        // Pad scale follows the actor size, clamped to between 1 and 2: size 225 gives 1.5 and a
        // 195 by 225 pad, while size 100 stays at 1.
        float scale = MathUtils.clamp(edge.size / 150, 1, 2);
        Entity effect = EntityFactory.createSizedSprite(engine, -1000, -1000, "pad_blue", (int) (scale * 130),
                (int) (scale * 150f), 34);
        EntityAnimated empty = engine.createComponent(EntityAnimated.class);
        effect.addComponent(empty);
        ComponentSprite drawer = ResourceRegistry.sprite.get(effect);
        drawer.alpha = 0.6f;
        return effect;
    }

    @Override
    public void setup(Engine engine, Entity self, Effect source) {
        SummonPadSkill other = (SummonPadSkill) source;
        accumulated += other.accumulated;

        offset = 0;
    }

    public boolean tryActivate() {
        // Advancing offset by delay makes the next updateEffect reach delay and end; this happens
        // even when the trigger was already spent.
        offset += delay;

        if (spent) {
            return false;
        }

        // Only the first call returns true; later calls, and the expiry check in updateEffect, see
        // spent and skip the effect until reset clears it.
        spent = true;
        return true;
    }

    @Override
    public boolean updateEffect(Engine engine, Entity self, float dt) {
        offset += dt;

        // The effect ends on expiry whether or not it fired; a dead actor or a spent pad ends it
        // with no effect applied.
        if (offset >= delay) {
            if (!spent && ResourceRegistry.healthMapper.get(self).isAlive()) {
                BattleHelper.absorbNearbyGauge(engine, self);
                RenderComponent edge = ResourceRegistry.render.get(self);
                BattleHelper.applyMoveEffect(engine, self, 1, 0, edge.size / 2);
            }
            return true;
        }
        return false;
    }

    @Override
    public void reset() {
        super.reset();
        // Clearing spent lets a reused instance trigger again.
        spent = false;
    }
}
