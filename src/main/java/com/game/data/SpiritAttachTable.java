/*
 * Turns a JSON array of rows into five parallel arrays indexed by each row's index field, so one
 * index reads a row's score factor, attach chance, money, diamond and cost scale together.
 */
package com.game.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class SpiritAttachTable {

	public float[] spiritScoreFactors;
	public float[] attachChances;
	public long[] attachNewMoney;
	public int[] attachNewDiamond;
	public float[] increaseCostScale;

	private SpiritAttachTable() {

	}
	
	public static SpiritAttachTable load(String source, Json json, JsonReader reader) {
		SpiritAttachTable table = new SpiritAttachTable();
		JsonValue jsonData = reader.parse(source);
		// The arrays are sized to the row count, so indexes must run from 0 to size-1; a larger or
		// negative index throws ArrayIndexOutOfBoundsException.
		table.spiritScoreFactors = new float[jsonData.size];
		table.attachChances = new float[jsonData.size];
		table.attachNewMoney = new long[jsonData.size];
		table.attachNewDiamond = new int[jsonData.size];
		table.increaseCostScale = new float[jsonData.size];
		for (int i = 0; i < jsonData.size; i++) {
			JsonValue entity = jsonData.get(i);
			// Rows may come in any order. With indexes 0, 2, 2, slot 1 stays 0 and the last row
			// for index 2 wins.
			int index = entity.getInt("index");
			table.spiritScoreFactors[index] = entity.getFloat("spirit_score_factor");
			table.attachChances[index] = entity.getFloat("attach_chance");
			table.attachNewMoney[index] = entity.getLong("attach_new_money");
			table.attachNewDiamond[index] = entity.getInt("attach_new_diamond");
			table.increaseCostScale[index] = entity.getFloat("increase_cost_scale");
		}
		return table;
	}
}
