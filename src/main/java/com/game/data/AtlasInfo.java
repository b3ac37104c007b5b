/*
 * Holds one atlas entry read from JSON: a lookup name plus the atlas and skeleton file paths.
 * write is empty, so entries are only loaded, never saved.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class AtlasInfo implements Json.Serializable {
    public String name;
    public String atlasPath;
    public String skeletonFile;
    
    public void write(final Json kson) {
    }
    
    public void read(final Json combatantProto, final JsonValue input) {
        this.name = input.getString("name");
        this.atlasPath = input.getString("skeleton_atlas");
        this.skeletonFile = input.getString("skeleton_file");
    }
}
