/*
 * Sorts text entities by the hash code of their font, so SpriteRenderer keeps entities drawn with
 * the same font object next to each other.
 */
package com.c.a.a.battle2;

import com.artemis.Entity;
import com.privodex.game.core.Mappers;
import com.privodex.game.motion.TextComponent;

import java.util.Comparator;

class FontComparator implements Comparator<Entity> {
    final SpriteRenderer renderer;

    FontComparator(SpriteRenderer renderer) {
        this.renderer = renderer;
    }

    // Orders entities by the hash code of their font.
    public int compareByHash(Entity e1, Entity e2) {
        TextComponent s1 = Mappers.textMapper.get(e1);
        TextComponent s2 = Mappers.textMapper.get(e2);
        int h1 = s1.font.hashCode();
        int h2 = s2.font.hashCode();
        // Compares with > instead of subtracting, so hashes of opposite sign cannot overflow;
        // equal hashes give 0.
        if (h1 != h2) return h1 > h2 ? 1 : -1;

        return 0;
    }

    @Override
    public int compare(Entity o1, Entity o2) {
        return compareByHash(o1, o2);
    }
}
