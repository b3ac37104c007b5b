/*
 * Handles the second sign-state query, which AliPaySignControl starts when the user comes back
 * from the sign page. It hides the progress and reports "0" when the server result has no sign
 * URI, "1" when a URI is still present, and "-1" when the result is missing or its error code is
 * nonzero. It finishes the activity in every case.
 */
package com.qihoo.gamecenter.sdk.pay.control;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.http.HttpTask.HttpTaskListener;
import com.qihoo.gamecenter.sdk.pay.component.ComponentHolder;
import com.qihoo.gamecenter.sdk.pay.task.SignQueryTask.Result;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;

class SignQueryCallback implements HttpTaskListener<Result> {

	final AliPaySignControl control;
	
	SignQueryCallback(AliPaySignControl control){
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
		if (httpResp != null && httpResp.getErrorCode() == 0) {
			String uri = httpResp.getSignUri();

			PayLog.debug("StartSignAliPayControl", "查询用户 支付宝签约状态，end. mSignUri=" + uri);

			// Uses the same empty-URI test as SignResultCallback, read here as the final state.
			if (TextUtils.isEmpty(uri)) {
				control.callback.execCallback("0");
			} else {
				control.callback.execCallback("1");
			}
		} else {
			control.callback.execCallback("-1");
		}
		control.activity.finish();
	}
}
