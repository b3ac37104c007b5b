package com.privodex.game.effect;

import com.artemis.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.utils.Pool;

public abstract class Effect implements Pool.Poolable {

    public float delay;
    public boolean started = false;
    protected int type;
    protected float offset;
    protected boolean active;
    private Pool pool;

    public int getType() {
        return type;
    }

    public abstract void setup(Engine engine, Entity target, Effect observer);

    /**
     * Sets the pool this effect is returned to by recycle().
     */
    public void setPool(Pool pool) {
        this.pool = pool;
    }

    /**
     * Sets whether the effect is tested on tick; an inactive effect is not tested.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Called at each update tick; tests the effect only while it is active.
     *
     * @return the test result, or true while inactive
     */
    public final boolean tick(Engine engine, Entity target, float dt) {
        // An inactive effect always passes, so test() is only consulted after setActive(true).
        return active ? test(engine, target, dt) : true;
    }

    public void recycle() {
        // setPool must have been called first. Pool.free calls reset(), which clears started and
        // active.
        pool.free(this);
    }

    /**
     * Applies the effect, doing the actual work in onApply().
     */
    public final void apply(Engine engine, Entity target, float dt) {
        // onApply does nothing by default, so apply has no effect unless a subclass overrides it.
        onApply(engine, target, dt);
    }

    public abstract void update(Engine engine, Entity target, float dt);

    /**
     * Tests if the effect is valid to apply.
     */
    public abstract boolean test(Engine engine, Entity target, float dt);

    public abstract void finish(Engine engine, Entity target, float dt);

    protected void onApply(Engine engine, Entity target, float dt) {

    }

    @Override
    public void reset() {
        // delay, type, offset and pool survive reset. A reused effect keeps its previous delay and
        // offset unless they are set again.
        started = false;
        active = false;
    }
}
