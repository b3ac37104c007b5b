package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.security.ObfuscatedInt;
import com.privodex.game.security.UiUtils;

public final class UpgradeCost implements Json.Serializable {

	public int id;
	public int upgradeCurrency;
	public ObfuscatedInt[] upgradeCost;
	public ObfuscatedInt[] capacity;
	public ObfuscatedInt[] fillCost;

	@Override
	public void read(Json json, JsonValue jsonData) {
		id = jsonData.getInt("id");
		upgradeCurrency = jsonData.getInt("upgrade_currency");
		// Each array is parsed as int[] from JSON text and converted by UiUtils before it is
		// stored. The three array lengths are not checked against each other.
		upgradeCost = UiUtils.toObfuscatedArray(json.fromJson(int[].class, jsonData.getString("upgrade_cost")));
		capacity = UiUtils.toObfuscatedArray(json.fromJson(int[].class, jsonData.getString("capacity")));
		fillCost = UiUtils.toObfuscatedArray(json.fromJson(int[].class, jsonData.getString("fill_cost")));
	}

	@Override
	public void write(Json json) {
	}

}
