/*
 * Holds one entry of a package: which package, which item, and the chance of getting it. These
 * come from the keys pkg_id, item_id and prob.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class PackageItemInfo implements Json.Serializable {

	public int pkgId; // 包裹id
	public int itemId; // 道具id
	public float probability; // 获得该道具的概率
	
	@Override
	public void read(Json json, JsonValue jsonData) {
		this.pkgId = jsonData.getInt("pkg_id");
		this.itemId = jsonData.getInt("item_id");
		this.probability = jsonData.getFloat("prob");
	}

	@Override
	public void write(Json paramJson) {
	}
}
