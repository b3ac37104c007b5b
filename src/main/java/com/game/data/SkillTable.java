/*
 * Loads skill levels from a JSON array into a list in file order; get finds a level by scanning
 * that list.
 */
package com.game.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class SkillTable {
    Array<SkillInfo> skills = new Array<SkillInfo>();

    private SkillTable() {
    }

    public static SkillTable load(String text, Json json, JsonReader jsonReader) {
        SkillTable t = new SkillTable();
        JsonValue jsonValue = jsonReader.parse(text);
        JsonValue data = jsonValue;
        for (int i = 0; i < data.size; i++) {
            JsonValue jsonState = data.get(i);
            SkillInfo info = json.readValue(SkillInfo.class, jsonState);
            t.skills.add(info);
        }
        
        return t;
    }

    public Array<SkillInfo> getAll() {
        return skills;
    }

    public SkillInfo get(int level) {
        // Linear search that returns the first entry with a matching level, so a duplicated level
        // hides later rows; returns null when nothing matches.
        for(int i=0;i<skills.size;++i) {
            SkillInfo skill = skills.get(i);
            if(skill.level == level) {
                return skill;
            }
        }
        return null;
    }
}
