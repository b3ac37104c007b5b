/*
 * Loads HeroLevelInfo records from a JSON array, sorts them by level with EntryIdComparator, and
 * looks them up by level.
 */
package com.game.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class SortedEntryTable {
    private Array<HeroLevelInfo> entries;
    
    private   SortedEntryTable() {
        this.entries = new Array<HeroLevelInfo>();
    }
    
    /**
     * Returns the internal sorted array itself.
     */
    public Array<HeroLevelInfo> getAll() {
        return this.entries;
    }
    
    /**
     * Tries index id-1 first, which succeeds when levels run 1, 2, 3 with no gaps, and falls back
     * to a linear scan otherwise. For example, with levels 1, 2, 4, findById(3) checks index 2
     * (level 4), then scans and returns null. An id above entries.size returns null without
     * scanning.
     */
    public HeroLevelInfo findById(final int id) {
        if (id <= this.entries.size) {
            HeroLevelInfo result = this.entries.get(id - 1);
            if (result != null && result.level == id) {
                return result;
            }
            for (int i = 0; i < this.entries.size; ++i) {
                result = this.entries.get(i);
                if (result.level == id) {
                    return result;
                }
            }
        }
        return null;
    }
    
    public static SortedEntryTable parse(final String text, final Json mapper, final JsonReader reader) {
        final SortedEntryTable table = new SortedEntryTable();
        final JsonValue root = reader.parse(text);
        for (int i = 0; i < root.size; ++i) {
            final HeroLevelInfo entry = (HeroLevelInfo)mapper.readValue((Class)HeroLevelInfo.class, root.get(i));
            table.entries.add(entry);
        }
        // Sorting after every record is read is what lets the id-1 shortcut in findById hit for
        // contiguous levels.
        table.entries.sort(new EntryIdComparator());
        return table;
    }
}
