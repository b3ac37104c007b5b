/*
 * Loads SlotUnlock records from a JSON array into an Array in file order, with linear searches by
 * slot number and for the largest slot number.
 */
package com.game.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class SlotTable {

    Array<SlotUnlock> slots = new Array<>();

    private SlotTable() {
    }

    public static SlotTable load(String path, Json json, JsonReader jsonReader) {
        SlotTable table = new SlotTable();
        JsonValue jv = jsonReader.parse(path);
        for (int i = 0; i < jv.size; ++i) {
            SlotUnlock s = json.readValue(SlotUnlock.class, jv.get(i));
            table.slots.add(s);
        }
        return table;
    }

    public Array<SlotUnlock> getAll() {
        return slots;
    }

    /**
     * Returns the first entry whose slot matches, or null.
     */
    public SlotUnlock getSlot(int slot) {
        for (int i = 0; i < slots.size; ++i) {
            SlotUnlock s = slots.get(i);
            if (s.slot == slot) {
                return s;
            }
        }

        return null;
    }

    /**
     * The search starts from 0, so only slots above 0 count and ties keep the first entry. For
     * example, slots 1, 3, 2 give the entry for 3, while an empty table, or one with only slots of
     * 0 or less, gives null.
     */
    public SlotUnlock getHighestSlot() {
        SlotUnlock found = null;
        int slot = 0;
        for (int i = 0; i < slots.size; ++i) {
            SlotUnlock s = slots.get(i);
            if (s.slot > slot) {
                slot = s.slot;
                found = s;
            }
        }
        return found;
    }
}
