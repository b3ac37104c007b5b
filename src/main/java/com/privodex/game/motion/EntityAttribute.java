/*
 * Keeps the list of scene actions on an entity. add binds each action to this component. Each
 * frame, update ticks every action, and an action signals it is finished by calling complete
 * during its own tick. The typed lookups return or remove actions by their type number.
 */
package com.privodex.game.motion;

import com.artemis.Component;
import com.artemis.Entity;
import com.badlogic.gdx.utils.Array;
import com.ecs.Engine;
import com.badlogic.gdx.utils.Pool;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.system.LayerSortSystem;

/** The scene actions running on an entity, ticked each frame by LayerSortSystem. */
public class EntityAttribute extends Component implements Pool.Poolable {
    public final Array<SceneAction> actions = new Array<SceneAction>();
    public int layer;

    private final Array<SceneAction> running = new Array<SceneAction>();
    private boolean completed;

    public void add(SceneAction action) {
        // Binds the action to this component so that it can call complete on it while it ticks.
        action.setTarget(this);
        actions.add(action);
    }

    public boolean hasAction(int type) {
        return getAction(type) != null;
    }

    @SuppressWarnings("unchecked")
    public <T extends SceneAction> T getAction(int type) {
        for (SceneAction action : actions) {
            if (action.getType() == type) {
                return (T) action;
            }
        }
        return null;
    }

    public void removeType(int type) {
        // Walks backwards, so removing an index does not skip the element that shifts into its
        // place.
        for (int i = actions.size - 1; i >= 0; i--) {
            if (actions.get(i).getType() == type) {
                actions.removeIndex(i);
            }
        }
    }

    /** Called by the running action when it is done: it is dropped after this tick. */
    public void complete() {
        completed = true;
    }

    public void update(Engine engine, LayerSortSystem system, Entity entity, float dt) {
        running.clear();
        // Ticks run over a snapshot, so an action may add or remove actions during its tick
        // without disturbing the loop.
        running.addAll(actions);
        for (SceneAction action : running) {
            // Skips any action already removed earlier in this same tick. The check compares by
            // identity.
            if (!actions.contains(action, true)) {
                continue;
            }
            // The flag is cleared before each tick, so only a complete call made during this
            // action's own tick removes it.
            completed = false;
            action.tick(engine, system, entity, dt);
            if (completed) {
                actions.removeValue(action, true);
            }
        }
        running.clear();
    }

    @Override
    public void reset() {
        layer = 0;
        actions.clear();
    }
}
