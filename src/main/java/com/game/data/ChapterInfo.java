/*
 * Holds the configuration of one chapter read from a JSON object. Scalar keys map directly, colors
 * are parsed from strings, and list-valued keys arrive as JSON text that is parsed again into
 * arrays. The bubble_cfg list is unpacked into the bubbles weighted pool. The small predicates
 * answer questions from id, type, the foreign flag and waveIds, so they need read to have run
 * first.
 */
package com.game.data;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.security.WeightedPool;

public final class ChapterInfo implements Json.Serializable {
	public int id;
	public int type;
	public int index;
	public String name;
	public Color bgColor;
	public Color chapterBgColor;
	public String ground;
	public String decoRes;
	public float decoWidth;
	public WeightedPool bubbles = new WeightedPool();
	public int[] bossId;
	public int[] bossLevel;
	public int[] dragonBall;
	public String[] missions;
	public long[] coinBaseMin;
	public long[] coinBaseMax;
	public long[] coinBaseWave;
	public long farmingDps;
	public long farmingMaxDps;
	public long allStarRewards;
	public int[] gemSpiritWave;
    public long[] diamondRewards;
	public int allStarDb;
	public int bossItem;
	public String thumb;
	public int[] waveIds;
	public int sceneId;
	public int farmingTime;
	public String bgm;
	public int[] waveCount;
	
	/**
	 * Package-private and set by read; exposed through isForeign and isNotForeign.
	 */
	boolean foreign;
	
	public ChapterInfo() {
	}

	/**
	 * True when wave_ids listed at least one id; waveIds is null before read, so calling this
	 * earlier throws.
	 */
	public boolean hasWaves() {
		return waveIds.length > 0;
	}
	
	public boolean isForeign() {
		return foreign;
	}

	public boolean isNotForeign() {
		return !foreign;
	}
	
	public boolean isSpecial() {
	    // Compares the chapter id with the fixed value 102.
	    return id == 102;
	}
	
	public boolean isBattleType() {
        // Battle chapters are those whose type is one of six fixed codes: 1, 2, 6, 101, 102 or
        // 103.
        return type == 2 || type == 1 || type == 6 || type == 101 || type == 102 || type == 103;
    }
	  
	@Override
	public void write(Json json) {
	}

	@Override
	public void read(Json json, JsonValue jsonState) {
		id = jsonState.getInt("id");
		type = jsonState.getInt("type");
		index = jsonState.getInt("index");
		name = jsonState.getString("name");
		sceneId = jsonState.getInt("scene_id");
		bossItem = jsonState.getInt("boss_item");
		ground = jsonState.getString("ground");
		decoRes = jsonState.getString("deco_res");
		foreign = jsonState.getBoolean("foreign");
		// Color.valueOf parses a hex string such as "ff0000ff"; unlike GemInfo there is no
		// fallback here, so a malformed value aborts read.
		bgColor = Color.valueOf(jsonState.getString("bg_color"));
		chapterBgColor = Color.valueOf(jsonState.getString("chapter_bg_color"));
		decoWidth = jsonState.getFloat("deco_width");
		thumb = jsonState.getString("thumb");
		allStarRewards = jsonState.getLong("all_star_rewards");
		// Like the other array keys, missions holds JSON text that fromJson turns into the array.
		missions = json.fromJson(String[].class, jsonState.getString("missions"));
		farmingDps = jsonState.getLong("farming_dps");
		farmingTime = jsonState.getInt("farming_time");
		farmingMaxDps = jsonState.getLong("farming_max_dps");
		coinBaseMin = json.fromJson(long[].class, jsonState.getString("coin_base_min"));
		coinBaseMax = json.fromJson(long[].class, jsonState.getString("coin_base_max"));
		diamondRewards = json.fromJson(long[].class, jsonState.getString("diamond_rewards"));
		coinBaseWave = json.fromJson(long[].class, jsonState.getString("coin_base_wave"));
		bossId = json.fromJson(int[].class, jsonState.getString("boss_id"));
		bossLevel = json.fromJson(int[].class, jsonState.getString("boss_level"));
		dragonBall = json.fromJson(int[].class, jsonState.getString("dragon_ball"));
		waveIds = json.fromJson(int[].class, jsonState.getString("wave_ids"));
		gemSpiritWave = json.fromJson(int[].class, jsonState.getString("gem_spirit_wave"));
		allStarDb = jsonState.getInt("all_star_db");
		// bubble_cfg holds (item, weight) pairs
		int[] bubbleCfg = json.fromJson(int[].class, jsonState.getString("bubble_cfg"));
		// Integer division drops an unpaired trailing value: a list of five numbers such as
		// [5,10,7,30,9] adds (5,10) and (7,30) and ignores the 9.
		int length = bubbleCfg.length / 2;
		for (int i = 0; i < length; i++) {
            bubbles.addItem(bubbleCfg[i * 2], bubbleCfg[i * 2 + 1]);
        }
		bgm = jsonState.getString("bgm");
		waveCount = json.fromJson(int[].class, jsonState.getString("wave_count"));
	}
}
