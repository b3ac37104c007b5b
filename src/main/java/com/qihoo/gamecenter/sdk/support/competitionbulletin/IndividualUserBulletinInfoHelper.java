/*
 * Keeps the current user's bulletin in sync with the server and limits how often it is shown.
 * updateIndividualUserBulletinInfo starts a background task for the logged-in qid. The task first
 * wipes that qid's stored bulletin and picture file, then requests a fresh one. A "match" reply
 * becomes a picture bulletin copied into the app's files directory, and a "normal" reply becomes a
 * text bulletin; either is stored as a JSON string under the qid in one preferences file.
 * shouldShowBulletin reads and updates three per-qid counters in the same file (show count, window
 * start time and bulletin id) to decide whether another display is allowed.
 */
package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.toast.FileUtil;
import com.qihoo.gamecenter.sdk.common.toast.PrefUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginInfo;
import com.qihoo.gamecenter.sdk.common.toast.Logger;
import com.qihoo.gamecenter.sdk.support.utils.PictureUtil;

import java.io.File;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class IndividualUserBulletinInfoHelper {
	
	/**
	 * One preferences file holds both the bulletin strings, keyed by the bare qid, and the
	 * counters, keyed by these prefixes plus the qid.
	 */
	private static final String PREF_NAME = "qh_individual_user_bulletin_infos";
	private static final String SHOW_TIMES_COUNTED_KEY_PREX = "bulletin_show_times_";
	private static final String SHOW_COUNT_TS_KEY_PREX = "bulletin_show_count_ts_";
	private static final String SHOW_BULLET_ID_PREX = "bulletin_show_using_id_";
	
	/**
	 * Runs parseServerBulletin off the UI thread through doInBackground. Its String result is
	 * always null, so all its effects are the stored preferences, the copied file and the optional
	 * display.
	 */
	static final class ServerBulletinTask extends AsyncTask<Void, Void, String>{

		final Activity activity;
		final boolean showWhenReady;
		
		ServerBulletinTask(Activity activity, boolean showWhenReady){
			this.activity = activity;
			this.showWhenReady = showWhenReady;
		}
		
		protected String parseServerBulletin(Void... params) {
			Context context = activity.getApplicationContext();
			String qid = LoginInfo.getQid();
			if(TextUtils.isEmpty(qid)){
				Logger.info("IndividualUserBulletinInfoHelper", "updateIndividualUserBulletinInfo qid is empty return!");
			}else{
				// Clearing happens before the cookie check and the request. So an empty cookie, a
				// failed request or any early return below all leave no bulletin stored for this
				// qid.
				IndividualUserBulletinInfoHelper.clearUserBulletinInfo(context, qid);
				
				String cookie = LoginInfo.getCookie();
				if(TextUtils.isEmpty(cookie)){
					Logger.info("IndividualUserBulletinInfoHelper", "updateIndividualUserBulletinInfo login cookie empty return!");
				}else{
					JSONObject ret = BulletinServerApi.requestUserBulletin(context);
					Logger.info("IndividualUserBulletinInfoHelper", "server ret jo: ", ret);
					
					try {
						// A missing errno counts as -1, so only an explicit 0 is treated as
						// success.
						int errno = ret.optInt("errno", -1);
						
						
						if (errno == 0) {
							JSONObject activityL1 = ret.getJSONObject("data");
		
							JSONObject activityJo = activityL1
									.getJSONObject("activity");
							
							boolean haveQidNotice = activityJo.optBoolean(
									"qids", false);
							
							// A bulletin is built only when the activity object has qids set to
							// true; otherwise nothing is stored after the clear above.
							if (haveQidNotice) {
								// get details
								String directUrl = activityJo.optString(
										"direct_url", "");
								int displayTimesPerday = activityJo.optInt(
										"showtimes", 0);
								String type = activityJo.getString("type");
								int activityid = activityJo.optInt("id", 0);

								// showbutton defaults to 1, so the detail button is shown unless
								// the server sends another value.
								int showButton = activityJo
										.optInt("showbutton", 1);
								boolean haveDetail = (showButton == 1 ? true : false);

								IndividualUserBulletinInfo bulletinInfo = null;
								// "match" builds a picture bulletin and "normal" a text one; any
								// other type leaves bulletinInfo null, so nothing is saved.
								if ("match".equals(type)) {
									int showShare = activityJo.optInt(
											"showshare", 0);
									boolean shouldShowShare = (showShare == 1 ? true
											: false);
									String backgroundPicUrl = activityJo
											.getString("background");

									// A fresh name in the files directory, e.g. qh_<qid>_<millis>;
									// this is null when no free name is found.
									String destBulletinPath = createFilePathForQid(
											context, qid);

									String bulletinPath = PictureUtil
											.getPicturePath(PictureUtil.loadPicture(context,
													backgroundPicUrl, false));

									// Returning here skips saving, so the user has no bulletin for
									// this round.
									if (TextUtils.isEmpty(bulletinPath)
											|| TextUtils
													.isEmpty(destBulletinPath)) {
										return null;
									}
									// copy file here!
									FileUtil.copyFile(
											new File(bulletinPath),
											new File(destBulletinPath));

									// showshare becomes showBottomBar. The copy's path, not the
									// source path, is stored, so clearUserBulletinInfo later
									// deletes only the copy.
									bulletinInfo = IndividualUserBulletinInfo.createPictureBulletinInfo(qid, destBulletinPath, directUrl, shouldShowShare, displayTimesPerday, haveDetail, activityid);

								} else if ("normal"
										.equals(type)) {
									String title = activityJo.getString("title");
									String description = activityJo
											.getString("description");
									// Both texts are required: an empty one drops the bulletin,
									// while a missing key throws and is caught below.
									if (TextUtils.isEmpty(title)
											|| TextUtils.isEmpty(description)) {
										return null;
									}
									bulletinInfo = IndividualUserBulletinInfo.createTextBulletinInfo(qid, title, description, directUrl, displayTimesPerday, activityid);
								}
								
								if (null != bulletinInfo) {
									IndividualUserBulletinInfoHelper.saveUserBulletinInfo(
											context, bulletinInfo);
									if (showWhenReady) {
										// This check also counts the display, since
										// shouldShowBulletin updates the stored show count
										// whenever it returns true.
										if (shouldShowBulletin(activity, qid, bulletinInfo.getShowTimesPerDay(), bulletinInfo.getActivityId())) {
											BulletinDisplayManager.getInstance().showBulletin(activity, bulletinInfo,false);
										}
									}
								}
								
							}
						}
					} catch (Throwable e1) {
						e1.printStackTrace();
						Logger.error(
								"IndividualUserBulletinInfoHelper",
								"parse server ret error: ", e1);
					}
				}
			}
			
			return null;
		}
		
		@Override
		protected String doInBackground(Void... params) {
			return parseServerBulletin(params);
		}
		
	}
	
	/**
	 * Returns null for an empty qid or when nothing is stored. Otherwise it returns a new instance
	 * even if parsing failed, and then both variants may be null.
	 */
	public static IndividualUserBulletinInfo getUserBulletinInfo(Context context, String qid){
		Logger.info("IndividualUserBulletinInfoHelper", "getUserBulletinInfo: ", qid);
		IndividualUserBulletinInfo ret = null;
		if(!TextUtils.isEmpty(qid)){
			String infoStr = PrefUtil.getString(context, qid, "", PREF_NAME);
			if(!TextUtils.isEmpty(infoStr)){
				ret = new IndividualUserBulletinInfo();
				ret.loadFromString(infoStr);
			}
		}
		
		return ret;
	}
	
	/**
	 * A null or finishing activity is ignored; otherwise the task is started and this method
	 * returns at once.
	 */
	public static void updateIndividualUserBulletinInfo(Activity activity, boolean showWhenReady) {
		Logger.info(
				"IndividualUserBulletinInfoHelper",
				"updateIndividualUserBulletinInfo entry!");
		if(null == activity || activity.isFinishing()){
			Logger.info(
					"IndividualUserBulletinInfoHelper",
					"updateIndividualUserBulletinInfo  param context is empty,so return!");
		}else{
			(new ServerBulletinTask(activity, showWhenReady)).execute();
		}
	}
	
	/**
	 * Allows a display and records it; the window is 24 hours from the stored start time, not a
	 * calendar day. Example with showTimesPerDay 3, the same bulletin id and a start 2 hours ago:
	 * a stored count of 2 is below 3, so it becomes 3 and true is returned. On the next call 3 is
	 * not below 3, so the result is false. A different id, a zero count or a zero start time
	 * restarts the window with count 1 and returns true, even when showTimesPerDay is 0.
	 */
	public static boolean shouldShowBulletin(Context context, String qid, long showTimesPerDay, int bulletinId){
		Logger.info("IndividualUserBulletinInfoHelper", "shouldShowBulletin, qid: ", qid, " showTimesPerDay: ", showTimesPerDay);
		long showTimes = 0;
		long ts = 0;
		int lastBulletinId = 0;
		
		showTimes = getShowTimes(context, qid);
		ts = getShowStartTimestamp(context, qid);
		lastBulletinId = getShowingBulletinId(context, qid);
		boolean isSame = (lastBulletinId == bulletinId?true:false);
		boolean ret = true;
		
		Logger.info("IndividualUserBulletinInfoHelper", "showTime: ", showTimes, " being ts: ",
				ts, " CurrbulletinId:" , bulletinId, " lastBulletinId:", lastBulletinId, " isSame:"+ isSame);
		
		if(isSame && showTimes != 0 && ts > 0){
			long now = System.currentTimeMillis();
			
			long delta = now - ts;
			Logger.info("IndividualUserBulletinInfoHelper", "delta = ", delta);
			
			// 24 hours in milliseconds; past it the window restarts as if the bulletin were shown
			// for the first time.
			if(delta > 1000 * 60 * 60 * 24){
				//more than 1 day , so show it, and set new status.
				Logger.info("IndividualUserBulletinInfoHelper", "can show, out of timeline, recount!");
				setShowStartTimestamp(context, qid, System.currentTimeMillis());
				setShowTimes(context, qid, 1);
				setShowingBulletinId(context, qid, bulletinId);
			}else{
				if(showTimes < showTimesPerDay){
					Logger.info("IndividualUserBulletinInfoHelper", "can show, not touch the max num yet.");
					setShowTimes(context, qid, showTimes + 1);
				}
				else{
					//touches the max show times, so not show anymore
					Logger.info("IndividualUserBulletinInfoHelper", "can not show!");
					ret = false;
				}
			}
		}else{
			//never showed, bulletin changed, or read from pref failed.
			Logger.info("IndividualUserBulletinInfoHelper", "can show bulletin, first time");
			setShowStartTimestamp(context, qid, System.currentTimeMillis());
			setShowTimes(context, qid, 1);
			setShowingBulletinId(context, qid, bulletinId);
		}
		
		return ret;
	}
	
	private static void setShowTimes(Context context, String qid, long showTimes) {
		PrefUtil.putLong(context, SHOW_TIMES_COUNTED_KEY_PREX + qid, showTimes, PREF_NAME);
	}
	
	private static long getShowTimes(Context context, String qid){
		long times = 0;
		times = PrefUtil.getLong(context, SHOW_TIMES_COUNTED_KEY_PREX + qid, 0L, PREF_NAME);
		return times;
	}
	
	private static void setShowStartTimestamp(Context context, String qid, long ts) {
		PrefUtil.putLong(context, SHOW_COUNT_TS_KEY_PREX + qid, ts, PREF_NAME);
	}
	
	private static void setShowingBulletinId(Context context, String qid, int bulletinId) {
		PrefUtil.putInt(context, SHOW_BULLET_ID_PREX + qid, bulletinId, PREF_NAME);
	}
	
	public static int getShowingBulletinId(Context context, String qid){
		return PrefUtil.getInt(context, SHOW_BULLET_ID_PREX + qid, 0, PREF_NAME);
	}

	private static long getShowStartTimestamp(Context context, String qid){
		long ts = 0;
		ts = PrefUtil.getLong(context, SHOW_COUNT_TS_KEY_PREX + qid, 0L, PREF_NAME);
		return ts;
	}
	
	private static void saveUserBulletinInfo(Context context, IndividualUserBulletinInfo uniformNoticeInfo){
		Logger.info("IndividualUserBulletinInfoHelper", "saveUserBulletinInfo: ", uniformNoticeInfo);
		if(null != uniformNoticeInfo){
			String qid = uniformNoticeInfo.getQid();
			if(TextUtils.isEmpty(qid)){
				Logger.info("IndividualUserBulletinInfoHelper", "saveUserBulletinInfo info qid is empty return!");
			}else{
				String infoStr = uniformNoticeInfo.saveToString();
				if(TextUtils.isEmpty(infoStr)){
					Logger.info("IndividualUserBulletinInfoHelper", "saveUserBulletinInfo info saved string is empty return!");
				}else{
					PrefUtil.putString(context, qid, infoStr, PREF_NAME);
				}
			}
		}
	}
	
	/**
	 * Deletes the stored picture file before dropping the string, since the path is only known
	 * from that string. The show counters stay in place.
	 */
	static void clearUserBulletinInfo(Context context, String qid){
		IndividualUserBulletinInfo info = getUserBulletinInfo(context, qid);
		if(null != info){
			if(null != info.getPictureBulletinInfo()){
				String pictureInfoPath = info.getPictureBulletinInfo().picturePath;
				if(!TextUtils.isEmpty(pictureInfoPath)){
					FileUtil.deleteFile(pictureInfoPath);
				}
			}
			PrefUtil.remove(context, qid, PREF_NAME);
		}
	}
	
	/**
	 * Builds names from the current millisecond, e.g. qh_<qid>_<millis>, for up to 10 tries.
	 * Returns the first name that does not exist yet, or null when none is free or anything
	 * throws.
	 */
	static String createFilePathForQid(Context context, String qid){
		String ret = null;
		Logger.info("IndividualUserBulletinInfoHelper",
				"createFilePathForQid : ", qid);
		try{
			String dirPath = context.getFilesDir().getAbsolutePath();
			File dir = new File(dirPath);
			if(!dir.exists()){
				dir.mkdirs();
			}
			Logger.info("IndividualUserBulletinInfoHelper",
					"createFilePathForQid dir: ", dirPath);
			for (int i = 0; i < 10; i++) {
				ret = dirPath + File.separator + "qh_" + qid + "_" + System.currentTimeMillis(); 
				File file = new File(ret);
				if (!file.exists()) {
					// 找到文件名
					break;
				} else {
					ret = null;
				}
			}
		}catch(Throwable e){
			e.printStackTrace();
			Logger.error("IndividualUserBulletinInfoHelper",
					"createFilePathForQid error: ", e);
			ret = null;
		}
		
		Logger.info("IndividualUserBulletinInfoHelper",
				"createFilePathForQid ret: ", ret);
		return ret;
	}
}
