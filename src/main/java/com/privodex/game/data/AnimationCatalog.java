/*
 * Builds a lookup of animation definitions from a JSON array, keyed by each definition's sprite
 * name. parse reads every array element through Json into an AnimationDef, and get and getPath
 * then answer lookups from that same map.
 */
package com.privodex.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

public class AnimationCatalog {

    /**
     * Filled only by parse; an entry later in the array with the same sprite name replaces the
     * earlier one.
     */
    ObjectMap<String, AnimationDef> byName = new ObjectMap<>();

    private AnimationCatalog() { }

    public AnimationDef get(final String name) {
        return byName.get(name);
    }

    /** The sprite name AnimationCache.getAnimation builds the animation under. */
    public String getPath(final String name) {
        AnimationDef def = byName.get(name);
        // An unknown name falls back to the name itself, so a missing definition still yields a
        // usable sprite name.
        return def != null ? def.spriteName : name;
    }


    public static AnimationCatalog parse(String data, Json json, JsonReader jsonReader) {

        AnimationCatalog catalog = new AnimationCatalog();
        JsonValue root = jsonReader.parse(data);

        AnimationDef def;
        for (int i = 0, count = root.size; i < count; i++) {

            // Json.readValue calls AnimationDef.read on the element, which does the field mapping.
            def = json.readValue(AnimationDef.class, root.get(i));

            // index the definition with sprite name
            catalog.byName.put(def.spriteName, def);

        }

        return catalog;
    }

}
