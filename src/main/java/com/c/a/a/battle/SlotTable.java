package com.c.a.a.battle;

import com.badlogic.gdx.utils.IntIntMap;

/**
 * The lane given to each slot by a picked-up slot item (CollectAction, item type 3).
 */
public class SlotTable {
    private final IntIntMap lanes = new IntIntMap();

    /** Gives slot {@code slot} the lane {@code lane}, replacing any earlier one. */
    public void assign(int slot, int lane) {
        lanes.put(slot, lane);
    }
}
