/*
 * Base for poolable actions driven tick by tick against an entity. tick runs begin once and then
 * apply on every call, but only while a target attribute is set; finish runs the onFinish hook and
 * then completes the target. Subclasses set type from TypeIds in their constructors, and reset
 * clears the started flag and target so a pooled instance can be reused.
 */
package com.privodex.game.effect;

import com.artemis.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.utils.Pool;
import com.privodex.game.motion.EntityAttribute;
import com.privodex.game.security.UiUtils;
import com.privodex.game.system.LayerSortSystem;

public abstract class SceneAction implements Pool.Poolable, UiUtils.EntityAction {

    Pool pool;
    EntityAttribute target;
    protected int type;
    protected boolean started;

    public SceneAction() {
        this(null);
    }

    public SceneAction(EntityAttribute target) {
        this.target = target;
    }

    public final int getType() {
        return type;
    }

    /**
     * Does nothing until a target is set, so an action without one never begins.
     */
    public void tick(Engine engine, LayerSortSystem system, Entity entity, float dt) {
        if (target == null) {
            return;
        }

        // started limits begin to one call per use; reset sets it back to false.
        if (!started) {
            begin(engine, system, entity, dt);
            started = true;
        }

        apply(engine, system, entity, dt);
    }

    public void setPool(Pool pool) {
        this.pool = pool;
    }

    public void setTarget(EntityAttribute entityAttribute) {
        this.target = entityAttribute;
    }

    protected abstract void begin(Engine engine, LayerSortSystem system, Entity entity, float dt);

    public abstract void apply(Engine engine, LayerSortSystem system, Entity entity, float dt);

    /**
     * Does nothing by default.
     */
    public void chain(SceneAction next) { }

    /**
     * setPool must have been called first, since this frees into that pool.
     */
    public void recycle() {
        pool.free(this);
    }

    /**
     * Runs the onFinish hook first, then marks the target complete; TimerAction calls this once
     * its time is up.
     */
    public void finish(Engine engine, LayerSortSystem system, Entity entity, float dt) {
        onFinish(engine, system, entity, dt);

        target.complete();
    }

    public void onFinish(Engine engine, LayerSortSystem system, Entity entity, float dt) { }

    /** Puts this action on the entity, in a new EntityAttribute; LayerSortSystem runs it from then. */
    @Override
    public void addTo(Engine engine, Entity entity) {
        // The engine supplies the attribute; this method itself does not call setTarget.
        EntityAttribute attribute = engine.createComponent(EntityAttribute.class);
        attribute.add(this);
        entity.addComponent(attribute);
    }

    @Override
    public void reset() {
        started = false;
        target = null;
    }
}
