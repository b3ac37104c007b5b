/*
 * Orders StoreItem objects by ascending index for StoreTable.parse. Equal indexes compare as 0.
 */
package com.game.data;

import java.util.Comparator;

class StoreItemIndexComparator implements Comparator {
    public int compareIndex(StoreItem item1, final StoreItem item2) {
        return (item1.index > item2.index) ? 1 : ((item1.index < item2.index) ? -1 : 0);
    }
    
    @Override
    public int compare(final Object item1, final Object item2) {
        return this.compareIndex((StoreItem)item1, (StoreItem)item2);
    }
}
