/*
 * Drives one Alipay payment in two stages: a server request that creates an order, then the Alipay
 * SDK call. pay stores the activity and callback and hands the charge URL to a StringFetchTask,
 * then sorts the JSON response here. Only code "success" with non-empty paydata goes on to
 * startAliPayTask; every other outcome is reported to the callback directly. startAliPayTask
 * guards with isPaying and starts an AlipayPayThread. Its result returns through AlipayHandler,
 * which reads listener, orderId and errorCode from this object.
 */
package com.qihoo.gamecenter.sdk.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.res.StringKey;
import com.qihoo.gamecenter.sdk.common.res.ResourceStrings;
import com.qihoo.gamecenter.sdk.common.net.JsonResultCallback;
import com.qihoo.gamecenter.sdk.pay.PayCallback;
import com.qihoo.gamecenter.sdk.pay.PayResultCode;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;
import com.qihoo.gamecenter.sdk.pay.util.PayUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付派遣者
 * 
 */
public class AlipayPayer {
	
	/** 支付结果消息表 */
	final static Map RESULT_MESSAGES = new HashMap();
	static {
		// Message texts keyed by Alipay resultStatus; AlipayHandler reads only the 8000 entry.
		RESULT_MESSAGES.put("9000", "支付成功");
		RESULT_MESSAGES.put("8000", "支付结果确认中");
		RESULT_MESSAGES.put("4000", "系统异常");
		RESULT_MESSAGES.put("4001", "数据格式不正确");
		RESULT_MESSAGES.put("6001", "用户中途取消支付操作");
	}
	
	/** 回调接口 */
	PayCallback listener;
	
	/** 上下文 */
	Activity activity;

	/** 消息执行者 */
	Handler handler;

	/** 支付数据 */
	String payData;
	
	/** 错误类型 */
	int errorCode = Integer.MAX_VALUE;

	/** 是否正在支付中 */
	boolean isPaying = false;
	
	/** 订单号 */
	String orderId = "";
	
	public AlipayPayer() {
		// Bound to the main looper so listener calls triggered from the pay thread run on the UI
		// thread.
		this.handler = new AlipayHandler(this, Looper.getMainLooper());
	}

