/*
 * Heals an actor by a share of its maximum HP at fixed intervals for delay seconds, with a cure
 * sprite shown meanwhile. update restarts the elapsed time and attaches the sprite only if none is
 * held. test counts intervals and heals through BattleHelper, and finish removes the sprite.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.component.Attachments;
import com.privodex.game.motion.Measure;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;

/**
 * 一段时间内每秒回复目标指定HP百分比恢复体力。
 */
public class HealEffect extends Effect {
    public static final int TYPE_ID = TypeIds.next();
    private Entity effect;

    public float healRatio;

    public float interval;

    /**
     * Time since the last heal; it is not reset in setup or update, so a partial interval carries
     * into a reapplication.
     */
    private float tick;

    private float elapsed;

    public HealEffect() {
        type = TYPE_ID;
    }

    @Override
    public void setup(Engine engine, Entity self, Effect source) {
        elapsed = 0;
    }

    @Override
    public void update(Engine engine, Entity self, float dt) {
        elapsed = 0;

        // Creating the sprite only when none exists keeps a single sprite on reapplication; finish
        // clears the field so the next update makes a new one.
        if (effect == null) {
            effect = EntityFactory.createSizedSprite(engine, -1100, -1000, "fx_cure", 32, 32, 34);
            ResourceRegistry.attachments.get(self).attach(effect);
        }
    }

    @Override
    public boolean test(Engine engine, Entity self, float dt) {
        elapsed += dt;
        tick += dt;

        if (tick > interval) {
            // Subtracting instead of zeroing keeps the remainder, so ticks don't drift; one call
            // still heals at most once even if dt spans several intervals.
            tick -= interval;

            // Heal target.
            Measure hp = ResourceRegistry.health.getSafe(self);
            if (hp != null) {
                // healRatio is a share per second: max 1000, interval 0.5 and healRatio 0.02 give
                // 10 HP per tick, and the cast drops any fraction.
                long hpToAdd = (long) (hp.max * interval * healRatio);
                BattleHelper.healTarget(engine, self, hpToAdd);
            }
        }

        return elapsed >= delay;
    }

    @Override
    public void finish(Engine engine, Entity self, float dt) {
        Attachments attachments = ResourceRegistry.attachments.get(self);
        attachments.detach(effect);
        effect.deleteFromWorld();
        effect = null;
    }
}
