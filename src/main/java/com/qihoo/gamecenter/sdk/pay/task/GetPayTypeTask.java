/*
 * Fetches the pay configuration with a signed GET and returns the raw response text. The query
 * carries the app key, a millisecond timestamp, the user id, the st value from the first parameter
 * and, when one is cached, the last-modified time.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.net.FileDownloader;
import com.qihoo.gamecenter.sdk.common.task.BaseTask;
import com.qihoo.gamecenter.sdk.common.toast.DisplayUtil;
import com.qihoo.gamecenter.sdk.common.toast.TraceLogger;
import com.qihoo.gamecenter.sdk.pay.util.ConfigCache;

import java.util.TreeMap;

public class GetPayTypeTask extends BaseTask {
    private FileDownloader client;

    public GetPayTypeTask(Context context, Intent intent) {
        super(context, intent);
        this.client = FileDownloader.getInstance(this.context);
    }

    @Override
    public String performRequest(String... params) {

        TreeMap<String, String> sortMap = new TreeMap();
        sortMap.put("app_key", DisplayUtil.getAppKey(this.context));
        sortMap.put("t", String.valueOf(System.currentTimeMillis()));
        sortMap.put("user_id", this.intent.getStringExtra("qihoo_user_id"));
        // params must have at least one element, or this line throws
        // ArrayIndexOutOfBoundsException.
        sortMap.put("st", params[0]);
        // last_modified is sent only when ConfigCache holds a non-zero value, so a fetch with
        // nothing cached omits it.
        if (ConfigCache.getLastModified(this.context) != 0L) {
            sortMap.put("last_modified", String.valueOf(ConfigCache.getLastModified(this.context)));
        }

        String sign = DisplayUtil.buildSignedQuery(sortMap, DisplayUtil.getAppSecret(this.context));
        String url = "https://pay-config.example/page/mobile_config_v3.json?" + sign;
        TraceLogger.debug("GetPayTypeTask", "url = " + url);
        return this.client.doGet(url);
    }

    @Override
    public Object doInBackground(Object[] args) {
        return this.performRequest((String[]) args);
    }
}
