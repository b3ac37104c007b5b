/*
 * Glow settings for an entity. reset sets every field to zero or false, so a pooled instance
 * starts empty.
 */
package com.privodex.game.component;

import com.artemis.Component;
import com.badlogic.gdx.utils.Pool;

/** A glow drawn around an entity. */
public class Glow extends Component implements Pool.Poolable {
    public float duration;
    public int layers;
    public boolean pulse;
    public float radius;

    @Override
    public void reset() {
        duration = 0;
        layers = 0;
        pulse = false;
        radius = 0;
    }
}
