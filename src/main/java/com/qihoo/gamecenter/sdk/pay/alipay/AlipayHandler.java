/*
 * Runs on the looper AlipayPayer passes in, the main one, and turns the two messages posted by
 * AlipayPayThread into calls on the payer's listener. Message 1 reports that payment has started.
 * Message 2 carries the raw string from the Alipay SDK; it clears the payer's paying flag and is
 * parsed by substring search. resultStatus 9000 with success="true" gives SUCCESS, and 9000
 * otherwise or 8000 gives ONGOING. An empty result or any other status gives FAILURE with a retry
 * message.
 */
package com.qihoo.gamecenter.sdk.pay.alipay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.res.StringKey;
import com.qihoo.gamecenter.sdk.common.res.ResourceStrings;
import com.qihoo.gamecenter.sdk.common.report.EventReporter;
import com.qihoo.gamecenter.sdk.common.report.ErrorMessageUtils;
import com.qihoo.gamecenter.sdk.pay.PayResultCode;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;
import com.qihoo.gamecenter.sdk.pay.util.PayUtils;
import com.qihoo.stat.QHStatDo;

class AlipayHandler extends Handler {

	final AlipayPayer payer;

	AlipayHandler(AlipayPayer payer, Looper looper) {
		super(looper);
		this.payer = payer;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		// 调起支付宝后的延时通知
		case 1:
			this.payer.listener.onPayStarted(true, "");
			break;
		// 支付宝返回结果
		case 2: {
			// Cleared first so startAliPayTask can run again whatever the outcome below.
			this.payer.isPaying = false;

			String strRet = (String) msg.obj;
			// An empty result skips parsing; the order id is saved as the error reason and FAILURE
			// is reported.
			if (TextUtils.isEmpty(strRet)) {
				PayLog.log("QiHooPayAlipay", "支付宝支付接口通知result:TextUtils.isEmpty(strRet)==true");
				if (this.payer.listener != null) {
					String tips = "orderId:" + this.payer.orderId;
                    PayUtils.saveErrorReason(this.payer.activity, tips);
					this.payer.listener.onPayResult(PayResultCode.FAILURE,
							"" + this.payer.orderId, ResourceStrings.getString(StringKey.retry_for_recharge_order),
							this.payer.errorCode);
				}
				return;
			}
			
			PayLog.log("QiHooPayAlipay", "支付宝支付接口通知result:" + strRet);
			String resultStatus = "";
			String failReason = "";
			// Takes the text between "resultStatus={" and the next "};"; for
			// "resultStatus={9000};memo={...}" this yields "9000". A missing marker leaves it
			// empty, which leads to the failure branch.
			int pos = strRet.indexOf("resultStatus={");
			if (pos > -1) {
				int start = pos + "resultStatus={".length();
				pos = strRet.indexOf("};", start);
				resultStatus = strRet.substring(start, pos);
				PayLog.log("QiHooPayAlipay", "支付宝支付接口通知statusCode:" + resultStatus);
			}
			String tradeNo = null;
			// The trade number between out_trade_no=" and the next quote is read only for the log
			// line below.
			pos = strRet.indexOf("out_trade_no=\"");
			if (pos > -1) {
				int start = pos + "out_trade_no=\"".length();
				pos = strRet.indexOf("\"", start);
				tradeNo = strRet.substring(start, pos);
			}
			PayLog.log("QiHooPayAlipay", "tradeNo = ", TextUtils.isEmpty(tradeNo) ? "" : tradeNo);
			if (resultStatus.equals("9000")) {
				pos = strRet.indexOf("success=\"");
				// Defaults to the marker text itself, which never equals "true", so a 9000 result
				// without a success field is reported as ONGOING rather than SUCCESS.
				String success = "success=\"";
				if (pos > -1) {
					int start = pos + "success=\"".length();
					pos = strRet.indexOf("\"", start);
					success = strRet.substring(start, pos);
				}
				PayLog.log("QiHooPayAlipay", "success = ", success);
				if (success.equalsIgnoreCase("true")) {
					QHStatDo.event("360sdk_alipay_success", ErrorMessageUtils.buildParams(this.payer.activity));
					EventReporter.report(this.payer.activity, "360sdk_pay_alipay_success");
					if (this.payer.listener != null) {
						this.payer.listener.onPayResult(PayResultCode.SUCCESS,
								this.payer.orderId, "支付成功", this.payer.errorCode);
					}
				} else if (this.payer.listener != null) {
					this.payer.listener.onPayResult(PayResultCode.ONGOING, this.payer.orderId,
							(String) AlipayPayer.RESULT_MESSAGES.get("8000"), this.payer.errorCode);
				}
				return;
			} else {
				// 8000 is reported as ONGOING with its table message, without reading memo or
				// saving a reason.
				if (resultStatus.equals("8000")) {
					String content = (String) AlipayPayer.RESULT_MESSAGES.get("8000");
					if (this.payer.listener != null) {
                        this.payer.listener.onPayResult(PayResultCode.ONGOING, this.payer.orderId, content, this.payer.errorCode);
					}
					return;
				}
				// The memo text up to the next "};" is saved as the error reason only when
				// non-empty, while the listener still gets the generic retry message, not the
				// memo.
				pos = strRet.indexOf("memo={");
				if (pos > -1) {
					int start = pos + "memo={".length();
					pos = strRet.indexOf("};", start);
					failReason = strRet.substring(start, pos);
					PayLog.log("QiHooPayAlipay", "支付宝支付接口通知failReason:" + failReason);
				} else {
					failReason = "";
				}
				if (this.payer.listener != null) {
					if (!TextUtils.isEmpty(failReason)) {
						PayUtils.saveErrorReason(this.payer.activity, failReason);
					}
					this.payer.listener.onPayResult(PayResultCode.FAILURE,
							"" + this.payer.orderId, ResourceStrings.getString(StringKey.retry_for_recharge_order),
							this.payer.errorCode);
				}
			}
			return;
		}

		default:
			break;
		}
	}
}
