/*
 * Loads StoreItem records from a JSON array, records the sums of every item's parami1 and parami2
 * at load time, then sorts the items by index. Lookups are linear scans that return the first
 * match in that sorted order, or null. verifyChecksum recomputes both sums from the live items and
 * calls BattleHelper.sendDeviceInfoAndCrash if either differs. Any change to parami1 or parami2
 * after parse trips it, including changes made through items returned by getAll or a finder.
 */
package com.game.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.security.StringUtils;

public class StoreTable {
    /**
     * Both sums use int addition and can wrap on very large totals. verifyChecksum recomputes them
     * the same way, so the comparison still matches.
     */
    int weightSum;
    int valueSum;
    Array<StoreItem> items;
    
    private StoreTable() {
        this.items = new Array();
    }
    
    public static StoreTable parse(String text, Json mapper, JsonReader reader) {
        StoreTable self = new StoreTable();
        JsonValue root = reader.parse(text);
        for (int i = 0; i < root.size; ++i) {
            StoreItem entry = mapper.readValue(StoreItem.class, root.get(i));
            self.items.add(entry);
            self.weightSum += entry.parami1;
            self.valueSum += entry.parami2;
        }
        // Sorting does not change the sums, so it can run after the totals are taken.
        self.items.sort(new StoreItemIndexComparator());
        return self;
    }
    
    public Array<StoreItem> getAll() {
        return this.items;
    }
    
    /**
     * With several items in one category, the one with the lowest index is returned.
     */
    public StoreItem findByCategory(int category) {
        for (int i = 0; i < this.items.size; ++i) {
            StoreItem item = this.items.get(i);
            if (item.category == category) {
                return item;
            }
        }
        return null;
    }
    
    public StoreItem findItem(String identifyText) {
        // Blank text returns null before any scan. Otherwise the match must equal the decoded
        // identify exactly.
        if (!StringUtils.isBlank(identifyText)) {
            for (int i = 0; i < this.items.size; ++i) {
                StoreItem item = this.items.get(i);
                if (identifyText.equals(item.identify)) {
                    return item;
                }
            }
            return null;
        }
        return null;
    }
    
    /** The item with this store id, or null. */
    public StoreItem get(int storeId) {
        for (int i = 0; i < this.items.size; ++i) {
            StoreItem item = this.items.get(i);
            if (item.storeId == storeId) {
                return item;
            }
        }
        return null;
    }

    /** The egg item (category 3) that sells this monster's egg, or null. */
    public StoreItem findByMonster(int monsterId) {
        for (int i = 0; i < this.items.size; ++i) {
            StoreItem item = this.items.get(i);
            if (item.category == 3 && item.parami1 == monsterId) {
                return item;
            }
        }
        return null;
    }
    
    /**
     * Unlike findByMonster, this matches parami1 in any category, so it can return an item that is
     * not an egg.
     */
    public StoreItem findByParamI1(int param) {
        for (int i = 0; i < this.items.size; ++i) {
            StoreItem item = this.items.get(i);
            if (item.parami1 == param) {
                return item;
            }
        }
        return null;
    }
    
    // Compares the current sums with those taken at load time to detect tampered store data.
    public void verifyChecksum() {
        int weightRef = 0;
        int valueRef = 0;
        for (StoreItem item : this.items) {
            weightRef += item.parami1;
            valueRef += item.parami2;
        }
        if (weightRef != this.weightSum || valueRef != this.valueSum) {
            BattleHelper.sendDeviceInfoAndCrash("store data has been modified.");
        }
    }
}
