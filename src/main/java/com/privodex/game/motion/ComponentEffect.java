/*
 * Holds one entity's effects: onStart starts each new one once, onEnd updates and ticks them,
 * finishing and removing those that end.
 */
package com.privodex.game.motion;

import com.artemis.Component;
import com.artemis.Entity;
import com.badlogic.gdx.utils.Array;
import com.ecs.Engine;
import com.badlogic.gdx.utils.Pool;
import com.privodex.game.effect.Effect;

/** Effects on an entity: started by EffectStartSystem, updated and ended by EffectEndSystem. */
public class ComponentEffect extends Component implements Pool.Poolable {
    public void add(Effect effect) {
        effects.add(effect);
    }

    public final Array<Effect> effects = new Array<Effect>();

    /**
     * The started flag limits each effect to one start, however often the pass runs.
     */
    public void onStart(Engine engine, Entity entity, float dt) {
        for (Effect effect : effects) {
            if (!effect.started) {
                effect.started = true;
                effect.setActive(true);
                effect.apply(engine, entity, dt);
            }
        }
    }

    public void onEnd(Engine engine, Entity entity, float dt) {
        // Backwards, so removeIndex(i) never shifts an unvisited effect down into a skipped slot.
        for (int i = effects.size - 1; i >= 0; i--) {
            Effect effect = effects.get(i);
            effect.update(engine, entity, dt);
            if (effect.tick(engine, entity, dt)) {
                effect.finish(engine, entity, dt);
                effects.removeIndex(i);
            }
        }
    }

    /**
     * Clears effects without calling finish() on them.
     */
    @Override
    public void reset() {
        effects.clear();
    }
}
