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
 * movement. Components are taken from the libGDX pools and handed back (reset) when their entity
 * is deleted.
 */
@Singleton
public class Engine extends World {
    public float timeScale = 1.0F;

    public Engine() {
        setManager(new ComponentRecycler());
    }

    public <T> T createComponent(Class<T> type) {
        return Pools.obtain(type);
    }

    /** Hands the components of a deleted entity back to their pools. */
    private static class ComponentRecycler extends Manager {
        private final Bag<Component> components = new Bag<Component>();

        @Override
        protected void initialize() {
        }

        @Override
        public void deleted(Entity e) {
            components.clear();
            e.getComponents(components);
            for (int i = 0; i < components.size(); i++) {
                Pools.free(components.get(i));
            }
            components.clear();
        }
    }
}
