/*
 * Ticks the shared GameProfile once per frame with a scaled delta and keeps a running total of
 * unscaled time.
 */
package com.c.a.a.battle2;

import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;

/**
 * Advances the game profile each frame, slowing its delta down by the
 * controller's time scale when that scale is above 1.
 */
public class GameSpeedSystem extends com.artemis.systems.VoidEntitySystem {
    GameProfile battleState;
    com.artemis.ComponentManager layer;
    com.artemis.EntityManager viewport;
    float elapsed;

    @Override
    protected void initialize() {
        super.initialize();
        battleState = ServiceLocator.injector().getInstance(GameProfile.class);
        viewport = world.getEntityManager();
        layer = world.getComponentManager();
    }

    @Override
    protected void processSystem() {
        GameController controller = ServiceLocator.injector().getInstance(GameController.class);
        float speed = 1.0F;
        // With a time scale of 2, the profile gets half the frame delta, so 0.016 becomes 0.008;
        // scales of 1 or less leave the delta unchanged.
        if (controller.getTimeScale() > 1.0F) {
            speed = 1.0F / controller.getTimeScale();
        }
        battleState.update(world.delta * speed);
        // elapsed sums the raw frame delta, not the scaled one.
        elapsed += world.delta;
    }

}
