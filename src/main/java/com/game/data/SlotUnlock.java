/*
 * Holds one slot's unlock rule read from a JSON object, with diamond_unlock mapped to
 * diamondUnlock; SlotTable keeps these and matches them by slot.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class SlotUnlock implements Json.Serializable {
    public int slot;
    public int type;
    public int parami;
    public int diamondUnlock;

    @Override
    public void read(Json json, JsonValue jv) {
        slot = jv.getInt("slot");
        type = jv.getInt("type");
        parami = jv.getInt("parami");
        diamondUnlock = jv.getInt("diamond_unlock");
    }

    @Override
    public void write(Json json) {

    }
}
