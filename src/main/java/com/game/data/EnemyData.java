/*
 * Holds one enemy's stats for one level. read fills it from a JSON row whose list values are
 * themselves JSON text, parsed a second time with json.fromJson. swipe_item and swipe_prob
 * together fill the weighted pool. copyFrom turns an instance into a copy of another; the pool is
 * cleared and refilled rather than replaced, so each instance keeps its own WeightedPool.
 */
package com.game.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.security.WeightedPool;

public final class EnemyData implements Json.Serializable {
	public int id;
	public String name;
	public String skelName;
	public int resId;
	public int level;
	public long damage;
	public long hp;
	public int speed;
	public float cooldown;
	public int bomb;
	public int behavior;

	public float width;
	public float height;
	public float critChance;
	public float critDamage;
	public Array<String> attacks;
	public int intervalSkillId;
	public int interval;
	public int[] rageSkills;
	public float[] rageHp;
	public int ragePkg;

	public int[] skillIds;
	public int[] skillChances;
	
	public float hpScale;
	public float dmgScale;
	public float[] ctCdRegion; // 攻速变化区间
	public float[] ctHp;
	public float[] ctDmg;

	/**
	 * Created with the object and never reassigned; read and copyFrom both clear it and fill it
	 * again.
	 */
	public WeightedPool swipeTable = new WeightedPool();
	
	/**
	 * Scalars and the attacks, skillIds, skillChances, ctCdRegion, ctHp and ctDmg references are shared with e. rageHp and
	 * rageSkills get fresh arrays, so editing them leaves e untouched. Both must be non-null on e,
	 * or this throws NullPointerException.
	 */
	public void copyFrom(EnemyData e) {
		id = e.id;
		name = e.name;
		skelName = e.skelName;
		resId = e.resId;
		level = e.level;
		damage = e.damage;
		hp = e.hp;
		speed = e.speed; 
		cooldown = e.cooldown;
		critDamage = e.critDamage;
		critChance = e.critChance;
		bomb = e.bomb;
		width = e.width; 
		height = e.height;
		behavior = e.behavior;
		attacks = e.attacks;
		intervalSkillId = e.intervalSkillId;
		interval = e.interval;
		skillIds = e.skillIds;
		skillChances = e.skillChances;
		hpScale = e.hpScale;
		dmgScale = e.dmgScale;
		ctCdRegion = e.ctCdRegion;
		ctHp = e.ctHp;
		ctDmg = e.ctDmg;
		ragePkg = e.ragePkg;
		rageHp = new float[e.rageHp.length];
		for (int i = 0; i < rageHp.length; i++) {
			rageHp[i] = e.rageHp[i];
		}
		rageSkills = new int[e.rageSkills.length];
		for (int i = 0; i < rageSkills.length; i++) {
			rageSkills[i] = e.rageSkills[i];
		}
		// Cleared before e's pool is copied in, just as read clears it before addItems.
		swipeTable.clear();
		swipeTable.copyFrom(e.swipeTable);
	}

	@Override
	public void write(Json json) {
	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		id = jsonData.getInt("id");
		name = jsonData.getString("name");
		skelName = jsonData.getString("skel_name");
		resId = jsonData.getInt("res_id");
		level = jsonData.getInt("lv");
		damage = jsonData.getLong("dmg");
		hp = jsonData.getLong("hp");
		speed = jsonData.getInt("spd");
		cooldown = jsonData.getFloat("cd");
		critDamage = jsonData.getFloat("cri_dmg");
		critChance = jsonData.getFloat("cri_chance");
		bomb = jsonData.getInt("bomb");
		width = jsonData.getFloat("w");
		height = jsonData.getFloat("h");
		behavior = jsonData.getInt("behavior");
		
		intervalSkillId = jsonData.getInt("interval_skill_id");
		interval = jsonData.getInt("interval");
		ragePkg = jsonData.getInt("rage_pkg");
		
		String arr = jsonData.getString("attack");
		// attack is a JSON array stored as a string: ["bite","claw"] becomes an Array of two
		// names.
		attacks = new Array<String>(json.fromJson(String[].class, arr));
		
		skillIds = json.fromJson(int[].class, jsonData.getString("skill_ids"));
		skillChances = json.fromJson(int[].class, jsonData.getString("skill_chances"));
		
		hpScale = jsonData.getFloat("hp_scale");
		dmgScale = jsonData.getFloat("dmg_scale");
		
		ctCdRegion = json.fromJson(float[].class, jsonData.getString("ct_cd_region"));
		ctHp = json.fromJson(float[].class, jsonData.getString("ct_hp"));
		ctDmg = json.fromJson(float[].class, jsonData.getString("ct_dmg"));
		
		int[] swipeItem = json.fromJson(int[].class, jsonData.getString("swipe_item"));
		int[] swipeProb = json.fromJson(int[].class, jsonData.getString("swipe_prob"));
		// Clearing first means reading a row again replaces the earlier entries rather than adding
		// to them.
		swipeTable.clear();
		swipeTable.addItems(swipeItem, swipeProb);
		
		// copyFrom reads the lengths of both of these arrays, so an instance used as a copy source
		// must have both filled here.
		rageHp = json.fromJson(float[].class, jsonData.getString("rage_hp"));
		rageSkills = json.fromJson(int[].class, jsonData.getString("rage_sk"));
	}
}
