/*
 * Loads animation entries from a JSON array and indexes them by their name string, so callers look
 * up size, flip, duration and resource by name. A repeated name keeps the last entry. get returns
 * null for an unknown name.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

public class SpriteAnimationTable {
    private ObjectMap<String, AnimationInfo> animations = new ObjectMap<String, AnimationInfo>();

    private SpriteAnimationTable() {
    }

    public static SpriteAnimationTable load(String text, Json json, JsonReader jsonReader) {
        SpriteAnimationTable t = new SpriteAnimationTable();

        JsonValue jsonValue = jsonReader.parse(text);

        JsonValue data = jsonValue;
        for (int i=0, size = data.size; i < size; ++i) {
            JsonValue jsonState = data.get(i);
            AnimationInfo info = json.readValue(AnimationInfo.class, jsonState);
            t.animations.put(info.name, info);
        }

        return t;
    }
    
    public AnimationInfo get(String name) {
        return animations.get(name);
    }
}
