/*
 * Builds a name-keyed lookup of AtlasInfo entries from JSON array text. While loading, it checks
 * that each entry's atlas and skeleton files exist among the internal assets.
 */
package com.game.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

public class AtlasTable {
    ObjectMap<String, AtlasInfo> atlases;
    
    private AtlasTable() {
        this.atlases = new ObjectMap();
    }
    
    public static AtlasTable parse(String text, Json mapper, JsonReader reader) {
        AtlasTable self = new AtlasTable();
        JsonValue root = reader.parse(text);
        for (int i = 0; i < root.size; ++i) {
            AtlasInfo entry = mapper.readValue(AtlasInfo.class, root.get(i));
            // A later entry with the same name replaces the earlier one in the map.
            self.atlases.put(entry.name, entry);
            FileHandle fh;
            // A missing file only prints a message. The entry stays in the table and parsing
            // continues with the next record.
            if(!(fh = Gdx.files.internal(entry.atlasPath)).exists()){
            	System.out.println("atlas=" + fh.path() + " is no exists");
            }
            if(!(fh = Gdx.files.internal(entry.skeletonFile)).exists()){
            	System.out.println("skeletonFile=" + fh.path() + " is no exists");
            }
        }
        return self;
    }
    
    public AtlasInfo get(String name) {
        return this.atlases.get(name);
    }
}
