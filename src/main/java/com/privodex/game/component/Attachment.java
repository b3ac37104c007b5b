package com.privodex.game.component;

import com.artemis.Component;
import com.artemis.Entity;
import com.badlogic.gdx.utils.Pool;

/** Ties an entity to a parent at an offset. */
public class Attachment extends Component implements Pool.Poolable {
    public Entity parent;
    public float offsetX;
    public float offsetY;

    @Override
    public void reset() {
        parent = null;
        offsetX = 0;
        offsetY = 0;
    }
}
