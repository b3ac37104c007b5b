/*
 * Slows an actor and tints it blue for delay seconds while an attached sprite is shown. update
 * restarts the timer and swaps in a fresh sprite. test applies the slow and tint on each call and
 * restores white on expiry. finish removes the sprite and clears the field.
 */
package com.c.a.a.buff;

import com.badlogic.gdx.graphics.Color;
import com.ecs.Engine;
import com.artemis.Entity;
import com.game.defense.core.component.ActorComponent;
import com.game.client.core.component.RenderComponent;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.component.Attachments;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;

/**
 * 持续期间降低角色的速度加成，并将角色染成蓝色。
 */
public class DimEffect extends Effect {
    public static final int TYPE_ID = TypeIds.next();
    private Entity effect;

    /** 在角色身上的特效精灵 */
    public String fxName;

    /** 每帧降低的速度加成 */
    public float drainRate;

    public DimEffect() {
        type = TYPE_ID;
    }

    private void clearState() {
    }

    @Override
    public void setup(Engine engine, Entity self, Effect source) {
        offset = 0;
    }

    @Override
    public void update(Engine engine, Entity self, float dt) {
        offset = 0;
        Attachments attachments = ResourceRegistry.attachments.get(self);
        // On reapplication the sprite from the earlier update is removed first, so only one stays
        // attached.
        if (effect != null) {
            attachments.detach(effect);
            effect.deleteFromWorld();
        }
        effect = EntityFactory.createSizedSprite(engine, -1000, -1000, fxName, 32, 32, 34);
        attachments.attach(effect);
    }

    @Override
    public boolean test(Engine engine, Entity self, float dt) {
        offset += dt;

        RenderComponent anim = ResourceRegistry.render.get(self);
        ActorComponent actor = ResourceRegistry.actor.get(self);
        // The drain is not scaled by dt, so each call subtracts the same amount whatever the time
        // step.
        actor.speedOffset += -drainRate;

        anim.view.getColor().set(0.3f, 0.3f, 1.0f, 1.0f);

        if (offset > delay) {
            // setColor replaces the whole color, so alpha is reset to 1 along with the blue tint.
            anim.view.setColor(Color.WHITE);
            return true;
        }

        return false;
    }

    @Override
    public void finish(Engine engine, Entity self, float dt) {
        Attachments attachments = ResourceRegistry.attachments.get(self);
        attachments.detach(effect);
        effect.deleteFromWorld();
        // Clearing the field keeps the next update from detaching and deleting an entity already
        // deleted here.
        effect = null;
    }

    @Override
    public void reset() {
        super.reset();
        clearState();
    }
}
