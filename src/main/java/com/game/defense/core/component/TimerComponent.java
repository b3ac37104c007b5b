/*
 * Holds timing and scaling settings for a transition: duration, count, start and end values,
 * elapsed time, scale and rate amounts and a speed boost.
 */
package com.game.defense.core.component;

/**
 * 动态过渡时间组件
 */
public class TimerComponent extends com.artemis.Component implements com.badlogic.gdx.utils.Pool.Poolable {
    public float duration;
    public int count;
    public float startValue;
    public float endValue;
    /**
     * Defaults to 0.5, and reset restores 0.5 while duration, count, the start and end values and
     * the scale and rate fields go back to zero.
     */
    public float factor = 0.5f;
    public float elapsed;
    public float scaleAmount;
    public float randomScale;
    public float offsetRate;
    public int speedBoost;


    @Override
    public void reset() {
        duration = 0.0f;
        count = 0;
        startValue = 0.0f;
        endValue = 0.0f;
        factor = 0.5f;
        scaleAmount = 0.0f;
        randomScale = 0.0f;
        offsetRate = 0.0f;
        speedBoost = 0;
    }
}
