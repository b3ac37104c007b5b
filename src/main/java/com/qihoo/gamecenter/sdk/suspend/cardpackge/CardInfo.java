/*
 * Builds a name/value card entry from a JSON object; parse returns null for a null object, and
 * missing keys become empty strings.
 */
package com.qihoo.gamecenter.sdk.suspend.cardpackge;

import org.json.JSONObject;

public class CardInfo {
	
	public String name;
	public String value;
	
	public static CardInfo parse(JSONObject object) {
		CardInfo info = null;
		if (object != null) {
			try {
				CardInfo item = new CardInfo();
				item.name = object.optString("name", "");
				item.value = object.optString("value", "");
				info = item;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return info;
	}
}
