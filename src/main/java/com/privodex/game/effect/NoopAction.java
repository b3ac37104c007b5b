/*
 * Action whose begin and apply do nothing; it never calls finish itself.
 */
package com.privodex.game.effect;

import com.artemis.Entity;
import com.ecs.Engine;
import com.privodex.game.system.LayerSortSystem;

public class NoopAction extends SceneAction {

    public final static int TYPE = TypeIds.next();

    public NoopAction() {
        type = TYPE;
    }

    @Override
    protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) { }

    @Override
    public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) { }
}
