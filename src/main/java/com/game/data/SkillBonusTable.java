/*
 * Parses a JSON array of PlayerSkillChance rows into a list kept in file order. Unlike the
 * id-keyed tables, there is no lookup, so callers scan getBonuses, which returns the live array.
 */
package com.game.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class SkillBonusTable {
    Array<PlayerSkillChance> bonuses = new Array<>();
    
    private SkillBonusTable() {
    }
    
    public static SkillBonusTable load(String text, Json json, JsonReader jsonReader) {
        SkillBonusTable t = new SkillBonusTable();
        JsonValue jsonValue = jsonReader.parse(text);
        JsonValue data = jsonValue;
        for (int i = 0; i < data.size; i++) {
            JsonValue jsonState = data.get(i);
            PlayerSkillChance bonus = json.readValue(PlayerSkillChance.class, jsonState);
            t.bonuses.add(bonus);
        }
        
        return t;
    }
    
    public Array<PlayerSkillChance> getBonuses() {
        return bonuses;
    }
}
