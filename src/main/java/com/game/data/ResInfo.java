/*
 * Holds a resource entry's id, avatar and skeleton names, and its width and height, filled from
 * matching JSON keys. write is empty, and toString lists every field for logging.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class ResInfo implements Json.Serializable {
    public int resId;
    public String avatar;
    public String skeleton;
    public float width;
    public float height;
    
    public void write(final Json kson) {
    }
    
    public void read(final Json combatantProto, final JsonValue input) {
        this.resId = input.getInt("id");
        this.avatar = input.getString("avatar");
        this.skeleton = input.getString("skeleton");
        this.width = input.getFloat("width");
        this.height = input.getFloat("height");
    }
    
    @Override
    public String toString() {
        return "ResInfo [id=" + this.resId + ", avatar=" + this.avatar + ", skeleton=" + this.skeleton + ", width=" + this.width + ", height=" + this.height + "]";
    }
}
