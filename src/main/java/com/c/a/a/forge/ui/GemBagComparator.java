/*
 * Orders gems by score from highest to lowest for GemBagPanel.refresh. Gems with equal scores
 * compare as equal, so the sort decides their relative order.
 */
package com.c.a.a.forge.ui;

import com.c.a.a.battle.GemInfo;

import java.util.Comparator;

class GemBagComparator implements Comparator<GemInfo> {

    final GemBagPanel panel;

    GemBagComparator(GemBagPanel panel) {
        this.panel = panel;
    }

    public int compareGems(GemInfo g1, GemInfo g2)
    {
        // score按照降序排列
        if (g1.score > g2.score) {
            return -1;
        }
        if (g1.score < g2.score) {
            return 1;
        }
        return 0;
    }

    public int compare(GemInfo g1, GemInfo g2)
    {
        return compareGems(g1, g2);
    }
}
