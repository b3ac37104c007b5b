package com.privodex.game.action;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Rocks the actor about its origin: its rotation swings by amplitude degrees, frequency radians a
 * second, and comes back to where it started when the action ends.
 */
public class WobbleAction extends TemporalAction {
    public float amplitude;
    public float frequency;
    private float startRotation;

    @Override
    protected void begin() {
        startRotation = target.getRotation();
    }

    @Override
    protected void update(float percent) {
        float time = percent * getDuration();
        target.setRotation(startRotation + amplitude * MathUtils.sin(frequency * time));
    }

    @Override
    protected void end() {
        target.setRotation(startRotation);
    }

    @Override
    public void reset() {
        super.reset();
        amplitude = 0;
        frequency = 0;
    }
}
