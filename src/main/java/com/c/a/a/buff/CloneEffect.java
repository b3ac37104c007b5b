/*
 * Hides an actor for delay seconds. update makes it invisible and untargetable, holds its
 * StopAtBlocker action if it has one, and spawns a smoke effect with a sound. test keeps it hidden
 * and, once offset passes delay, undoes each of these changes and returns true. Restoration lives
 * in test, so finish has nothing to do.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.actions.StopAtBlocker;
import com.game.defense.core.component.ActorComponent;
import com.game.client.core.component.RenderComponent;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.motion.Position;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;
import com.framework.core.service.ServiceLocator;

/**
 * 隐去本体并播放分身特效，delay时间后恢复显示
 */
public class CloneEffect extends Effect {
    public static final int TYPE_ID = TypeIds.next();

    public CloneEffect() {
        type = TYPE_ID;
    }

    @Override
    public void setup(Engine engine, Entity self, Effect source) {

    }

    @Override
    public void update(Engine engine, Entity self, float dt) {
        ActorComponent actor = ResourceRegistry.actor.get(self);
        actor.hiddenTime = delay;
        actor.untargetable = true;

        // 原地等待
        StopAtBlocker stopAtBlocker = (StopAtBlocker) ResourceRegistry.effects.get(self).getAction(StopAtBlocker.TYPE_ID);
        // Actors without a StopAtBlocker action are only hidden; test makes the same null check
        // before releasing the hold.
        if (stopAtBlocker != null) {
            stopAtBlocker.setHolding(true);
        }

        RenderComponent edge = ResourceRegistry.render.get(self);
        edge.view.getColor().a = 0;

        offset = 0;

        // 喷一下烟
        Position position = ResourceRegistry.position.get(self);
        // The smoke is placed 20 units above the actor and added to the gp_spell group; it is not
        // kept in a field, so this class never removes it.
        Entity clone = EntityFactory.createNamedEffect(engine, position.x, position.y + 20, "fx_clone", 1.5f);

        MusicManager musicManager = ServiceLocator.get().getInstance(MusicManager.class);
        musicManager.playSound("sfx_clone_hero.mp3");
        ResourceRegistry.groups.add(clone, "gp_spell");
    }

    @Override
    public boolean test(Engine engine, Entity self, float dt) {
        offset += dt;

        RenderComponent edge = ResourceRegistry.render.get(self);
        // Alpha is forced to 0 on every call, so any change to the view's alpha made elsewhere
        // between calls is overwritten until the effect ends.
        edge.view.getColor().a = 0;
        if (offset > delay) {
            StopAtBlocker stopAtBlocker = (StopAtBlocker) ResourceRegistry.effects.get(self).getAction(StopAtBlocker.TYPE_ID);
            if (stopAtBlocker != null) {
                stopAtBlocker.setHolding(false);
            }

            ActorComponent actor = ResourceRegistry.actor.get(self);
            actor.untargetable = false;

            // Only alpha is restored; the view's other color channels are left as they are.
            edge.view.getColor().a = 1;

            return true;
        }

        return false;
    }

    @Override
    public void finish(Engine engine, Entity self, float dt) {

    }
}
