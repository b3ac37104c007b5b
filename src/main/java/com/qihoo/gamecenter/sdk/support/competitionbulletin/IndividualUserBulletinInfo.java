/*
 * Holds one per-user bulletin, keyed by a qid, as either a picture variant or a text variant, and
 * converts it to and from a JSON string for storage. The static factories fill one of the two
 * variants; loadFromString can also leave both empty when the stored type is unknown. saveToString
 * writes an envelope with the qid, a type tag ("text" or "picture") and the variant's own JSON
 * under "info". loadFromString reads that envelope back and uses the tag to pick the variant's
 * fromJSON. Where both variants are set, the text one wins in saveToString and in the per-day and
 * activity-id getters.
 */
package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.toast.Logger;

import org.json.JSONObject;

public class IndividualUserBulletinInfo {

	/**
	 * Picture variant: a local image path plus display options. toJSON and fromJSON use the same
	 * key names, so a round trip restores the fields whenever picturePath is set.
	 */
	public static class PictureBulletinInfo{
		
		public String picturePath;
		
		public String detailUrl = "";

		public boolean showBottomBar = false;
		
		public int showTimesPerDay;
		
		public boolean haveDetailButton = false;
		public int activityId = 0;
		
		/**
		 * Builds an Intent carrying the picture, URL and display flags as extras; no component or
		 * action is set here. Returns null if filling the extras throws.
		 */
		public Intent createShowPictureBulletinIntent(boolean isOrientationPortrait) {

			Logger.info("IndividualUserBulletinInfo", "PictureBulletinInfo createShowPictureBulletinIntent: ", isOrientationPortrait,
					" path: ", picturePath, " url: ", detailUrl, " showBar: ", showBottomBar);
			Intent intent = null;
			try {
				intent = new Intent();
				intent.putExtra("function_code", 2072);
				intent.putExtra("pic_path", picturePath);
				
				intent.putExtra("have_detail_button", haveDetailButton);
				intent.putExtra("url", detailUrl);
				// The extra stores the inverse: showBottomBar true gives hide_bottom_bar false.
				intent.putExtra("hide_bottom_bar", !showBottomBar);
				intent.putExtra("is_in_sdk_call", true);
				intent.putExtra("screen_orientation", isOrientationPortrait);
				intent.putExtra("activityid", activityId); 
			}
			catch(Throwable e) {
				e.printStackTrace();
				Logger.error("IndividualUserBulletinInfo", "PictureBulletinInfo createShowPictureBulletinIntent error: ", e);
				intent = null;
			}
			
			return intent;
		}
		
		/**
		 * Returns null instead of a partial object if any put throws.
		 */
		public JSONObject toJSON(){
			JSONObject jo = null;
			try{
				jo = new JSONObject();
				jo.put("bulletinPicturePath", picturePath);
				jo.put("detailUrl", detailUrl);
				jo.put("showBottomBar", showBottomBar);
				jo.put("showTimesPerDay", showTimesPerDay);
				jo.put("haveDetailButton", haveDetailButton);
				jo.put("activityid", activityId);
			}
			catch(Throwable e){
				e.printStackTrace();
				Logger.info("IndividualUserBulletinInfo", "PictureBulletinInfo toJSON error: ", e);
				jo = null;
			}
			return jo;
		}
		
		/**
		 * picturePath is read first with getString. When that key is missing, the exception skips
		 * every later assignment and the object keeps its previous values. The other keys fall
		 * back to their defaults when absent.
		 */
		public void fromJSON(JSONObject jo){
			try{
				this.picturePath = jo.getString("bulletinPicturePath");
				this.detailUrl = jo.optString("detailUrl", "");
				this.showBottomBar = jo.optBoolean("showBottomBar", false);
				this.showTimesPerDay = jo.optInt("showTimesPerDay", 0);
				activityId = jo.optInt("activityid", 0);
				this.haveDetailButton = jo.optBoolean("haveDetailButton", false);
			}
			catch(Throwable e){
				e.printStackTrace();
				Logger.info("IndividualUserBulletinInfo", "PictureBulletinInfo fromJSON error: ", e);
			}
		}
	}
	
	/**
	 * Text variant. Its JSON nests the fields two levels deep as data.hd, alongside a has_hd flag
	 * that fromJSON does not read.
	 */
	public static class TextBulletinInfo{
		public String title = "";
		public String description = "";
		public String directUrl = "";
		public int displayPerDay = 0;
		
		public int activityId = 0;
		
		public JSONObject toJSON() {
			JSONObject jo = null;
			try {
				jo = new JSONObject();
				JSONObject data = new JSONObject();
				jo.put("data", data);
				data.put("has_hd", true);
				JSONObject hd = new JSONObject();
				data.put("hd", hd);
				hd.put("title", title);
				hd.put("description", description);
				hd.put("direct_url", directUrl);
				hd.put("display_perday", displayPerDay);
				hd.put("activityid", activityId);
				Logger.info("IndividualUserBulletinInfo", "TextBulletinInfo toJSON: ", jo);
			} catch (Throwable e) {
				e.printStackTrace();
				Logger.error("IndividualUserBulletinInfo", "TextBulletinInfo toJSON error: ", e);
				jo = null;
			}
			return jo;
		}

