/*
 * Shows a circle sprite of the given size at centerX, centerY. For duration seconds it changes the
 * stats of targets whose position lies in a rectangle with the same size and centre. begin creates
 * the sprite at alpha 0 with a Z offset, sets the area and plays a sound. apply fades the sprite
 * in over 0.5 s, applies the stat changes, and fades it out over the final second before deleting
 * its own entity.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.math.Rectangle;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.EmptyComponent;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.Offset;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/** Slowdown magic circle — changes the stats of targets standing inside its area */
public class SlowdownSkill extends SceneAction {
    public static final int skillId = TypeIds.next();

    public String spriteName;
    public ImmutableBag<Entity> targets;
    public float centerX, centerY;
    public int width, height;
    public float duration;
    public float healPerSecond;
    public float drainRate;

    private float elapsed;
    private Entity sprite;
    /**
     * Set once in begin, so it does not follow the sprite if the sprite moves.
     */
    private Rectangle area = new Rectangle();

    public SlowdownSkill() {
        type = skillId;
    }

    private void releaseSprite() {
        if (sprite != null) { sprite.deleteFromWorld(); sprite = null; }
    }

    @Override
    public void apply(Engine engine, LayerSortSystem layerSystem, Entity self, float deltaTime) {
        // Time here comes from engine.delta, while the defense drain below uses the deltaTime
        // argument.
        elapsed += engine.delta;

        if (sprite == null || !sprite.isActive()) {
            self.deleteFromWorld();
            return;
        }

        ComponentSprite spriteComp = ResourceRegistry.spriteMapper.get(sprite);
        if (elapsed < 0.5f) {
            // At elapsed 0.25 alpha is 0.5; it is fully opaque from 0.5 s on.
            spriteComp.alpha = elapsed / 0.5f;
        } else {
            spriteComp.alpha = 1.0f;
        }

        for (int i = 0, size = targets.size(); i < size; i++) {
            Entity e = targets.get(i);
            Position pos = ResourceRegistry.positionMapper.get(e);
            if (area.contains(pos.x, pos.y)) {
                ActorComponent actor = ResourceRegistry.bulletGroup.get(e);
                // healPerSecond is added to speedOffset once per frame for each target inside and
                // is not scaled by time. defenseOffset loses drainRate per second.
                actor.speedOffset += healPerSecond;
                actor.defenseOffset -= drainRate * deltaTime;
            }
        }

        if (elapsed + 1 > duration) {
            // Overrides the fade-in: with duration 4, alpha is 0.6 at elapsed 3.4. For durations
            // under 1.5 s this fade starts before the fade-in ends and takes over.
            spriteComp.alpha = Math.max(0, duration - elapsed);
        }

        // Using >= means an elapsed exactly equal to duration ends the circle, at alpha 0.
        if (elapsed >= duration) {
            self.deleteFromWorld();
        }
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem layerSystem, Entity self, float deltaTime) {
        elapsed = 0;
        releaseSprite();

        sprite = EntityFactory.createSizedSprite(engine, centerX, centerY, spriteName, width, height, 34);
        sprite.addComponent(engine.createComponent(EmptyComponent.class));
        Offset offset = engine.createComponent(Offset.class);
        offset.offsetZ = -360;
        sprite.addComponent(offset);

        ComponentSprite spriteComp = ResourceRegistry.spriteMapper.get(sprite);
        spriteComp.alpha = 0;

        area.setSize(width, height);
        area.setCenter(centerX, centerY);

        ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("magic_slowdown.mp3");
    }

    @Override
    public void reset() {
        super.reset();
        releaseSprite();
    }
}
