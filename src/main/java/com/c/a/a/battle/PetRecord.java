/*
 * Holds one pet's battle record (pet id, chapter id, dps and start time) for libGDX Json. read and
 * write use the same four keys, so a written record reads back into the same fields.
 */
package com.c.a.a.battle;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class PetRecord implements Json.Serializable {
    public int petId;
    public int chapterId;
    public long dps;
    public long startTime;

    @Override
    public void read(Json json, JsonValue jsonData) {
        // The getters are called without defaults, so a record missing any of the four keys is not
        // filled in.
        petId = jsonData.getInt("petId");
        chapterId = jsonData.getInt("chapterId");
        dps = jsonData.getLong("dps");
        startTime = jsonData.getLong("startTime");
    }

    @Override
    public void write(Json json) {
        json.writeValue("petId", petId, Integer.TYPE);
        json.writeValue("chapterId", chapterId, Integer.TYPE);
        json.writeValue("dps", dps, Long.TYPE);
        json.writeValue("startTime", startTime, Long.TYPE);
    }
}
