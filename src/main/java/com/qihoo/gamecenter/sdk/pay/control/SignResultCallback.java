/*
 * Handles the first sign-state query, started by AliPaySignControl.startSign. A successful result
 * with an empty sign URI reports "0" and finishes. A non-empty URI is encoded into a deep link for
 * the external payment app and opened, and the activity is left running so onResumeControl can
 * query the outcome. A missing result or nonzero error code reports "-1" and finishes.
 */
package com.qihoo.gamecenter.sdk.pay.control;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.http.HttpTask.HttpTaskListener;
import com.qihoo.gamecenter.sdk.pay.component.ComponentHolder;
import com.qihoo.gamecenter.sdk.pay.task.SignQueryTask.Result;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class SignResultCallback implements HttpTaskListener<Result> {

	final AliPaySignControl control;
	
	SignResultCallback(AliPaySignControl control){
		this.control = control;
	}
	
	@Override
	public void onResult(int localErrCode, String localErrMsg,
			Result httpResp) {
		PayLog.debug("StartSignAliPayControl", "查询用户 支付宝签约状态，end.");

		PayLog.debug("StartSignAliPayControl", "查询用户 支付宝签约状态，end. localErrCode=" + localErrCode);
		PayLog.debug("StartSignAliPayControl", "查询用户 支付宝签约状态，end. localErrMsg=" + localErrMsg);
		PayLog.debug("StartSignAliPayControl", "查询用户 支付宝签约状态，end. httpResp=" + httpResp);

		ComponentHolder.INSTANCE.hideProgress();
		// Set before branching, so the flag is also true on the paths that finish the activity
		// right away.
		control.signRequested = true;

		if (httpResp != null && httpResp.getErrorCode() == 0) {
			String signUri = httpResp.getSignUri();

			if (TextUtils.isEmpty(signUri)) {
				control.callback.execCallback("0");
				control.activity.finish();
			} else {
				String url;
				try {
					// The sign URI is URL-encoded with the GBK charset before it is appended as
					// the url parameter.
					url = "alipays://platformapi/startapp?appId=20000067&url="
							+ URLEncoder.encode(signUri,
									"GBK");
					PayLog.debug("StartSignAliPayControl", "签约url=" + url);
				} catch (UnsupportedEncodingException e) {
					control.callback.execCallback("-1");
					control.activity.finish();
					return;
				}

				// The intent carries only the deep link as its data; no component or extras are
				// set.
				Intent intent = new Intent();
				intent.setData(Uri.parse(url));
				control.activity.startActivity(intent);
			}
		} else {
			control.callback.execCallback("-1");
			control.activity.finish();
		}
	}

}
