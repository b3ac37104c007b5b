/*
 * Holds one hero's display text and unlock costs. read copies them from a JSON object whose
 * snake_case unlock keys map onto the camelCase fields, and HeroTable builds one per array entry.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class Hero implements Json.Serializable {
    public int id;
    public String name;
    public String icon;
    public String desc;
    public int unlockDiamond;
    public int unlockFragment;

    @Override
    public void read(Json json, JsonValue jv) {
        id = jv.getInt("id");
        name = jv.getString("name");
        icon = jv.getString("icon");
        desc = jv.getString("desc");
        unlockDiamond = jv.getInt("unlock_diamond");
        unlockFragment = jv.getInt("unlock_fragment");
    }

    @Override
    public void write(Json json) {

    }
}
