/*
 * Orders HeroLevelInfo objects by ascending level so SortedEntryTable.parse can sort its entries.
 * Equal levels compare as 0.
 */
package com.game.data;

import java.util.Comparator;

class EntryIdComparator implements Comparator {
    public int compareId(final HeroLevelInfo k1, final HeroLevelInfo k2) {
        return (k1.level > k2.level) ? 1 : ((k1.level < k2.level) ? -1 : 0);
    }
    
    @Override
    public int compare(final Object o1, final Object o2) {
        return this.compareId((HeroLevelInfo)o1, (HeroLevelInfo)o2);
    }
}
