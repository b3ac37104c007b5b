/*
 * Plays an animation on the entity for delay seconds, then runs callback and finishes. The
 * callback is cleared after it runs, and reset runs one that is still pending, so it fires at most
 * once per assignment, whether the delay completes or the action is dropped first. begin starts
 * the animation, passes delay to the actor's multiplier when the entity has an actor component,
 * and zeroes the clock.
 */
package com.c.a.a.actions;

import com.game.defense.core.component.ActorComponent;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

public class DelayedAction extends SceneAction {
    public static final int TYPE_ID = TypeIds.next();

    /** Animation name to play during delay */
    public String animation;
    /** Delay duration in seconds */
    public float delay;
    /** Animation playback speed */
    public float speed;
    /** Callback to execute when delay completes */
    public Runnable callback;
    private float elapsed;

    public DelayedAction() {
        type = TYPE_ID;
    }

    @Override
    public void apply(com.ecs.Engine engine, LayerSortSystem sortSystem, com.artemis.Entity entity, float deltaTime) {
        elapsed += deltaTime;
        // Uses >=, so a delay of 0 finishes on the first update.
        if (elapsed >= delay) {
            if (callback != null) {
                callback.run();
                callback = null;
            }
            finish(engine, sortSystem, entity, deltaTime);
        }
    }

    @Override
    protected void begin(com.ecs.Engine engine, LayerSortSystem sortSystem, com.artemis.Entity entity, float deltaTime) {
        BattleHelper.playAnimationLooped(entity, animation, false, true, speed);
        if (ResourceRegistry.bulletGroup.has(entity)) {
            ActorComponent ac = ResourceRegistry.bulletGroup.get(entity);
            ac.setMultiplier(delay);
        }
        elapsed = 0;
    }

    @Override
    public void reset() {
        super.reset();
        if (callback != null) {
            callback.run();
            callback = null;
        }
    }
}
