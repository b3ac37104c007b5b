/*
 * Keeps heroes from a JSON array in an IntMap keyed by id. load reads each element as a Hero,
 * getHero looks one up, and getAll returns the map itself rather than a copy.
 */
package com.game.data;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class HeroTable {

    IntMap<Hero> heroes = new IntMap<>();

    private HeroTable() {
    }

    public static HeroTable load(String path, Json json, JsonReader jsonReader) {
        HeroTable table = new HeroTable();
        JsonValue jv = jsonReader.parse(path);
        for (int i = 0; i < jv.size; ++i) {
            Hero a = json.readValue(Hero.class, jv.get(i));
            table.heroes.put(a.id, a);
        }
        return table;
    }

    public IntMap<Hero> getAll() {
        return heroes;
    }

    /**
     * Returns null when no hero has the given id.
     */
    public Hero getHero(int id) {
        return heroes.get(id);
    }
}
