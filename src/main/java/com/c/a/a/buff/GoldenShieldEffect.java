/*
 * Gives an actor extra damage reduction while its HP ratio is under threshold, and shows a golden
 * shield during that time. update hides the shield slot and caches the render component. test
 * never returns true; it raises armor below the threshold and toggles the shield only when the
 * state changes. The effect therefore lasts until other code removes it.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.game.defense.core.component.ActorComponent;
import com.game.client.core.component.RenderComponent;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.motion.Measure;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;

/**
 * 当HP比例低于指定阈值时，伤害减免+X（上限0.95），并显示金色护盾
 */
public class GoldenShieldEffect extends Effect {
    public static final int TYPE_ID = TypeIds.next();

    private boolean shielded;

    /**
     * Cached by update and read by test, so update must run before test.
     */
    RenderComponent targetState;

    public float threshold;
    public float bonus;

    public GoldenShieldEffect() {
        type = TYPE_ID;
    }

    @Override
    public void setup(Engine engine, Entity self, Effect source) {
    }

    @Override
    public void update(Engine engine, Entity self, float dt) {
        shielded = false;

        targetState = ResourceRegistry.render.get(self);
        BattleHelper.setSlotVisibility(targetState.view, false);
    }

    @Override
    public boolean test(Engine engine, Entity self, float dt) {
        Measure measure = ResourceRegistry.health.get(self);
        if (measure.ratio() < threshold) {
            ActorComponent actor = ResourceRegistry.actor.get(self);
            if (actor != null) {
                // Armor is capped at 0.95: with armor 0.9 and bonus 0.1 it becomes 0.95, not 1.0.
                actor.armor = Math.min(0.95f, actor.armor + bonus);
            }

            // shielded makes the slot reveal and the shield status effect happen once per drop
            // below threshold, instead of on every call.
            if (!shielded) {
                shielded = true;

                BattleHelper.setSlotVisibility(targetState.view, true);

                BattleHelper.applyStatusEffect(engine, self,
                        ActionFactory.create(2f, "shield_golden", 80, 99, 0f, 0f, false));
            }
        } else if (shielded) {
            shielded = false;

            BattleHelper.setSlotVisibility(targetState.view, false);
        }

        return false;
    }

    @Override
    public void finish(Engine engine, Entity self, float dt) {
    }
}
