package com.privodex.game.motion;

import com.artemis.Component;
import com.artemis.Entity;
import com.badlogic.gdx.utils.IntMap;
import com.ecs.Resettable;

/** Member entities by key. */
public class ComponentGroup extends Component implements Resettable {
    public final IntMap<Entity> members = new IntMap<Entity>();

    @Override
    public void reset() {
        members.clear();
    }
}
