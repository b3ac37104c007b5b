package com.privodex.game.motion;

import com.artemis.Component;
import com.artemis.Entity;
import com.badlogic.gdx.utils.Array;
import com.ecs.Resettable;

/** Entities laid out in a row above an entity. */
public class ComponentStack extends Component implements Resettable {
    public final Array<Entity> entries = new Array<Entity>();
    public float offsetX;
    public float offsetY;
    public float spacing;

    @Override
    public void reset() {
        offsetX = 0;
        offsetY = 0;
        spacing = 0;
        entries.clear();
    }
}
