/*
 * Parses a JSON array of sprite entries into SpriteDef objects and indexes each one by numeric id
 * and by sprite name. During the same pass it keeps the entry named "protective" in a public field
 * for direct access.
 */
package com.privodex.game.data;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

public class SpriteCatalog {

    /**
     * Null when no entry has that name; when several do, the last one in the array wins.
     */
    public SpriteDef protectiveSprite;

    private IntMap<SpriteDef> byId = new IntMap<>();
    private ObjectMap<String, SpriteDef> byName = new ObjectMap<>();

    private SpriteCatalog() {}

    /**
     * Returns null for an unknown name.
     */
    public SpriteDef get(final String name) {
        return byName.get(name);
    }

    public static SpriteCatalog parse(String data, Json json, JsonReader jsonReader) {

        SpriteCatalog catalog = new SpriteCatalog();

        SpriteDef spriteDef;
        JsonValue root = jsonReader.parse(data);

        // Expects root to be a JSON array; each element is read through SpriteDef.read.
        for (int i = 0, count = root.size; i < count; i++) {

            spriteDef = json.readValue(SpriteDef.class, root.get(i));

            // index the definition with id and name
            catalog.byId.put(spriteDef.spriteId, spriteDef);
            catalog.byName.put(spriteDef.spriteName, spriteDef);

            if ("protective".equals(spriteDef.spriteName)) {
                catalog.protectiveSprite = spriteDef;
            }
        }

        return catalog;
    }

}
