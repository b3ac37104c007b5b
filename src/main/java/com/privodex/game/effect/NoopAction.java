package com.privodex.game.effect;

import com.a.f;
import com.a.n;
import com.privodex.game.system.LayerSortSystem;

/**
 * begin and apply are both empty and apply never calls finish, so this action does not complete by
 * itself.
 */
public class NoopAction extends SceneAction {

    public final static int TYPE = TypeIds.next();

    public NoopAction() {
        type = TYPE;
    }

    @Override
    protected void begin(n engine, LayerSortSystem system, f entity, float dt) { }

    @Override
    public void apply(n engine, LayerSortSystem system, f entity, float dt) { }
}
