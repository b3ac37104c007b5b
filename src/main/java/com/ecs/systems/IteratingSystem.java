/*
 * Adapts Artemis's EntityProcessingSystem for the game's systems. Its process, inserted, begin and
 * end overrides are final and only forward to the updateEntity, onEntityAdded, beginBatch and
 * endBatch hooks, so subclasses override those hooks. The engine field is filled from the world
 * when Artemis initializes the system.
 */
package com.ecs.systems;

import com.artemis.Aspect;
import com.artemis.Entity;
import com.artemis.systems.EntityProcessingSystem;
import com.ecs.Engine;

/** EntityProcessingSystem under the names the game's systems override. */
public abstract class IteratingSystem extends EntityProcessingSystem {
    protected Engine engine;

    public IteratingSystem(Aspect aspect) {
        super(aspect);
    }

    @Override
    protected void initialize() {
        // The world must be an Engine, or this cast throws ClassCastException. A subclass that
        // overrides initialize without calling super leaves engine null.
        engine = (Engine) world;
    }

    @Override
    protected final void process(Entity e) {
        updateEntity(e);
    }

    protected abstract void updateEntity(Entity entity);

    /** The active entities in processing order (Artemis keeps them in a Bag; callers sort it). */
    @SuppressWarnings("unchecked")
    protected com.artemis.utils.Bag<Entity> getEntities() {
        return (com.artemis.utils.Bag<Entity>) getActives();
    }

    @Override
    protected final void inserted(Entity e) {
        onEntityAdded(e);
    }

    protected void onEntityAdded(Entity e) {
    }

    @Override
    protected final void begin() {
        beginBatch();
    }

    protected void beginBatch() {
    }

    @Override
    protected final void end() {
        endBatch();
    }

    protected void endBatch() {
    }
}
