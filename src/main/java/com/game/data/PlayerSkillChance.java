/*
 * Holds one (player, skill, chance) row read from JSON; SkillBonusTable keeps these rows in file
 * order without indexing them.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class PlayerSkillChance implements Json.Serializable {
    public int playerId;
    public int skillId;
    public int chance;
    
    public PlayerSkillChance() {
    }
    
    @Override
    public void write(Json json) {
    }

    @Override
    public void read(Json json, JsonValue jsonState) {
        playerId = jsonState.getInt("player_id");
        skillId = jsonState.getInt("skill_id");
        chance = jsonState.getInt("chance");
    }
}
