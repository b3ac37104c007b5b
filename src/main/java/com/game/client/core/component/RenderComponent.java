/*
 * A pooled component holding a Spine skeleton view with its size, position, layer and enabled
 * flag. reset restores the defaults, and enabled goes back to true.
 */
package com.game.client.core.component;

import com.artemis.Component;
import com.badlogic.gdx.utils.Pool;

/** A view drawn for an entity. */
public class RenderComponent extends Component implements Pool.Poolable {
    public com.esotericsoftware.spine.Skeleton view;
    public float size;
    public float x;
    public float y;
    public boolean enabled = true;
    public int layer;

    @Override
    public void reset() {
        view = null;
        size = 0;
        x = 0;
        y = 0;
        enabled = true;
        layer = 0;
    }
}
