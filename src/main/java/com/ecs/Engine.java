package com.ecs;

import com.artemis.Component;
import com.artemis.Entity;
import com.artemis.Manager;
import com.artemis.World;
import com.artemis.utils.Bag;
import com.badlogic.gdx.utils.Pools;

import javax.inject.Singleton;

/**
 * The game's world: artemis-odb's World plus pooled components and a time scale for per-frame
 * movement. Components come from the libGDX pools; those of an entity deleted during a step go
 * back to their pools (and are reset) once the step is over.
 */
@Singleton
public class Engine extends World {
    public float timeScale = 1.0F;

    private final Bag<Component> released = new Bag<Component>();

    public Engine() {
        setManager(new Manager() {
            @Override
            protected void initialize() {
            }

            @Override
            public void deleted(Entity e) {
                e.getComponents(released);
            }
        });
    }

    public <T> T createComponent(Class<T> type) {
        return Pools.obtain(type);
    }

    @Override
    public void process() {
        super.process();
        for (int i = 0; i < released.size(); i++) {
            Pools.free(released.get(i));
        }
        released.clear();
    }
}
