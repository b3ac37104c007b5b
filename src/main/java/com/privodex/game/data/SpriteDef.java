/*
 * Holds one sprite entry, each field read in read from a JSON key of its own.
 */
package com.privodex.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class SpriteDef implements Json.Serializable {
    public int spriteId;
    public String spriteName;
    public int width;
    public int height;
    public float alpha;
    public float rotation;
    public boolean additive;
    public boolean shine;

    @Override
    public void write(Json json) {
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        // The "id" key becomes spriteId, the value SpriteCatalog indexes by.
        spriteId = jsonData.getInt("id");
        spriteName = jsonData.getString("sprite_name");
        width = jsonData.getInt("width");
        height = jsonData.getInt("height");
        alpha = jsonData.getFloat("alpha");
        // The JSON key is "rotate", not "rotation".
        rotation = jsonData.getFloat("rotate");
        additive = jsonData.getBoolean("additive");
        shine = jsonData.getBoolean("shine");
    }


}
