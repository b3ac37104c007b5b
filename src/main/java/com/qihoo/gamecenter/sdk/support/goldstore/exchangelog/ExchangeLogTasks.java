/*
 * Fetches a page of the user's gift records from a server and turns the reply into a
 * GiftListResult. The blocking path builds a URL with CommonUtils.buildUrl from the app id, a
 * nonce, the access token, start, count and SDK version. It sends that URL, decrypts the reply
 * with the same key and keeps the entries that pass isValid. The async path runs the blocking call
 * on a new thread and posts the result through a Handler made on the calling thread, so that
 * thread needs a Looper.
 */
package com.qihoo.gamecenter.sdk.support.goldstore.exchangelog;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.toast.DisplayUtil;
import com.qihoo.gamecenter.sdk.login.plugin.net.HttpPoster;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CommonUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CommonUtils.NameValue;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginInfo;
import com.qihoo.gamecenter.sdk.common.toast.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Exchanged gift log tasks.
 */
public class ExchangeLogTasks {

    /**
     * Fetch exchange gift items.
     */
    public static GiftListResult fetchGiftList(Context context, int start, int count) {
        return requestGiftList(context, start, count);
    }

    public static void fetchGiftListAsync(final Context context, final int start, final int count,
            final GiftListCallback callback) {
        // Made on the caller's thread so the callback runs there; a plain new Handler() throws on
        // a thread with no Looper.
        final Handler handler = new Handler();
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Runs off the caller's thread; result is never null because requestGiftList
                // always returns the object it creates.
                final GiftListResult result = fetchGiftList(context, start, count);
                // With no callback the request still runs, but its result is dropped.
                if (null != callback) {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            callback.onComplete(result);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Blocks on network I/O. success is set true only once errno is 0 and a data object is
     * present; errno 4001 sets tokenInvalid instead.
     */
    public static GiftListResult requestGiftList(Context context, int start, int count) {

        GiftListResult result = new GiftListResult();

        // Step1. Build the request url.
        List<NameValue> headPairs = new ArrayList<NameValue>();
        String appId = DisplayUtil.getAppId(context);
        String nonce = CommonUtils.createNonce();
        headPairs.add(new NameValue("appid", appId));
        headPairs.add(new NameValue("nonce", nonce));
        
        List<NameValue> getPairs = new ArrayList<NameValue>();
        String access_token = LoginInfo.getAccessToken();
        getPairs.add(new NameValue("access_token", access_token));
		getPairs.add(new NameValue("start", Integer.toString(start)));
		getPairs.add(new NameValue("count", Integer.toString(count)));
		String sdkVer = CommonUtils.getSdkVersion();
		getPairs.add(new NameValue("sdkver", sdkVer));
		String desKey = CommonUtils.getDesKey();
		// The same key later decrypts the reply, so both steps must use this one value.
		String url = CommonUtils.buildUrl("http://api.gamebox.example/10/ucenter/mygift?", headPairs, getPairs,
		        getPairs, desKey);


		Logger.debug("ExchangeLogTasks", "fetchGiftList url = ", url);

		Logger.debug("ExchangeLogTasks", "appid=", appId);
		Logger.debug("ExchangeLogTasks", "nonce=", nonce);
		Logger.debug("ExchangeLogTasks", "start=", start);
		Logger.debug("ExchangeLogTasks", "count=", count);

		// Step2. Issue the request and parse the result.		
        String strRet = HttpPoster.request(context, url, desKey);
        Logger.debug("ExchangeLogTasks", "fetchGiftList server ret = ", strRet);
        // An empty or null reply counts as failure and is not parsed.
        if (TextUtils.isEmpty(strRet)) {
            result.success = false;
        } else {
            strRet = CommonUtils.decrypt(strRet, desKey);
            Logger.debug("ExchangeLogTasks", "parsed res = ", strRet);
            try {
                JSONObject resRoot = new JSONObject(strRet);
                // A missing errno defaults to -1 and takes the failure branch.
                int errno = resRoot.optInt("errno", -1);
                if (0 == errno) {
                    // getJSONObject throws when data is absent, and success stays unset because it
                    // is assigned only after this.
                    JSONObject dataObj = resRoot.getJSONObject("data");
                    int hasMore = dataObj.optInt("hasmore", 0);
                    // Only hasmore equal to 1 means more pages; 0, 2 or a missing key give false.
                    result.hasMore = 1 == hasMore;
                    result.success = true;
                    JSONArray dataList = dataObj.optJSONArray("list");
                    // With no list, items is not assigned here even though success is already
                    // true.
                    if (null != dataList) {
                        result.items = new ArrayList<ExchangeLogItem>();
                        int itemCount = dataList.length();
                        for (int i = 0; i < itemCount; ++i) {
                            // A non-object entry throws here, so the items gathered so far are
                            // kept and success stays true.
                            JSONObject oneItem = dataList.getJSONObject(i);
                            ExchangeLogItem item = new ExchangeLogItem();
                            item.fillFromJson(oneItem);
                            // Entries without a giftid or name are skipped, so five entries with
                            // one nameless yield four items.
                            if (item.isValid()) {
                                result.items.add(item);
                            }
                        }
                    }
                } else {
                    // Any other nonzero errno leaves both flags untouched.
                    if (4001 == errno) {
                        result.tokenInvalid = true;
                    }
                }
            } catch (Throwable e) {
                // A parse error is only logged; the partly filled result is still returned.
                Logger.error("ExchangeLogTasks", "parse exchange log result error!",
                        e.getLocalizedMessage());
            }
        }
        return result;
    }
    
    private static final String iconUrls[] = {
        "http://p17.img.example/t01a3f63ee5f98fc072.png",
        "http://p15.img.example/d/_open/logo48/104126128_48.png",
        "http://p19.img.example/d/_open/logo48/24_2.png",
        "http://p17.img.example/d/_open/logo48/103395554_48.png",
        "http://p8.img.example/d/_open/xinremen/tubiao/bfvideo120913.png",
        "http://p15.img.example/d/_open/logo48/102888_48_1.png"
    };

}
