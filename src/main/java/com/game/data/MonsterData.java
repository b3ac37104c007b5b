/*
 * Describes one monster type. read fills the movement, size, sound, skill and scaling fields from
 * a JSON object, and findPhase searches the phases list by phase level. Several fields arrive as
 * strings that hold JSON arrays, which read parses a second time with Json.fromJson. The three
 * sound paths pass through UiUtils.resolvePath before they are stored.
 */
package com.game.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.security.UiUtils;

public class MonsterData implements Json.Serializable {
    public int id;
    public String moveName;
    public int width;
    public int height;
    public boolean elite;
    public String idleSfxPath;
    public String deadSfxPath;
    public String attackSfxPath;
    public int range;
    public int deadAction;
    public Array<String> attacks;
    public int behavior;
    public int intervalSkillId;
    public int interval;
    public int[] skillIds;
    public int[] skillChances;
    public float hpScale;
    public float dmgScale;
    public float ctSpeed;
    public float ctCriChance;
    public int ctBombId;
    public int ctBombId2;
    public int summonWeight;
    public float[] ctCdRegion;
    public float[] ctHp;
    public float[] ctDmg;
    public float[] ct2Hp;
    public float[] ct2Dmg;

    Array<MonsterPhase> phases = new Array<>();

    /**
     * Scans phases in order and returns the first whose phase equals phaseLevel, or null when none
     * does or the list is empty.
     */
    public MonsterPhase findPhase(int phaseLevel) {
        for (int i = 0; i < phases.size; ++i) {
            MonsterPhase p = phases.get(i);
            if (p.phase == phaseLevel) {
                return p;
            }
        }
        return null;
    }

    @Override
    public void read(Json json, JsonValue jv) {
        id = jv.getInt("id");
        moveName = jv.getString("move");
        width = jv.getInt("width");
        height = jv.getInt("height");
        range = jv.getInt("r");
        deadAction = jv.getInt("dead_action");

        // The attack value is a string holding a JSON array of names; it is parsed to String[] and
        // then wrapped in a libgdx Array.
        attacks = new Array<String>(json.fromJson(String[].class, jv.getString("attack")));
        elite = jv.getBoolean("elite");
        idleSfxPath = UiUtils.resolvePath(jv.getString("idle"));
        deadSfxPath = UiUtils.resolvePath(jv.getString("sfx_dead"));
        attackSfxPath = UiUtils.resolvePath(jv.getString("sfx_attack"));

        behavior = jv.getInt("behavior");
        intervalSkillId = jv.getInt("interval_skill_id");
        interval = jv.getInt("interval");
        skillIds = json.fromJson(int[].class, jv.getString("skill_ids"));
        skillChances = json.fromJson(int[].class, jv.getString("skill_chances"));
        hpScale = jv.getFloat("hp_scale");
        dmgScale = jv.getFloat("dmg_scale");
        ctSpeed = jv.getFloat("ct_speed");
        ctCriChance = jv.getFloat("ct_cri_chance");
        ctBombId = jv.getInt("ct_bomb_id");
        ctBombId2 = jv.getInt("ct_bomb_id2");
        summonWeight = jv.getInt("summon_weight");
        // These arrays, like the skill arrays above, are decoded from string values. A value that
        // is not valid JSON array text makes fromJson throw, which aborts the whole read.
        ctCdRegion = json.fromJson(float[].class, jv.getString("ct_cd_region"));
        ctHp = json.fromJson(float[].class, jv.getString("ct_hp"));
        ctDmg = json.fromJson(float[].class, jv.getString("ct_dmg"));
        ct2Hp = json.fromJson(float[].class, jv.getString("ct2_hp"));
        ct2Dmg = json.fromJson(float[].class, jv.getString("ct2_dmg"));
    }

    @Override
    public void write(Json json) {

    }
}
