/*
 * Holds one per-user horse-lamp notice for a qid and converts it to and from a JSON string for
 * storage, following the same envelope scheme with a single variant. saveToString wraps the
 * notice's JSON under "info" with the type tag "lamp". loadFromString rebuilds the notice only
 * when it reads that tag back. The id and per-day getters return 0 while no notice is set.
 */
package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import com.qihoo.gamecenter.sdk.common.toast.Logger;

import org.json.JSONObject;

public class IndividualUserHorseLampInfo {

	
	/**
	 * Notice fields. The JSON nests them as data.horselamp, alongside a has_horselamp flag that
	 * fromJSON does not read.
	 */
	public static class HorseLampInfo{
		
		public String title = "";
		public String description = "";
		public String directUrl = "";
		public int displayPerDay = 0;
		
		public String noticeUrl = "";
		public int lampId = 0;
		
		public JSONObject toJSON() {
			JSONObject jo = null;
			try {
				jo = new JSONObject();
				JSONObject data = new JSONObject();
				jo.put("data", data);
				data.put("has_horselamp", true);
				JSONObject hd = new JSONObject();
				data.put("horselamp", hd);
				hd.put("title", title);
				hd.put("description", description);
				hd.put("direct_url", directUrl);
				hd.put("display_perday", displayPerDay);
				hd.put("noticeUrl", noticeUrl);
				hd.put("lampid", lampId);
				Logger.info("IndividualUserHorseLampInfo", "TextHorseLampInfo toJSON: ", jo);
			} catch (Throwable e) {
				e.printStackTrace();
				Logger.error("IndividualUserHorseLampInfo", "TextHorseLampInfo toJSON error: ", e);
				jo = null;
			}
			return jo;
		}

		/**
		 * If data or data.horselamp is missing, nothing changes; missing leaf keys fall back to
		 * empty strings or 0.
		 */
		public void fromJSON(JSONObject jo) {
			try {
				JSONObject data = jo.getJSONObject("data");
				JSONObject hd = data.getJSONObject("horselamp");
				title = hd.optString("title", "");
				description = hd.optString("description", "");
				directUrl = hd.optString("direct_url", "");
				noticeUrl = hd.optString("noticeUrl", "");
				displayPerDay = hd.optInt("display_perday", 0);
				lampId = hd.optInt("lampid", 0);
			} catch (Throwable e) {
				e.printStackTrace();
				Logger.info("IndividualUserHorseLampInfo", "TextBulletinInfo formJSON error: ", e);
			}
		}
	}
	
	private String qid = null;
	private HorseLampInfo lampInfo = null;

	public IndividualUserHorseLampInfo(){
		
	}
	
	/**
	 * Factory that fills every notice field; noticeUrl and lampId are stored but not logged.
	 */
	public static IndividualUserHorseLampInfo createHorseLampInfo(
			String qid, String title, String description, String directUrl,
			int displayPerDay,String noticeUrl, int lampId) {
		Logger.info("IndividualUserHorseLampInfo",
				"createTextBulletinInfo qid: ", qid, " title: ", title,
				" desc: ", description, " url: ", directUrl, " displayPerday: ",
				displayPerDay);
		IndividualUserHorseLampInfo instance = new IndividualUserHorseLampInfo();
		instance.qid = qid;
		instance.lampInfo = new HorseLampInfo();
		instance.lampInfo.title = title;
		instance.lampInfo.description = description;
		instance.lampInfo.directUrl = directUrl;
		instance.lampInfo.displayPerDay = displayPerDay;
		instance.lampInfo.noticeUrl = noticeUrl;
		instance.lampInfo.lampId = lampId;
		return instance;
	}
	
	public String getQid(){
		return qid;
	}
	
	/**
	 * qid is set before type and info are read. A type other than "lamp" leaves lampInfo as it
	 * was, and errors are logged, not thrown.
	 */
	public void loadFromString(String strJson){
		Logger.info("IndividualUserHorseLampInfo", "loadFromString: ", strJson);
		
		try{
			JSONObject infoJo = new JSONObject(strJson);
			
			this.qid = infoJo.getString("qid");
			String type = infoJo.getString("type");
			JSONObject joInfo = infoJo.getJSONObject("info");
			
			if("lamp".equals(type)){
				lampInfo = new HorseLampInfo();
				lampInfo.fromJSON(joInfo);
			}

		}
		catch(Throwable e){
			e.printStackTrace();
			Logger.error("IndividualUserHorseLampInfo", "initFromString error: ", e);
		}
	}
	
	public HorseLampInfo getLampInfo(){
		return lampInfo;
	}
	
	public int getLampId(){
		if(null != lampInfo){
			return lampInfo.lampId;
		}
		return 0;
	}
	
	public long getShowTimesPerDay(){
		if(null != lampInfo){
			return lampInfo.displayPerDay;
		}
		return 0;
	}
	
	/**
	 * Without a notice only qid is written, so loadFromString later stops at the missing type.
	 * Returns null if building throws.
	 */
	public String saveToString() {
		Logger.info("IndividualUserHorseLampInfo",
				"saveToString entry!");
		String strRet = null;
		try {
			JSONObject jo = new JSONObject();
			jo.put("qid", qid);
			if (null != lampInfo) {
				jo.put("info", lampInfo.toJSON());
				jo.put("type", "lamp");
			} 
			
			strRet = jo.toString();
		} catch (Throwable e) {
			e.printStackTrace();
			Logger.error("IndividualUserHorseLampInfo",
					"toString error: ", e);
		}
		Logger.info("IndividualUserHorseLampInfo",
				"saveToString ret: ", strRet);
		return strRet;
	}
}
