/*
 * Holds one monster phase read from a JSON object with short keys. The phase value is what
 * MonsterData.findPhase matches, and the two times are read as long values.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class MonsterPhase implements Json.Serializable {
    public int mode;
    public int phase;
    public long startTime;
    public long endTime;
    public int count;
    public float chance;
    public float critRate;
    public int bulletId;

    /**
     * The public no-argument constructor lets Json create instances before it calls read.
     */
    public MonsterPhase() {
    }

    @Override
    public void read(Json json, JsonValue jv) {
        mode = jv.getInt("m");
        phase = jv.getInt("l");
        startTime = jv.getLong("d");
        endTime = jv.getLong("h");
        count = jv.getInt("s");
        chance = jv.getFloat("c");
        critRate = jv.getFloat("cr");
        bulletId = jv.getInt("b");
    }

    @Override
    public void write(Json json) {
    }
}