		/**
		 * If data or data.hd is missing, getJSONObject throws and no field changes; missing leaf
		 * keys fall back to empty strings or 0.
		 */
		public void fromJSON(JSONObject jo) {
			try {
				JSONObject data = jo.getJSONObject("data");
				JSONObject hd = data.getJSONObject("hd");
				title = hd.optString("title", "");
				description = hd.optString("description", "");
				directUrl = hd.optString("direct_url", "");
				displayPerDay = hd.optInt("display_perday", 0);
				activityId = hd.optInt("activityid", 0);
			} catch (Throwable e) {
				e.printStackTrace();
				Logger.info("IndividualUserBulletinInfo", "TextBulletinInfo formJSON error: ", e);
			}
		}
	}
	
	private String qid = null;
	private TextBulletinInfo textInfo = null;
	private PictureBulletinInfo pictureInfo = null;

	public IndividualUserBulletinInfo(){
		
	}
	
	/**
	 * Factory for a text bulletin; pictureInfo stays null, so saveToString tags the result "text".
	 */
	public static IndividualUserBulletinInfo createTextBulletinInfo(
			String qid, String title, String description, String directUrl,
			int displayPerDay,int activityId) {
		Logger.info("IndividualUserBulletinInfo",
				"createTextBulletinInfo qid: ", qid, " title: ", title,
				" desc: ", description, " url: ", directUrl, " displayPerday: ",
				displayPerDay, " activityid: ", activityId);
		IndividualUserBulletinInfo instance = new IndividualUserBulletinInfo();
		instance.qid = qid;
		instance.textInfo = new TextBulletinInfo();
		instance.textInfo.title = title;
		instance.textInfo.description = description;
		instance.textInfo.directUrl = directUrl;
		instance.textInfo.displayPerDay = displayPerDay;
		instance.textInfo.activityId = activityId;
		return instance;
	}

	/**
	 * Factory for a picture bulletin; textInfo stays null. showBottomBar later becomes the inverse
	 * hide_bottom_bar extra.
	 */
	public static IndividualUserBulletinInfo createPictureBulletinInfo(
			String qid, String bulletinPicturePath, String detailUrl,
			boolean showBottomBar, int showTimesPerDay,
			boolean haveDetailButton, int activityId) {
		Logger.info("IndividualUserBulletinInfo",
				"createPictureBulletinInfo qid: ", qid,
				" bulletinPicturePath: ", bulletinPicturePath, " detailUrl: ",
				detailUrl, " showBottomBar: ", showBottomBar,
				" haveDetailButton: ", haveDetailButton, " activityid: ",
				activityId);

		IndividualUserBulletinInfo instance = new IndividualUserBulletinInfo();
		instance.qid = qid;
		instance.pictureInfo = new PictureBulletinInfo();
		instance.pictureInfo.picturePath = bulletinPicturePath;

		instance.pictureInfo.detailUrl = detailUrl;
		instance.pictureInfo.showBottomBar = showBottomBar;
		instance.pictureInfo.showTimesPerDay = showTimesPerDay;

		instance.pictureInfo.haveDetailButton = haveDetailButton;
		instance.pictureInfo.activityId = activityId;

		return instance;
	}
	
	public String getQid(){
		return qid;
	}
	
	/**
	 * Fills this instance from a string made by saveToString. qid is assigned before type and info
	 * are read, so an envelope without a type keeps the qid but no variant. An unknown type leaves
	 * both variants as they were, and any parse error is logged and swallowed, never thrown.
	 */
	public void loadFromString(String strJson){
		Logger.info("IndividualUserBulletinInfo", "loadFromString: ", strJson);
		
		try{
			JSONObject infoJo = new JSONObject(strJson);
			
			this.qid = infoJo.getString("qid");
			String type = infoJo.getString("type");
			JSONObject joInfo = infoJo.getJSONObject("info");
			
			if("picture".equals(type)){
				pictureInfo = new PictureBulletinInfo();
				pictureInfo.fromJSON(joInfo);
			}
			else if("text".equals(type)){
				textInfo = new TextBulletinInfo();
				textInfo.fromJSON(joInfo);
			}

		}
		catch(Throwable e){
			e.printStackTrace();
			Logger.error("IndividualUserBulletinInfo", "initFromString error: ", e);
		}
	}
	
	public TextBulletinInfo getTextBulletinInfo(){
		return textInfo;
	}
	
	public PictureBulletinInfo getPictureBulletinInfo(){
		return pictureInfo;
	}
	
	/**
	 * The text per-day count wins over the picture one; returns 0 when neither variant is set,
	 * e.g. after a failed load.
	 */
	public long getShowTimesPerDay(){
		if(null != textInfo){
			return textInfo.displayPerDay;
		}else if(null != pictureInfo){
			return pictureInfo.showTimesPerDay;
		}
		return 0;
	}
	
	public int getActivityId(){
		if(null != textInfo){
			return textInfo.activityId;
		}else if(null != pictureInfo){
			return pictureInfo.activityId;
		}
		return 0;
	}
	
	/**
	 * With neither variant set, only qid is written and no type, so loadFromString cannot rebuild
	 * a variant from it. Returns null when building or serialising throws.
	 */
	public String saveToString() {
		Logger.info("IndividualUserBulletinInfo",
				"saveToString entry!");
		String strRet = null;
		try {
			JSONObject jo = new JSONObject();
			jo.put("qid", qid);
			if (null != textInfo) {
				jo.put("info", textInfo.toJSON());
				jo.put("type", "text");
			} else if (null != pictureInfo) {
				jo.put("info", pictureInfo.toJSON());
				jo.put("type", "picture");
			}

			strRet = jo.toString();
		} catch (Throwable e) {
			e.printStackTrace();
			Logger.error("IndividualUserBulletinInfo",
					"toString error: ", e);
		}
		Logger.info("IndividualUserBulletinInfo",
				"saveToString ret: ", strRet);
		return strRet;
	}
}
