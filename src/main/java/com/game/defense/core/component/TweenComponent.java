/*
 * Holds an interpolation curve with a progress value and a speed that defaults to 0.25.
 * resetProgress restarts progress only, while reset also restores the speed.
 */
package com.game.defense.core.component;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Pool;

/**
 * 动态插值组件
 */
public class TweenComponent extends com.artemis.Component implements Pool.Poolable {

    public float speed = 0.25f;
    public float progress;
    public Interpolation interpolation;

    public void resetProgress() {
        progress = 0f;
    }

    @Override
    public void reset() {
        progress = 0f;
        speed = 0.25f;
    }
}
