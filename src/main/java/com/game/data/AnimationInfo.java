/*
 * Holds one sprite animation entry read from JSON by libGDX; read copies each snake_case key, such
 * as res_name and flip_x, into its field, and write is empty, so serializing an instance emits
 * nothing. SpriteAnimationTable indexes these entries by name.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class AnimationInfo implements Json.Serializable {
    public String name;
    public String resName;
    public int align;
    public int width;
    public int height;
    public boolean flipX;
    public boolean additive;
    public float duration;
    
    public AnimationInfo() {
    }

    @Override
    public void write(Json json) {
    }

    @Override
    public void read(Json json, JsonValue jsonState) {
        // Each getter throws if its key is missing, so every animation row must carry all eight
        // keys.
        name = jsonState.getString("name");
        resName = jsonState.getString("res_name");
        align = jsonState.getInt("align");
        width = jsonState.getInt("width");
        height = jsonState.getInt("height");
        flipX = jsonState.getBoolean("flip_x");
        additive = jsonState.getBoolean("additive");
        duration = jsonState.getFloat("duration");
    }
}
