package com.game.client.core.component;

import com.artemis.Component;
import com.ecs.Resettable;

/** A view drawn for an entity. */
public class RenderComponent extends Component implements Resettable {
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
