/*
 * Parses a JSON array of dialogue lines, groups them into lists by dialogue id, then sorts each
 * list by line index so callers get lines in reading order.
 */
package com.game.data;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.Collections;

public class DialogueTable {
	IntMap<ArrayList<DialogueLine>> linesById = new IntMap<ArrayList<DialogueLine>>();

	private DialogueTable() {
	}

	public static DialogueTable load(String text, Json json, JsonReader jsonReader) {

        DialogueTable t = new DialogueTable();

        JsonValue jsonValue = jsonReader.parse(text);

        JsonValue data = jsonValue;
		int size = data.size;
		for (int i = 0; i < size; i++) {
			JsonValue jsonState = data.get(i);
			DialogueLine info = json.readValue(DialogueLine.class, jsonState);
			
			// The first line seen for an id creates its list; later lines with the same id are
			// appended to it.
			ArrayList<DialogueLine> group = t.linesById.get(info.id);
			if(group == null) {
				group = new ArrayList<DialogueLine>();
				t.linesById.put(info.id, group);
			}
			
			group.add(info);
		}
		
		DialogueIndexComparator comparator = new DialogueIndexComparator();
		IntMap.Values<ArrayList<DialogueLine>> lineGroups = t.linesById.values();
		for(ArrayList<DialogueLine> lines : lineGroups) {
			// Collections.sort is stable, so lines that share an index keep their file order.
			Collections.sort(lines, comparator);
		}

		return t;
    }


	/**
	 * Returns null for an unknown id. The returned list is the stored one, so changing it changes
	 * the table.
	 */
	public ArrayList<DialogueLine> get(int id) {
		return linesById.get(id);
	}
}
