/*
 * Groups SlotInfo records from a JSON array by characterId, keeping each character's slots in the
 * order they appear in the text.
 */
package com.game.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class SlotInfoTable
{
    IntMap<Array<SlotInfo>> slotsByCharacter;
    
    private SlotInfoTable() {
        this.slotsByCharacter = new IntMap<Array<SlotInfo>>();
    }
    
    public static SlotInfoTable parse(final String text, final Json mapper, final JsonReader reader) {
        final SlotInfoTable table = new SlotInfoTable();
        final JsonValue root = reader.parse(text);
        for (int i = 0; i < root.size; ++i) {
            final SlotInfo slot = (SlotInfo)mapper.readValue((Class)SlotInfo.class, root.get(i));
            Array<SlotInfo> slots = table.slotsByCharacter.get(slot.characterId);
            // The first slot seen for a character creates its list, so every stored list holds at
            // least one slot.
            if (slots == null) {
                slots = new Array<SlotInfo>();
                table.slotsByCharacter.put(slot.characterId, slots);
            }
            slots.add(slot);
        }
        return table;
    }
    
    /**
     * Returns null, not an empty array, for a character with no slots. Otherwise it returns the
     * stored list itself, so changes to it affect later calls.
     */
    public Array<SlotInfo> getSlots(final int characterId) {
        return this.slotsByCharacter.get(characterId);
    }
}
