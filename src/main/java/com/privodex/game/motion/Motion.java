/*
 * Records a motion from a source entity toward a bag of target entities, with a mode, a timestamp
 * and an x, y point. reset clears the references so that pooled instances release them.
 */
package com.privodex.game.motion;

import com.artemis.Component;
import com.artemis.Entity;
import com.badlogic.gdx.utils.Pool;
import com.artemis.utils.ImmutableBag;

/** A motion from a source to targets. */
public class Motion extends Component implements Pool.Poolable {
    public int mode;
    public Entity source;
    public ImmutableBag<Entity> targets;
    public long timestamp;
    public float x;
    public float y;

    @Override
    public void reset() {
        mode = 0;
        source = null;
        targets = null;
        timestamp = 0;
        x = 0;
        y = 0;
    }
}
