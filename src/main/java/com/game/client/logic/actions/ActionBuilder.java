package com.game.client.logic.actions;

import com.c.a.a.actions.PoolFactory;
import com.privodex.game.effect.SceneAction;

/**
 * Builds the small scene actions the battle attaches to an entity by hand (CombatEventSystem's
 * boss shake).
 */
public class ActionBuilder {

    /**
     * The entity jumps sideways by amplitude and back every interval seconds until duration has
     * passed, then stands where it started.
     */
    public static SceneAction shake(float amplitude, float interval, float duration) {
        ShakeAction action = PoolFactory.obtain(ShakeAction.class);
        action.amplitude = amplitude;
        action.interval = interval;
        action.duration = duration;
        return action;
    }
}
