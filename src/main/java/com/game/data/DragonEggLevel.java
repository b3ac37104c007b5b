/*
 * Holds the settings of one dragon egg level, read from the keys level, speed_up, levelup_cost and
 * egg_diamond. DragonEggTable keys these instances by level.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class DragonEggLevel implements Json.Serializable {
    public int level;
    public float speedUp;
    public int levelupCost;
    public int eggDiamond;

    public DragonEggLevel() {
    }

    @Override
    public void write(Json json) {
    }

    @Override
    public void read(Json json, JsonValue jsonState) {
        level = jsonState.getInt("level");
        speedUp = jsonState.getFloat("speed_up");
        levelupCost = jsonState.getInt("levelup_cost");
        eggDiamond = jsonState.getInt("egg_diamond");
    }
}
