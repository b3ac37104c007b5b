package com.privodex.game.motion;

import com.artemis.Component;
import com.ecs.Resettable;

/** Offset velocity with limits. */
public class ComponentVelocity extends Component implements Resettable {
    public float speedX;
    public float speedY;
    public float minX;
    public float minY;
    public float maxX;
    public float maxY;

    @Override
    public void reset() {
        speedX = 0;
        speedY = 0;
        minX = 0;
        minY = 0;
        maxX = 0;
        maxY = 0;
    }
}
