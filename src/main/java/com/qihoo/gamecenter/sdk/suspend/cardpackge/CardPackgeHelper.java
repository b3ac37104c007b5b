/*
 * Reads the card array stored by FloatWindowConfig and turns it into CardInfo objects; hasCards
 * reports whether that list is non-empty.
 */
package com.qihoo.gamecenter.sdk.suspend.cardpackge;

import android.content.Context;

import com.qihoo.gamecenter.sdk.suspend.floatwindow.config.FloatWindowConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardPackgeHelper {

	/**
	 * Returns null for a null context or when reading throws. A missing JSON array gives an empty
	 * list, and null or unparsed entries are skipped.
	 */
	public static ArrayList loadCards(Context context) {
		ArrayList array = null;
		if (context != null) {
			try {
				ArrayList list = new ArrayList();
				JSONArray jsonArray = FloatWindowConfig.getCardArray(context);
				if (jsonArray != null) {
					int len = jsonArray.length();
					for (int i=0; i<len; ++i) {
						JSONObject item = jsonArray.getJSONObject(i);
						if (item != null) {
							CardInfo card = CardInfo.parse(item);
							if (card != null) {
								list.add(card);
							}
						}
					}
				}
				array = list;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return array;
	}
	
	public static boolean hasCards(Context context) {
		boolean result = false;
		if (context != null) {
			// The whole list is reloaded and parsed just to test its size.
			ArrayList items = loadCards(context);
			if (items != null && items.size() > 0) {
				result = true;
			}
		}
		return result;
	}
}
