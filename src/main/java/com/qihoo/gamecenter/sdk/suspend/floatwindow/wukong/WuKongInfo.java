/*
 * Holds one entry of the server notice JSON and decides when it may show. parse reads the array
 * named by type and keeps the first displayable entry. isDisplayable decides whether a record is
 * still worth polling, and isActiveNow decides whether it should show now. Both compare times to
 * the minute through compareDay and reject records that CloudControl marks as clicked.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.wukong;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.support.competitionbulletin.CompetitionUrlHelper;
import com.qihoo.gamecenter.sdk.common.toast.Logger;
import com.qihoo.gamecenter.sdk.suspend.log.LogUtils;
import com.qihoo.gamecenter.sdk.suspend.cloud.CloudControl;
import com.qihoo.sdkplugging.host.ApkPluggingManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 悟空消息<br>
 */
public class WuKongInfo {
	/**
	 * Both start at -1: a record keeps errorCode -1 when there is no errno field, and id -1 when
	 * no entry was read.
	 */
	public int errorCode = -1, id = -1;
	public String url, msg;
	public String imageUrl;  // 图片
	public String startTime, endTime; // yyyy-MM-dd HH:mm:ss
	public Date startDate, endDate;

	@SuppressLint("SimpleDateFormat")
	public static WuKongInfo parse(Context context, String serverData, String type)
	{
		if (context == null || TextUtils.isEmpty(serverData)) {return null;}
		try {
			JSONObject root = new JSONObject(serverData);
			WuKongInfo item = new WuKongInfo();
			item.errorCode = root.optInt("errno", -1);
			if (item.errorCode == 0) {
				// A missing data object or array, or a date that does not match the pattern,
				// throws and ends in the catch, which returns null.
				JSONObject data = root.getJSONObject("data");
				if (data == null) {return null;}
				JSONArray array = data.getJSONArray(TextUtils.isEmpty(type) ? "notice" : type);
				if (array != null) {
					int size = array.length();
					for (int i = 0; i < size; ++i) {
						JSONObject entry = array.getJSONObject(i);
						if (entry != null) {
							// Each entry overwrites every field, so when none is displayable the
							// record holds the last entry; a missing id reads as 0.
							item.id = entry.optInt("id");
							item.imageUrl = entry.optString("img");
							item.startTime = entry.optString("stime"); // yyyy-MM-dd HH:mm:ss
							item.endTime = entry.optString("etime");
							// Times are read in the device's default time zone.
							final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							item.startDate = TextUtils.isEmpty(item.startTime) ? null : dateFormat.parse(item.startTime);
							item.endDate = TextUtils.isEmpty(item.endTime) ? null : dateFormat.parse(item.endTime);
							item.url = entry.optString("url");
							item.msg = entry.optString("msg");
							if (item.isDisplayable(context) == true) {break;} // 可用退出循环
						}
					}
				}
			}
			// On a nonzero errno the record is still returned, with only errorCode set.
			return item;
		} catch (Throwable e) { // 防止意外崩溃
			Logger.error("WuKongInfoRequest", "parse error", e.getLocalizedMessage());
		}
		return null;
	}

	// 精确到分钟比较：<0，d1早于d2；=0，同一分钟；>0，d1晚于d2
	protected int compareDay(Date d1, Date d2) {
		// A missing date counts as the same minute, so a record without stime or etime passes
		// every time test. Example: 10:05:59 and 10:05:01 both become 10:05:00 and compare equal.
		if (d1 == null || d2 == null) {return 0;}
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(d1);
		cal1.set(Calendar.SECOND, 0);
		cal1.set(Calendar.MILLISECOND, 0);
		long t1 = cal1.getTimeInMillis();

		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(d2);
		cal2.set(Calendar.SECOND, 0);
		cal2.set(Calendar.MILLISECOND, 0);
		long t2 = cal2.getTimeInMillis();

		if (t1 == t2) {return 0;}
		return (t1 > t2 ? 1 : -1);
	}

	@SuppressLint("DefaultLocale")
	protected String formatDate(Date date)
	{
		if (date == null) {return "";}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DATE);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int min = c.get(Calendar.MINUTE);
		int sec = c.get(Calendar.SECOND);
		int ms = c.get(Calendar.MILLISECOND);
		// Appends the milliseconds after a colon.
		return String.format("%04d-%02d-%02d %02d:%02d:%02d:%03d", year, month, day, hour, min, sec, ms);
	}

	public void logInfo(Context context)
	{
		if (context == null) {return;}
		String text = "now=" + formatDate(new Date(System.currentTimeMillis())) + "\n";
		Logger.debug("WuKongInfoRequest", text + "id=" + id + ", img=" + imageUrl
				+ ", stime=" + formatDate(startDate) + ", etime=" + formatDate(endDate) + ", clicked="
				+ CloudControl.isClicked(context, id) + ", url=" + url + ", msg=" + msg);
	}

	public boolean hasValidUrl() {
		if (TextUtils.isEmpty(url)) {return false;}
		// Competition urls need plugin support, and any other non-empty url is accepted. The url
		// is passed as given, not lowercased.
		if (CompetitionUrlHelper.isCompetitionUrl(url) == true) {
			return CompetitionUrlHelper.isSupportedByPlugin(url);
		} else {
			return true;
		}
	}

	
	@SuppressLint("DefaultLocale")
	public boolean isPluginSupported() {
		if (TextUtils.isEmpty(url)) {return false;}
		String value = url.toLowerCase();
		// Homepage and room urls, matched on the lowercased url, give false; any other non-empty
		// url gives true.
		if (CompetitionUrlHelper.isHomepageUrl(value) == true || CompetitionUrlHelper.isRoomUrl(value) == true) {
			LogUtils.log("WuKongInfoRequest", "-----------------------------5---------------:"+ApkPluggingManager.getInstance().getWukongPluginIsLoadOk());
			return false;
		}
		return true;
	}

	public boolean isDisplayable(Context context) {
		if (context == null) {return false;}
		logInfo(context);
		if (hasValidUrl() == false) {
			Logger.debug("WuKongInfoRequest", "url is invalid");
			return false;
		}
		if (isPluginSupported() == false) {
			Logger.debug("WuKongInfoRequest", "plugin is not support");
			return false;
		}
		Date today = new Date(System.currentTimeMillis());
		// The end minute may not come before the start minute or the current minute: an end of
		// 10:30 is still displayable at 10:30:50 but not at 10:31.
		int res1 = compareDay(endDate, startDate), res2 = compareDay(endDate, today);
		if (res1 < 0 || res2 < 0 || CloudControl.isClicked(context, id)) {return false;}
		return true;
	}

	public boolean isActiveNow(Context context) {
		if (context == null) {return false;}
		Date today = new Date(System.currentTimeMillis());
		// Active from the start minute through the end minute inclusive, and only while not
		// clicked.
		int res1 = compareDay(startDate, today), res2 = compareDay(endDate, today);
		if (res1 <= 0 && res2 >= 0 && CloudControl.isClicked(context, id) == false) {return true;}
		return false;
	}
}
