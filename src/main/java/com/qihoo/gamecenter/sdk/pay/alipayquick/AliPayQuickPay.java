/*
 * Places a quick-pay order through AliPayQuickOrderTask and turns the server's JSON reply into one
 * PayCallback outcome. startPay runs the task. Its callback stores orderId and errorCode in
 * fields, maps error codes to result codes, and on success either reports success directly or
 * hands a sign URL to startSign. startSign marks the APayContainer as signing and launches an
 * intent on an alipays URI. If no app can handle that URI, it clears the mark and reports failure
 * using the stored orderId and errorCode, so it relies on startPay's callback having filled them
 * first.
 */
package com.qihoo.gamecenter.sdk.pay.alipayquick;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.report.EventReporter;
import com.qihoo.gamecenter.sdk.common.task.JsonResultCallback;
import com.qihoo.gamecenter.sdk.pay.PayCallback;
import com.qihoo.gamecenter.sdk.pay.PayResultCode;
import com.qihoo.gamecenter.sdk.pay.component.ComponentHolder;
import com.qihoo.gamecenter.sdk.pay.task.AliPayQuickOrderTask;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;
import com.qihoo.gamecenter.sdk.pay.util.PayUtils;
import com.qihoo.gamecenter.sdk.pay.view.APayContainer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AliPayQuickPay {
    private Intent intent;
    Activity activity;
    String orderId;
    /**
     * Starts at Integer.MAX_VALUE so that, when the reply has no data object, the check below
     * still treats the order as failed rather than succeeded.
     */
    int errorCode = Integer.MAX_VALUE;
    private String orderUrl;
    private boolean isDaikou;
    PayCallback callback;
    private APayContainer payContainer;

    public AliPayQuickPay(APayContainer dialog, Activity activity, Intent intent,
                          PayCallback callback,
                          boolean isDaikou,
                          String orderUrl) {
        this.intent = intent;
        this.activity = activity;
        this.callback = callback;
        this.isDaikou = isDaikou;
        this.orderUrl = orderUrl;
        this.payContainer = dialog;
    }

    public void startPay() {
        // orderUrl is passed both to the task constructor and to start(); the reply arrives in
        // onResult below.
        new AliPayQuickOrderTask(activity, intent, isDaikou, orderUrl)
                .start(new JsonResultCallback() {
                    @Override
                    public void onResult(int errno, String errmsg, JSONObject data) {
                        PayLog.debug("ALiPayQuick", "\nOrder Info: \n", data);
                        // A non-zero errno means the request itself failed, so no order fields are
                        // read; orderId keeps its previous value, and "" + orderId gives the text
                        // "null" when it was never set.
                        if (errno != 0) {
                            callback.onResult(PayResultCode.LOCERROR, "" + orderId, errmsg, errno);
                            PayUtils.saveErrorReason(activity, errmsg);
                        } else {
                            String error = "";
                            if (null != data) {
                                // optInt returns 0 when error_code is absent, so a reply without
                                // it counts as having no server error.
                                errorCode = data.optInt("error_code");
                                error = data.optString("error");
                                PayLog.debug("ALiPayQuick", "下单请求结果：" + data.toString());
                                orderId = data.optString("order_id");
                            }
                            // Fails when either the server code is non-zero or no order id came
                            // back; for example, error_code 0 with an empty order_id matches none
                            // of the code branches and ends in the last else as ORDER_FAILURE.
                            if (errorCode != 0 || TextUtils.isEmpty(orderId)) {
                                PayLog.debug("ALiPayQuick", "下单失败");
                                PayUtils.saveErrorReason(activity, errorCode + ":" + error);
                                // These code branches can only match after data was read, because
                                // errorCode stays MAX_VALUE when data is null and that value is
                                // none of the listed codes, so data.optString here never sees a
                                // null data.
                                if (errorCode == 400 || errorCode == 4009909) {
                                    callback.onResult(PayResultCode.ORDER_FAILURE, "" + orderId, data.optString("error"), errorCode);
                                    PayUtils.saveErrorReason(activity, data.optString("error"));
                                } else if (errorCode == 4010201 || errorCode == 4010202) {
                                    callback.onResult(PayResultCode.TOKEN_INVALID, "" + orderId, "登录已失效,请重新登录", errorCode);
                                    PayUtils.saveErrorReason(activity, "登录已失效,请重新登录");
                                } else if (errorCode == 4009911
                                        || errorCode == 4009912
                                        || errorCode == 4009914
                                        || errorCode == 4009913) {
                                    callback.onResult(PayResultCode.QT_INVALID, "" + orderId, "登录已失效,请重新登录", errorCode);
                                    PayUtils.saveErrorReason(activity, "登录已失效,请重新登录");
                                } else if (!TextUtils.isEmpty(orderId)) {
                                    callback.onResult(PayResultCode.FAILURE, "" + orderId, error, errorCode);
                                    PayUtils.saveErrorReason(activity, error);
                                } else {
                                    callback.onResult(PayResultCode.ORDER_FAILURE, "" + orderId, error, errorCode);
                                    PayUtils.saveErrorReason(activity, error);
                                }
                            } else {
                                // Reached only when error_code is 0 and order_id is non-empty,
                                // which means data was non-null.
                                String paydata = data.optString("paydata");
                                // No paydata means there is nothing to sign, so this is reported
                                // as SUCCESS with errno, which is 0 on this path.
                                if (TextUtils.isEmpty(paydata)) {
                                    callback.onResult(PayResultCode.SUCCESS, orderId, "", errno);
                                    EventReporter.report(activity, "360sdk_pay_alipay_daikou_sign_success");
                                } else {
                                    JSONObject signOrderJson = null;
                                    String signUrl = null;
                                    try {
                                        signOrderJson = new JSONObject(paydata);
                                        // paydata is itself a JSON string; a missing sign_url
                                        // yields "" and is handled the same way as missing
                                        // paydata.
                                        signUrl = signOrderJson.optString("sign_url", "");
                                    } catch (JSONException e) {
                                        PayLog.debug("ALiPayQuick", "下单结果解析异常：" + e.getMessage());
                                        e.printStackTrace();
                                        // Malformed paydata ends the flow with FAILURE, and sign
                                        // handling is skipped.
                                        callback.onResult(PayResultCode.FAILURE, "" + orderId, "下单结果解析异常", errorCode);
                                        return;
                                    }
                                    if (TextUtils.isEmpty(signUrl)) {
                                        callback.onResult(PayResultCode.SUCCESS, orderId, "", errno);
                                        EventReporter.report(activity, "360sdk_pay_alipay_daikou_sign_success");
                                    } else if (startSign(signUrl)) {
                                        callback.onSigning(orderId, true, "");
                                    }
                                }
                            }
                        }
                    }
                }, orderUrl);

    }

    /**
     * Called from startPay's success path. It returns false only when no activity handles the
     * alipays URI, after it has cleared the signing mark and reported FAILURE with the orderId and
     * errorCode stored by startPay.
     */
    final boolean startSign(String signUrl) {
        PayLog.debug("ALiPayQuick", "签约URL：" + signUrl);
        if (payContainer != null) {
            // The container is marked before the launch so it knows a sign flow is under way; only
            // the not-found path below resets the mark.
            payContainer.setSigning(true);
        }
        if (null != activity) {

            try {
                // hand the sign URL over to the Alipay app
                String uriStr = "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(signUrl, "GBK");
                PayLog.debug("ALiPayQuick", "签约最终数据：" + uriStr);
                Intent intent = new Intent();
                intent.setData(Uri.parse(uriStr));
                // The intent carries only a data URI, so the system resolves it by that URI;
                // ActivityNotFoundException is thrown when nothing matches.
                activity.startActivity(intent);
                // Progress is shown only after startActivity has returned, so it is skipped when
                // the launch throws.
                ComponentHolder.INSTANCE.showProgress(activity, "正在跳转去支付宝签约...");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                if (payContainer != null) {
                    payContainer.setSigning(false);
                }
                PayUtils.saveErrorReason(activity, "未安装支付宝客户端");
                callback.onResult(PayResultCode.FAILURE, "" + orderId, "请先安装支付宝客户端，并返回游戏重新下单。", errorCode);
                return false;
            }
        }
        return true;
    }
}
