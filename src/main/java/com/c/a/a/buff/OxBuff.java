/*
 * Gives an actor a damage bonus while the entity held in GameState.fontE shares its lane, with a
 * buff_ox sprite as the marker. Once a second, test compares that entity's lane with the actor's
 * hitCount and turns the bonus and sprite on or off. Between checks, the bonus is added on each
 * call while active. update clears the state, test never returns true, and reset deletes the
 * sprite.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.ActorState;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.component.Attachments;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;

/**
 * Ox buff
 */
public class OxBuff extends Effect {
    public static final int TYPE_ID = TypeIds.next();

    private Entity effect;

    /**
     * Seconds since the last lane check; update zeroes it, so the first check comes about one
     * second later.
     */
    private float timer;

    private boolean active;

    /**
     * Multiplier on the value from the actor's randomSource, added to damageOffset on each call
     * while active.
     */
    public float regenRate;

    public OxBuff() {
        type = TYPE_ID;
    }

    private void releaseEffect() {
        if (effect != null) {
            effect.deleteFromWorld();
            effect = null;
        }
    }

    @Override
    public void setup(Engine engine, Entity self, Effect source) {

    }

    @Override
    public void update(Engine engine, Entity self, float dt) {
        active = false;
        timer = 0;
    }

    @Override
    public boolean test(Engine engine, Entity self, float dt) {
        timer += dt;

        // Regen
        if (active) {
            ActorComponent actor = ResourceRegistry.actor.get(self);
            actor.damageOffset += actor.randomSource.getValue() * regenRate;
        }

        // Once a second, check whether the front entity is in this actor's lane
        if (timer > 1) {
            // Subtracting keeps the remainder: 0.98 plus a dt of 0.05 runs the check and leaves
            // 0.03. A dt over two seconds still runs only one check.
            timer -= 1;

            // Without an active front entity the bonus stops, but an attached sprite stays
            // attached until a later check finds a lane mismatch.
            if (GameState.fontE == null || !GameState.fontE.isActive()) {
                active = false;
                return false;
            }

            ActorState fontEdge = ResourceRegistry.pageGroup.get(GameState.fontE);
            ActorComponent actor = ResourceRegistry.actor.get(self);
            // lane is compared with hitCount as they stand; equal values turn the buff on.
            if (fontEdge.lane == actor.hitCount) {
                Attachments attachments = ResourceRegistry.attachments.get(self);
                if (effect == null) {
                    // The sprite is made once and reused across lane changes; it is also added to
                    // the gp_miss group.
                    effect = EntityFactory.createSizedSprite(engine, -1000, -1000, "buff_ox", 32, 32, 34);
                    ResourceRegistry.groups.add(effect, "gp_miss");
                }
                attachments.attach(effect);
                active = true;
            } else {
                if (effect != null) {
                    (ResourceRegistry.attachments.get(self)).detach(effect);
                    // On a mismatch the sprite is detached and moved to x -10000 but not deleted,
                    // so a later match can attach it again.
                    ResourceRegistry.position.get(effect).x = -10000;
                }
                active = false;
            }
        }

        return false;
    }

    @Override
    public void finish(Engine engine, Entity self, float dt) {

    }

    @Override
    public void reset() {
        super.reset();
        releaseEffect();
    }
}
