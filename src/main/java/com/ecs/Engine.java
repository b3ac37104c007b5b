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
    private final Bag<Entity> pendingDeletes = new Bag<Entity>();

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

    /**
     * artemis-odb 0.4 looks an id up in its entity list without a bound (isActive, getEntity): an
     * entity made during a step is asked about before the next step adds it, so its id must fit.
     */
    @Override
    public Entity createEntity() {
        Entity e = super.createEntity();
        try {
            java.lang.reflect.Field entities = com.artemis.EntityManager.class.getDeclaredField("entities");
            entities.setAccessible(true);
            ((Bag<?>) entities.get(getEntityManager())).ensureCapacity(e.getId());
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
        return e;
    }

    public <T> T createComponent(Class<T> type) {
        return Pools.obtain(type);
    }

    /**
     * Deletions wait for the start of the next step. artemis-odb 0.4 hands a deleted id out again at
     * once but clears its components only in the next step (which would wipe the new entity's), and
     * an entity deleted in the step it was added in would still be added.
     */
    @Override
    public void deleteEntity(Entity e) {
        if (!pendingDeletes.contains(e)) {
            pendingDeletes.add(e);
        }
    }

    @Override
    public void process() {
        for (int i = 0; i < pendingDeletes.size(); i++) {
            // the second call takes an entity that is still waiting to be added off that list
            super.deleteEntity(pendingDeletes.get(i));
            super.deleteEntity(pendingDeletes.get(i));
        }
        pendingDeletes.clear();
        super.process();
        for (int i = 0; i < released.size(); i++) {
            Pools.free(released.get(i));
        }
        released.clear();
    }
}
