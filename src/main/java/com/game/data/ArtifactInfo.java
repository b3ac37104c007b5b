/*
 * Describes one artifact loaded from JSON. Scalar settings come from plain keys, while per-level
 * lists arrive as JSON text inside string values and are parsed a second time into arrays.
 * ArtifactTable builds one instance per array element through read. getValue treats parami1 and
 * paramf1 as parallel lists and scans only the first levelSlots entries, so its result depends on
 * levelSlots being set first.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.security.ObfuscatedInt;

import java.util.Arrays;

public final class ArtifactInfo implements Json.Serializable {
	public int id;
	public int goldenFragment;
	public int maxLevel;
	public String icon;
	public String artName;
	public String artDesc;
	public String legendName;
	public int[] levelupCost;
	public int[] parami1;
	public int[] parami2;
	public float[] paramf1;
	public float[] paramf2;
	public int trigger;
	public int[] levelTriggers;
	public String name;
	public String desc;
	/**
	 * Starts at 0 and is not set by read; getValue uses its value as the number of parami1/paramf1
	 * pairs to search.
	 */
	public ObfuscatedInt levelSlots = new ObfuscatedInt(0);

	public ArtifactInfo() {
	}

	/**
	 * Appends the level number directly to name, e.g. name "art_" and level 3 give "art_3".
	 */
	public String getNameOf(int level) {
		return name + level;
	}

	/**
	 * Levels at or past the end of levelTriggers give 0; e.g. with three triggers, level 2 returns
	 * levelTriggers[2] and level 3 returns 0.
	 */
	public int getLevelTrigger(int level) {
		return (level < levelTriggers.length) ? levelTriggers[level] : 0;
	}
	
	/**
	 * Only artifact id 9 looks anything up; it returns the paramf1 entry at the first index whose
	 * parami1 equals the argument, otherwise 0. E.g. parami1 [4,7], paramf1 [0.5,1.5] and
	 * levelSlots 2 make getValue(7) return 1.5.
	 */
	public float getValue(int paramI1) {
	    float value = 0.0f;
	    if(id == 9) {
	        int numParams = levelSlots.getValue();
	        for(int i=0;i<numParams;++i) {
	            if(paramI1 == parami1[i]) {
	                return paramf1[i];
	            }
	        }
	    }
	    return value;
	}
    
    public String getDescOf(int level) {
        return desc + level;
    }

	@Override
	public void write(Json json) {
	}

	@Override
	public void read(Json json, JsonValue jsonState) {
		id = jsonState.getInt("id");
		maxLevel = jsonState.getInt("max_level");
		goldenFragment = jsonState.getInt("golden_fragment");
		icon = jsonState.getString("icon");
		artName = jsonState.getString("art_name");
		artDesc = jsonState.getString("art_desc");
		legendName = jsonState.getString("legend_name");
		trigger = jsonState.getInt("trigger");
		// Each of these keys holds JSON text in a string, so fromJson parses it again into a
		// primitive array.
		levelupCost = json.fromJson(int[].class, jsonState.getString("levelup_cost"));
		parami1 = json.fromJson(int[].class, jsonState.getString("parami1"));
		parami2 = json.fromJson(int[].class, jsonState.getString("parami2"));
		paramf1 = json.fromJson(float[].class, jsonState.getString("paramf1"));
		paramf2 = json.fromJson(float[].class, jsonState.getString("paramf2"));
		levelTriggers = json.fromJson(int[].class, jsonState.getString("level_triggers"));
		name = jsonState.getString("name");
		desc = jsonState.getString("desc");
	}

	@Override
	public String toString() {
		return "EpicArtifactInfo [id=" + id + ", goldenFragment=" + goldenFragment + ", maxLevel=" + maxLevel
				+ ", icon=" + icon + ", artifactName=" + artName + ", artifactDesc=" + artDesc + ", legendName=" + legendName
				+ ", levelupCost=" + Arrays.toString(levelupCost) + ", parami1=" + Arrays.toString(parami1)
				+ ", parami2=" + Arrays.toString(parami2) + ", paramf1=" + Arrays.toString(paramf1) + ", paramf2="
				+ Arrays.toString(paramf2) + ", level=" + levelSlots + ", trigger=" + trigger + ", levelTriggers="
				+ Arrays.toString(levelTriggers) + ", name=" + name + ", desc=" + desc + "]";
	}
}