	public void pay(Activity activity, String payChargeUrl, PayCallback callback) {

		this.activity = activity;
		this.listener = callback;
		// 后台生成订单
		JsonResultCallback resultCallback = new JsonResultCallback() {

			@Override
			public void onResponse(int errCode, String errMsg, JSONObject data) {
				// A request-level error is reported as LOCERROR with its own code; orderId is
				// still whatever an earlier call left, initially empty.
				if (errCode != 0) {
					listener.onPayResult(PayResultCode.LOCERROR, ""
							+ orderId, errMsg, errCode);
                    PayUtils.saveErrorReason(activity, errMsg);
					return;
				} else {
					if (data != null) {
						PayLog.log("QiHooPayAlipay", "json:" + data.toString());
						
						String jsonStr = data.toString();
						// optInt yields 0 when error_code is absent. The value is forwarded with
						// each callback here and with the later AlipayHandler ones.
						errorCode = data.optInt("error_code");
						
						// A substring test on the whole JSON text, so "paydata" and "code"
						// appearing anywhere, in keys or values, select this branch.
						if (jsonStr.indexOf("paydata") >= 0 && jsonStr.indexOf("code") >= 0) {
							// 表示下单已经完成

							String code = data.optString("code");
							String messages = data.optString("paydata");
							orderId = data.optString("order_id");
							if ("success".equals(code) && !TextUtils.isEmpty(messages)) {
			                	// 下单成功，准备调用支付宝
								PayLog.log("QiHooPayAlipay", "下单成功：准备调用支付宝");
								payData = messages;
								startAliPayTask(payData);
								
							} else {
								PayLog.log("QiHooPayAlipay", "下单失败：orderId=" + orderId + "，paydata=" + messages);
                                PayUtils.saveErrorReason(activity, messages);
								// Without an order id this is ORDER_FAILURE with a generic
								// message; with one it is FAILURE carrying paydata as the message.
								listener.onPayResult(TextUtils.isEmpty(orderId) ? PayResultCode.ORDER_FAILURE
										: PayResultCode.FAILURE, ""
										+ orderId, TextUtils.isEmpty(orderId) ? ResourceStrings.getString(StringKey.order_num_achieve_fail)
										: messages, errorCode);
								return;
							}
						} else if (jsonStr.indexOf("error_code") >= 0) {
							// 表示下单出错
							
							errMsg = data.optString("error");
						
							// error_code 0 with an order id means no Alipay step is needed and
							// SUCCESS is reported; with no order id it always ends as
							// ORDER_FAILURE.
							if (errorCode == 0) {
								// 表示已经完成下单，不必调用支付宝
								
								orderId = data.optString("order_id");
								if (!TextUtils.isEmpty(orderId)) {
									PayLog.log("QiHooPayAlipay", "下单成功：不必调用支付宝");
									listener.onPayResult(PayResultCode.SUCCESS,
											"" + orderId, "", errorCode);
									return;
								} else {
									PayLog.log("QiHooPayAlipay", "下单失败：errCode=0,orderId=" + orderId + "errMsg:" + errMsg);
                                    PayUtils.saveErrorReason(activity, errMsg);
									listener.onPayResult(TextUtils.isEmpty(orderId) ? PayResultCode.ORDER_FAILURE
											: PayResultCode.FAILURE, ""
											+ orderId, TextUtils.isEmpty(orderId) ? ResourceStrings.getString(StringKey.order_num_achieve_fail)
											: errMsg, errorCode);
								}
								return;
							}
							
							PayLog.log("QiHooPayAlipay", "下单失败");
                            PayUtils.saveErrorReason(activity, errorCode + ":" + errMsg);
							// Non-zero codes map to result types: 400 and 4009909 to ORDER_FAILURE
							// with the server text, 4010201 and 4010202 to TOKEN_INVALID, 4009911
							// through 4009914 to QT_INVALID, anything else to ORDER_FAILURE.
							if (errorCode == 400 || errorCode == 4009909) {
								listener.onPayResult(PayResultCode.ORDER_FAILURE, ""
										+ orderId, data.optString("error"), errorCode);
							} else if (errorCode == 4010201 || errorCode == 4010202) {
								listener.onPayResult(PayResultCode.TOKEN_INVALID, ""
										+ orderId, "登录已失效,请重新登录", errorCode);
							} else if (errorCode == 4009911 
									|| errorCode == 4009912 
									|| errorCode == 4009914
									|| errorCode == 4009913) {
								listener.onPayResult(PayResultCode.QT_INVALID, ""
										+ orderId, "登录已失效,请重新登录", errorCode);
							} else {
								listener.onPayResult(PayResultCode.ORDER_FAILURE, ""
										+ orderId, errMsg, errorCode);
							}
						} else {
							// JSON with neither expected key set ends as ORDER_FAILURE with the
							// generic order-failed text.
							listener.onPayResult(PayResultCode.ORDER_FAILURE, ""
									+ orderId, ResourceStrings.getString(StringKey.order_num_achieve_fail), errorCode);
						}
					} else {
						// With null data the request's own code, here 0, is passed instead of
						// errorCode.
						listener.onPayResult(PayResultCode.ORDER_FAILURE, ""
								+ orderId, ResourceStrings.getString(StringKey.order_num_achieve_fail), errCode);
					}
				}
			}};
		// StringFetchTask fetches the URL in the background and passes the response text to
		// resultCallback.
		StringFetchTask stringFetchTask = new StringFetchTask(activity, resultCallback);
		stringFetchTask.execute(payChargeUrl);
	}

	/**
	 * 启动支付宝
	 * 
	 * @param orderInfo
	 */
	public void startAliPayTask(final String orderInfo) {
		// A second call during a payment returns silently; isPaying is cleared only when
		// AlipayHandler receives message 2.
		if (isPaying) {
			return;
		}

		PayLog.log("QiHooPayAlipay", "支付宝支付接口支付接口调用runAliPayTask");
		PayLog.log("QiHooPayAlipay", "runAliPayTask-->orderInfo = " + orderInfo);
		isPaying = true;

		AlipayPayThread thread = new AlipayPayThread(this, orderInfo);
		thread.start();
	}

}
