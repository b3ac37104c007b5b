package com.privodex.game.component;

import com.artemis.Component;
import com.ecs.Resettable;

/** Loot carried by a drop. */
public class LootTag extends Component implements Resettable {
    public int bonusId;
    public Object item;
    public int type;

    @Override
    public void reset() {
        bonusId = 0;
        item = null;
        type = 0;
    }
}
