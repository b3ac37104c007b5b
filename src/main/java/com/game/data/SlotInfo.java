/*
 * Holds one placement slot for a character, read from JSON: the owning character id (cid), a name,
 * integer width and height, a float x/y position and a layer. SlotInfoTable groups these by
 * characterId.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class SlotInfo implements Json.Serializable
{
    public int characterId;
    public String name;
    public int width;
    public int height;
    public float x;
    public float y;
    public int layer;
    
    public void write(final Json kson) {
    }
    
    public void read(final Json combatantProto, final JsonValue input) {
        this.characterId = input.getInt("cid");
        this.name = input.getString("name");
        this.width = input.getInt("width");
        this.height = input.getInt("height");
        this.x = input.getFloat("x");
        this.y = input.getFloat("y");
        this.layer = input.getInt("layer");
    }
}
