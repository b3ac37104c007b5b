package com.privodex.game.component;

import com.artemis.Component;
import com.ecs.Resettable;

/** A glow drawn around an entity. */
public class Glow extends Component implements Resettable {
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
