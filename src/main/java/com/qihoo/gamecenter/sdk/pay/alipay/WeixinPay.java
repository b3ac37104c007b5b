/*
 * Drives one payment. requestOrder hands the order parameters to StringFetchTask with an
 * OrderResultCallback, which fills orderId, errorCode and payData here and calls startWeixinPay
 * with the returned paydata. startWeixinPay reads the channel type from that JSON and either
 * launches IAppPay.startPay with the PayResultHandler in payCallback, opens a web payment page
 * through openWapPay, or reports the channel as unavailable. Both callbacks share the
 * package-private fields, so requestOrder must run first to set activity and callback.
 */
package com.qihoo.gamecenter.sdk.pay.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.qihoo.gamecenter.sdk.common.toast.PrefUtil;
import com.qihoo.gamecenter.sdk.common.toast.ToastUtils;
import com.qihoo.gamecenter.sdk.common.res.StringKey;
import com.qihoo.gamecenter.sdk.login.plugin.StringResources;
import com.qihoo.gamecenter.sdk.common.toast.TraceLogger;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CommonUtils;
import com.qihoo.gamecenter.sdk.pay.PayCallback;
import com.qihoo.gamecenter.sdk.pay.PayResultCode;
import com.qihoo.gamecenter.sdk.pay.component.ComponentHolder;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;
import com.qihoo.gamecenter.sdk.pay.util.PayUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinPay {
    Activity activity;
    PayCallback callback;
    /**
     * Starts at Integer.MAX_VALUE and is replaced by the server's error_code (0 when absent) once
     * the order reply arrives; both callbacks pass it on in their reports.
     */
    int errorCode = Integer.MAX_VALUE;
    boolean paying = false;
    String orderId = "";
    String payData;
    /**
     * There is one handler per instance, and it reads this object's fields when the result
     * arrives, not when payment starts.
     */
    IPayResultCallback payCallback = new PayResultHandler(WeixinPay.this);

    /**
     * 下单
     */
    public void requestOrder(final Activity activity, final String requestParams, final PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // The reply is handled by the OrderResultCallback bound to this instance, not returned
        // here.
        StringFetchTask md5FetchTask = new StringFetchTask(this.activity, new OrderResultCallback(WeixinPay.this));
        md5FetchTask.execute(requestParams);
    }


    @SuppressLint("NewApi")
    public void startWeixinPay(final String result) {
        PayLog.info("QiHooPayWeixin", "调用微信支付接口+orderInfo:" + result);
        String transid = "";
        String channelType = "";
        String url = "";

        try {
            // result is the paydata string; only bank_trade_code, channel_type and url are kept
            // from it.
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject != null) {
                transid = jsonObject.optString("bank_trade_code");
                jsonObject.optString("inner_trade_code");
                channelType = jsonObject.optString("channel_type");
                url = jsonObject.optString("url");

            }
        } catch (JSONException e) {
            // Unparseable paydata ends the payment as FAILURE before any channel is chosen.
            PayLog.warn("QiHooPayWeixin", e.toString());
            callback.onResult(PayResultCode.FAILURE, orderId, "当前支付不可用。", errorCode);
            return;
        }
        // The request string for the library carries bank_trade_code as transid, plus a fixed
        // appid field.
        String transdata = "transid=" + transid + "&appid=APP_ID_PLACEHOLDER";

        // An empty channel_type falls back to the library payment, without the ComponentHolder
        // preparation that the IPAY_WEIXIN branch performs.
        if (!TextUtils.isEmpty(channelType)) {
            if (channelType.equals("IPAY_WEIXIN")) { // 爱贝微信
                ComponentHolder.INSTANCE.prepare();
                IAppPay.startPay(activity, transdata, payCallback, 403);
            } else if (channelType.equals("HEEPAY_WEIXIN")) { //微信sdk
                callback.onResult(PayResultCode.FAILURE, orderId, "当前支付不可用。", errorCode);
            } else if (channelType.equals("HEEPAY_WEIXIN_WAP")) { //wap
                // The web channel requires the client app that PayUtils.isWeixinInstalled checks
                // for; if it is missing, the user is told to install it and order again.
                if (!PayUtils.isWeixinInstalled(activity)) {
                    callback.onResult(PayResultCode.FAILURE, orderId, "请先安装微信客户端，并返回游戏重新下单。", errorCode);
                    PayUtils.saveErrorReason(activity, "未安装微信客户端");
                } else {
                    // The caller is told a web payment started, and the weixin_wap_pay preference
                    // flag is set before the page opens. With an empty url no page opens, but both
                    // of these still happen.
                    callback.onWapPayStarted(orderId);
                    PrefUtil.putBoolean(activity, "weixin_wap_pay", true);
                    if (!TextUtils.isEmpty(url)) {
                        // The current orientation is passed on so the page opens in the same
                        // landscape or portrait mode.
                        boolean isLand = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                        openWapPay(activity, isLand, url);
                    }
                }
            } else {
                callback.onResult(PayResultCode.FAILURE, orderId, "当前支付不可用。", errorCode);
            }
        } else
            IAppPay.startPay(activity, transdata, payCallback, 403);
    }


    public static void openWapPay(
            final Activity activity,
            final boolean isLandscape,
            final String url) {
        PayLog.warn("QiHooPayWeixin", "wap支付请求地址：" + url);

        CommonUtils.init(activity);
        // Without a network, a toast is shown and no page opens.
        if (!CommonUtils.isNetworkAvailable((Context) activity)) {
            /**
             * 先判断是否有网络
             * */
            ToastUtils.show(activity, StringResources.getString(StringKey.network_not_connected));
            return;
        }

        try {
            Intent intent = new Intent();
            // Class.forName throws rather than returning null when the class is missing. That
            // exception, like any failure to start the activity, is only logged.
            Class<?> clazz = Class.forName("com.qihoo.gamecenter.sdk.activity.ContainerActivity");
            if (clazz != null) {
                intent.putExtra("function_code", 263);
                intent.putExtra("WEBVIEW_LAYER_EXTRA_TITLE", "微信支付");
                intent.putExtra("WEBVIEW_LAYER_EXTRA_URL", url);
                intent.putExtra("WEBVIEW_LAYER_EXTRA_LOAD_URLDATA", false);
                intent.putExtra("screen_orientation", isLandscape);
                intent.putExtra("is_in_sdk_call", true);
                // Explicit intent within the calling app's own package, carrying the url, title
                // and orientation as extras.
                intent.setClassName(activity.getPackageName(), clazz.getName());
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            TraceLogger.error("QiHooPayWeixin", "", e);
        }
    }

}
