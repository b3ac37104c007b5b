/*
 * Sets the bullet-group component's multiplier to 10 at begin and caches the entity's
 * AnimationComponent. Once more than 0.15 seconds have passed, apply sets the multiplier to 0,
 * calls finish and copies keepAlive into the sprite's flipX. begin must run first, since it
 * supplies the cached sprite.
 */
package com.c.a.a.actions;

import com.artemis.Entity;
import com.ecs.Engine;
import com.game.defense.core.component.AnimationComponent;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

@SuppressWarnings("WeakerAccess")
public class DelayedReset extends SceneAction {

    public static final int typeId = TypeIds.next();

    @SuppressWarnings("WeakerAccess")
    public DelayedReset() {
        type = typeId;
    }

    private float elapsed;
    private AnimationComponent sprite;

    /**
     * Copied into sprite.flipX when the delay ends.
     */
    public boolean keepAlive;

    @Override
    public void apply(Engine engine, LayerSortSystem layerSortSystem, Entity self, float delta) {
        elapsed += delta;
        // The comparison is strict, so an elapsed time of exactly 0.15 waits one more frame.
        if (elapsed > 0.15F) {
            ResourceRegistry.bulletGroup.get(self).setMultiplier(0);
            finish(engine, layerSortSystem, self, delta);
            sprite.flipX = keepAlive;
        }
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem layerSortSystem, Entity self, float delta) {
        elapsed = 0f;
        ResourceRegistry.bulletGroup.get(self).setMultiplier(10);
        sprite = ResourceRegistry.dropGroup.get(self);
    }
}
