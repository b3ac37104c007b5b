/*
 * Loads Skill records from a JSON array into an IntMap keyed by id, and offers lookup by id or by
 * an exact orb combination.
 */
package com.game.data;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.Arrays;

public class OrbSkillTable {

    IntMap<Skill> skills = new IntMap<>();

    private OrbSkillTable() {
    }

    public static OrbSkillTable load(String path, Json json, JsonReader jsonReader) {
        OrbSkillTable table = new OrbSkillTable();
        JsonValue jv = jsonReader.parse(path);
        for (int i = 0; i < jv.size; ++i) {
            Skill s = json.readValue(Skill.class, jv.get(i));
            table.skills.put(s.id, s);
        }
        return table;
    }

    public IntMap<Skill> getAll() {
        return skills;
    }

    public Skill get(int id) {
        return skills.get(id);
    }

    /**
     * Compares with Arrays.equals, so a match needs the same orbs in the same order and of the
     * same length; for example, {1,2} does not match {2,1}. Returns null when nothing matches, and
     * if several skills share a combination, the one returned depends on IntMap iteration order.
     */
    public Skill findSkillByOrbs(int[] orbs) {
        for (Skill s : skills.values()) {
            if (Arrays.equals(orbs, s.orbs)) {
                return s;
            }
        }
        return null;
    }
}
