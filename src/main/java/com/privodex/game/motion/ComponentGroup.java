/*
 * Maps int keys to member entities; the map is final and emptied on reset, so pooled reuse keeps
 * no old members.
 */
package com.privodex.game.motion;

import com.artemis.Component;
import com.artemis.Entity;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Pool;

/** Member entities by key. */
public class ComponentGroup extends Component implements Pool.Poolable {
    public final IntMap<Entity> members = new IntMap<Entity>();

    @Override
    public void reset() {
        members.clear();
    }
}
