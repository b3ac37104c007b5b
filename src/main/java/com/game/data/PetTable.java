/*
 * Builds pets from two JSON arrays. The first gives HeroConfig entries keyed by monsterId; the
 * second gives HeroLevel entries, which are attached to a pet and then sorted by level. While
 * loading, every level's hitPoints and duration are summed into checksumE and checksumD.
 * verifyChecksum recomputes both sums from the stored levels and calls
 * BattleHelper.sendDeviceInfoAndCrash if either one differs.
 */
package com.game.data;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.c.a.a.effect.BattleHelper;

public class PetTable {

    long checksumE;
    long checksumD;
    IntMap<HeroConfig> pets = new IntMap<>();

    private PetTable() {
    }

    public static PetTable load(String petPath, String levelPath, Json json, JsonReader jsonReader) {
        PetTable table = new PetTable();

        JsonValue pjs = jsonReader.parse(petPath);
        for (int i = 0; i < pjs.size; ++i) {
            HeroConfig p = json.readValue(HeroConfig.class, pjs.get(i));
            table.pets.put(p.monsterId, p);
        }

        JsonValue ljs = jsonReader.parse(levelPath);
        for (int i = 0; i < ljs.size; ++i) {
            HeroLevel l = json.readValue(HeroLevel.class, ljs.get(i));
            table.checksumE += l.hitPoints;
            table.checksumD += l.duration;
            // Levels are attached by primaryDamage, which must equal a monsterId loaded above;
            // otherwise get returns null and the add throws.
            table.pets.get(l.primaryDamage).levels.add(l);
        }

        // Sorting runs after all levels are added, so the order of levels in the file does not
        // matter.
        EntryOrderComparator comp = new EntryOrderComparator();
        for (HeroConfig p : table.pets.values()) {
            p.levels.sort(comp);
        }

        return table;
    }

    public IntMap<HeroConfig> getAll() {
        return pets;
    }

    public HeroConfig get(int id) {
        return pets.get(id);
    }

    public void verifyChecksum() {
        long checkE = 0;
        long checkD = 0;
        for (HeroConfig p : pets.values()) {
            for (int i = 0, size = p.levels.size; i < size; ++i) {
                HeroLevel l = p.levels.get(i);
                checkD += l.duration;
                checkE += l.hitPoints;
            }
        }

        // Both sums use long, matching the fields filled during load, so the comparison only
        // differs if stored levels were added, removed or changed after load.
        if (checkD != checksumD || checkE != checksumE) {
            BattleHelper.sendDeviceInfoAndCrash("pet data has been modified.");
        }
    }
}
