/*
 * Groups package entries by package id, building one list per id as rows are read, so each list
 * keeps file order.
 */
package com.game.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * @see PackageItemInfo
 */
public class PackageTable {

	IntMap<Array<PackageItemInfo>> itemsByPkg = new IntMap<Array<PackageItemInfo>>();
	
	private PackageTable() {
	}

	public static PackageTable parse(String configJson, Json json, JsonReader reader) {
		PackageTable packages = new PackageTable();
		JsonValue jsonData = reader.parse(configJson);
		for (int i = 0; i < jsonData.size; ++i) {
			JsonValue element = jsonData.get(i);
			
			PackageItemInfo info = json.readValue(PackageItemInfo.class, element);
			
			// The first row for a pkgId finds no list and creates one. For example, rows for
			// packages 7, 3, 7 give package 7 a two-entry list and package 3 a one-entry list.
			Array<PackageItemInfo> items = packages.itemsByPkg.get(info.pkgId);
			
			if (items == null) {
				items = new Array<PackageItemInfo>();
				packages.itemsByPkg.put(info.pkgId, items);
			}
			
			items.add(info);
		}
		return packages;
	}

	/**
	 * Returns null for a package with no rows. Otherwise it returns the stored Array itself.
	 */
	public Array<PackageItemInfo> getItems(int pkgId) {
		return itemsByPkg.get(pkgId);
	}
}
