/*
 * Builds a lookup of PetSkill rows from a JSON array: parse reads each array element through the
 * given Json into a PetSkill and stores it in an IntMap keyed by petId, and both getters read that
 * map.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class ConfigTable {
    IntMap<PetSkill> rows = new IntMap<PetSkill>();

    private ConfigTable() {
    }

    public static ConfigTable parse(String text, Json json, JsonReader reader) {
        ConfigTable instance = new ConfigTable();

        JsonValue root = reader.parse(text);
        for (int i = 0; i < root.size; i++) {
            PetSkill petSkill = json.readValue(PetSkill.class, root.get(i));
            // A later row with the same petId replaces the earlier one.
            instance.rows.put(petSkill.petId, petSkill);
        }
        return instance;
    }

    /**
     * The argument is used as a petId key, not a position; the IntMap returns null when no row has
     * that key.
     */
    public PetSkill get(int index) {
        return rows.get(index);
    }

    public PetSkill getRowOrNull(int petSkillId) {
        return rows.get(petSkillId);
    }
}
