/*
 * Holds one TrailBuilder reference for an entity; reset drops it.
 */
package com.game.defense.core.component;

import com.c.a.a.effect.TrailBuilder;

/**
 * 目标组件
 */
public class TargetComponent extends com.artemis.Component implements com.badlogic.gdx.utils.Pool.Poolable {

    public TrailBuilder target;

    @Override
    public void reset() {
        target = null;
    }
}
