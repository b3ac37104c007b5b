/*
 * Comparator that sorts CombatEventSystem's pendingEvents so the head is the next event to apply.
 */
package com.c.a.a.battle2;

import com.game.data.ChapterWave;

import java.util.Comparator;

// Orders events by wave, then by time.
class EventTimeComparator
    implements Comparator {

    final CombatEventSystem owner;

    EventTimeComparator(CombatEventSystem owner) {
        this.owner = owner;
    }

    public int compareEvents(ChapterWave a, ChapterWave b) {
        int n = 1;
        // For (track 1, tick 5) against (track 2, tick 0), the lower track wins with -1. Equal
        // tracks fall back to the tick, so (2, 3) against (2, 1) gives 1.
        if (a.wave <= b.wave) {
            if (a.wave < b.wave)
                n = -1;
            else if (a.tick > b.tick)
                n = 1;
            else
                n = a.tick < b.tick ? -1 : 0;
        }
        return n;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        ChapterWave a = (ChapterWave)obj;
        ChapterWave b = (ChapterWave)obj1;
        return compareEvents(a, b);
    }
}
