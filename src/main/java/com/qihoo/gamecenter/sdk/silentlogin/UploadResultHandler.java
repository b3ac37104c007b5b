/*
 * Handles the server reply to a qid upload started after a successful silent login. It reads errno
 * and errmsg from the reply's content object. On errno 0 it records the qid as uploaded so it is
 * not sent again; any other errno is only reported, leaving the qid free to upload on a later
 * login.
 */
package com.qihoo.gamecenter.sdk.silentlogin;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.handler.ResultHandler;
import com.qihoo.gamecenter.sdk.common.toast.Logger;

import org.json.JSONObject;

class UploadResultHandler extends ResultHandler {
    final SilentLoginCallback outer;

    final String qid;

    UploadResultHandler(SilentLoginCallback o, String i) {
        outer = o;
        qid = i;
    }

    @Override
    public void handleResponse(String response, Context content) {
        Logger.log("SilentLoginUtils","XXXXXXXXXXXXXXXXX====" + response);
        JSONObject resultJosn = JsonUtils.parse(response);
        JSONObject contentJosn = JsonUtils.getObject(resultJosn, "content");
        int errnoInt = JsonUtils.getInt(contentJosn, "errno");
        String errmsgStr = JsonUtils.getString(contentJosn, "errmsg");
		// Only errno 0 counts as success.
		if (errnoInt == 0) {
            Logger.log("SilentLoginUtils", "===errmsg==" + errmsgStr);
            StatsReporter.report(content, "silentlogin_uploadmsg_success");
            // This mark is what AccountStore.isQidUploaded checks in SilentLoginCallback before
            // starting another upload.
            AccountStore.markQidUploaded(content, qid);
        } else {
            // The qid is left unmarked, so the next successful login tries the upload again.
            Logger.log("SilentLoginUtils", "== ssss=errmsg==" + errmsgStr);
            StatsReporter.reportFailure(content, "silentlogin_uploadmsg_failed", errnoInt, errmsgStr);
        }
    }

}
