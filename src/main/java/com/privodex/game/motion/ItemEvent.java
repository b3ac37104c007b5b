/*
 * Records an item pick-up: the item, a bonus id, a type and whether it has been handled. reset
 * clears all four fields.
 */
package com.privodex.game.motion;

import com.artemis.Component;
import com.badlogic.gdx.utils.Pool;

/** An item pick-up. */
public class ItemEvent extends Component implements Pool.Poolable {
    public boolean handled;
    public Object item;
    public int bonusId;
    public int type;

    @Override
    public void reset() {
        item = null;
        bonusId = 0;
        type = 0;
        handled = false;
    }
}
