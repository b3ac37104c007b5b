/*
 * Interprets the server's reply to an order request for a WeixinPay instance, and either starts
 * payment or reports an outcome to the caller's PayCallback. WeixinPay.requestOrder creates this
 * callback bound to itself. onResponse writes errorCode, orderId and payData back into that shared
 * instance, then calls startWeixinPay or owner.callback.onResult. The branch is chosen by
 * substring searches over the whole JSON text rather than by key lookups, so the order of the
 * checks decides which path a reply takes.
 */
package com.qihoo.gamecenter.sdk.pay.alipay;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.res.StringKey;
import com.qihoo.gamecenter.sdk.common.res.ResourceStrings;
import com.qihoo.gamecenter.sdk.common.net.JsonResultCallback;
import com.qihoo.gamecenter.sdk.pay.PayResultCode;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;
import com.qihoo.gamecenter.sdk.pay.util.PayUtils;

import org.json.JSONObject;

/**
 * 说明 : 向服务器下单请求回调
 */
class OrderResultCallback extends JsonResultCallback {

    OrderResultCallback(WeixinPay pay) {
        this.owner = pay;
    }

    /**
     * Shared with WeixinPay: activity, callback, orderId and errorCode are read here, and orderId,
     * errorCode and payData are written here.
     */
    WeixinPay owner;

    @Override
    public void onResponse(
            int errorCode,
            String errorMsg,
            JSONObject jsonObject) {
        // A nonzero errorCode is a request-level failure and is reported as LOCERROR with that
        // code. orderId still holds whatever the instance had, which is the empty string on a
        // fresh instance.
        if (errorCode != 0) {
            owner.callback.onResult(PayResultCode.LOCERROR, "" + owner.orderId, errorMsg, errorCode);
            PayUtils.saveErrorReason(owner.activity, errorMsg);
        } else {
            if (jsonObject != null) {
                PayLog.info("QiHooPayWeixin", "下单请求结果：" + jsonObject.toString());
                String resultInfo = jsonObject.toString();
                // optInt yields 0 when error_code is absent, so such a reply counts as success in
                // the checks below; it replaces the initial Integer.MAX_VALUE either way.
                owner.errorCode = jsonObject.optInt("error_code");
                // This tests substrings of the serialized text, not keys. Because "error_code"
                // itself contains "code", a reply like {"error_code":5,"paydata":""} enters this
                // branch, finds code empty, and ends in the failure report below.
                if ((resultInfo.indexOf("paydata") >= 0) && (resultInfo.indexOf("code") >= 0)) {
                    String code = jsonObject.optString("code");
                    String paydata = jsonObject.optString("paydata");
                    owner.orderId = jsonObject.optString("order_id");
                    // Payment starts only when code equals S and paydata is non-empty. paydata is
                    // kept on the owner and passed to startWeixinPay, which parses it as JSON.
                    if ("S".equals(code) && !TextUtils.isEmpty(paydata)) {
                        PayLog.info("QiHooPayWeixin", "下单成功：准备调用微信支付");
                        owner.payData = paydata;
                        owner.startWeixinPay(paydata);
                    } else {
                        PayLog.info("QiHooPayWeixin", "下单失败：orderId=" + owner.orderId + "，paydata=" + paydata);
                        PayUtils.saveErrorReason(owner.activity, paydata);
                        // An empty order_id (optString gives "" when it is missing) yields
                        // ORDER_FAILURE with the localized order-number failure text. Otherwise
                        // the result is FAILURE with the paydata text as the message.
                        owner.callback.onResult(
                                TextUtils.isEmpty(owner.orderId) ? PayResultCode.ORDER_FAILURE : PayResultCode.FAILURE,
                                "" + owner.orderId,
                                !TextUtils.isEmpty(owner.orderId) ? paydata : ResourceStrings.getString(StringKey.order_num_achieve_fail),
                                owner.errorCode);
                    }

                }
                else if ((resultInfo.indexOf("error_code") >= 0)) {
                    String errMsg = jsonObject.optString("error");
                    // error_code is 0 but no paydata was found, so an order_id alone is reported
                    // as SUCCESS and no payment step is started.
                    if (owner.errorCode == 0) {
                        owner.orderId = jsonObject.optString("order_id");
                        if (!TextUtils.isEmpty(owner.orderId)) {
                            PayLog.info("QiHooPayWeixin", "下单成功：不必调用");
                            owner.callback.onResult(PayResultCode.SUCCESS, owner.orderId, "支付成功", owner.errorCode);
                        } else {
                            PayLog.info("QiHooPayWeixin", "下单失败：errCode=0,orderId=" + owner.orderId + "errMsg:" + errMsg);
                            PayUtils.saveErrorReason(owner.activity, errMsg);
                            owner.callback.onResult(
                                    TextUtils.isEmpty(owner.orderId) ? PayResultCode.ORDER_FAILURE : PayResultCode.FAILURE,
                                    "" + owner.orderId,
                                    !TextUtils.isEmpty(owner.orderId) ? errMsg : ResourceStrings.getString(StringKey.order_num_achieve_fail),
                                    owner.errorCode);
                        }
                    } else {
                        PayLog.info("QiHooPayWeixin", "下单失败");
                        PayUtils.saveErrorReason(owner.activity, errMsg);
                        // Nonzero server codes map to result codes: 400 and 4009909 give
                        // ORDER_FAILURE with the server's error text; 4010201 and 4010202 give
                        // TOKEN_INVALID; 4009911 through 4009914 give QT_INVALID; anything else
                        // gives ORDER_FAILURE with errMsg.
                        if (owner.errorCode == 400 || owner.errorCode == 4009909) {
                            owner.callback.onResult(PayResultCode.ORDER_FAILURE, "" + owner.orderId, jsonObject.optString("error"), owner.errorCode);
                        } else if (owner.errorCode == 4010201 || owner.errorCode == 4010202) {
                            owner.callback.onResult(PayResultCode.TOKEN_INVALID, "" + owner.orderId, "登录已失效,请重新登录", owner.errorCode);
                        } else if (owner.errorCode == 4009911 || owner.errorCode == 4009912 || owner.errorCode == 4009914 || owner.errorCode == 4009913) {
                            owner.callback.onResult(PayResultCode.QT_INVALID, "" + owner.orderId, "登录已失效,请重新登录", owner.errorCode);

                        } else {
                            owner.callback.onResult(PayResultCode.ORDER_FAILURE, "" + owner.orderId, errMsg, owner.errorCode);
                        }
                    }
                } else {
                    // Neither the paydata/code pair nor error_code appears anywhere in the text.
                    PayLog.info("QiHooPayWeixin", "下单失败");
                    owner.callback.onResult(PayResultCode.ORDER_FAILURE, "" + owner.orderId, ResourceStrings.getString(StringKey.order_num_achieve_fail), owner.errorCode);
                }
            } else {
                // A success status with no JSON body is recorded as a network problem and reported
                // with an empty message.
                PayLog.info("QiHooPayWeixin", "下单失败");
                PayUtils.saveErrorReason(owner.activity, "网络异常");
                owner.callback.onResult(PayResultCode.ORDER_FAILURE, "" + owner.orderId, "", owner.errorCode);
            }
        }
    }

}
