/*
 * Starts a balance recharge order through QcoinUtil and waits for its result broadcast.
 * createOrder reads the login cookies and registers a QcoinResultReceiver on the package name plus
 * "mg_is_caller". It then passes the same suffix to createOrderProcess. The receiver reads
 * listener and activity from this object and calls unregisterReceiver when done. The context must
 * be an Activity, because the constructor casts it.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.app.AppInfo;
import com.qihoo.gamecenter.sdk.common.toast.DisplayUtil;
import com.qihoo.gamecenter.sdk.common.toast.ToastUtils;
import com.qihoo.gamecenter.sdk.pay.util.PayBtnClickListener;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;
import com.qihoopp.qcoinpay.QcoinUtil;

public class QcoinRechargeOrder {
    private Intent intent;
    Activity activity;
    PayBtnClickListener listener;
    private QcoinResultReceiver resultReceiver;
    private String qCookie, tCookie;

    public QcoinRechargeOrder(Context context, Intent intent) {
        super();
        this.activity = (Activity) context;
        this.intent = intent;
        // The resource path is set in the constructor, before any order is created.
        QcoinUtil.setResFullPath("360sdk_res/res_9110_7.dat");
    }

    // amount is given in cents
    private String formatAmount(String str) {
        // For example, "1050" parses to 1050.0, rounds to 1050 and is divided by 100.0 to give
        // "10.5"; "1000" gives "10.0".
        double val = DisplayUtil.parseDouble(str);
        double ret = Math.round(val) / 100.0;
        return String.valueOf(ret);
    }

    final void unregisterReceiver() {
        // Does nothing when no receiver is held; the field is cleared only after unregistering
        // succeeds.
        if (null != resultReceiver) {
            try {
                activity.unregisterReceiver(resultReceiver);
                resultReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    private void registerReceiver(String action) {
        // Registers at most once; a failed registration leaves the field null, so a later call can
        // try again.
        if (null == resultReceiver) {
            try {
                // The action is the package name plus the suffix, matching the suffix handed to
                // createOrderProcess.
                IntentFilter intentFilter = new IntentFilter(activity.getPackageName() + action);
                resultReceiver = new QcoinResultReceiver(this);
                if (Build.VERSION.SDK_INT >= 33) {
                    // Context.RECEIVER_NOT_EXPORTED: only broadcasts from this app are delivered
                    activity.registerReceiver(resultReceiver, intentFilter, 4);
                } else {
                    activity.registerReceiver(resultReceiver, intentFilter);
                }
            } catch (Exception e) {
                e.printStackTrace();
                resultReceiver = null;
            }
        }
    }

    public void createOrder() {
        String[] qtCookies = AppInfo.getQtCookies();
        // A null cookie array ends the order with a toast, and no receiver is registered.
        if (qtCookies == null) {
            PayLog.debug("GetRechargeQcoinOrderTask", "qtCookies is null");
            ToastUtils.show(activity, "信息获取失败");
            return;
        } else {
            if (!TextUtils.isEmpty(qtCookies[0])) {
                // Drops the first two characters of each cookie; an empty cookie leaves the field
                // at its previous value.
                qCookie = qtCookies[0].substring(2);
            }
            if (!TextUtils.isEmpty(qtCookies[1])) {
                tCookie = qtCookies[1].substring(2);
            }
        }

        String qid = intent.getStringExtra("qihoo_user_id");
        String amount = intent.getStringExtra("amount");
        String account = intent.getStringExtra("app_ext_2");

        // The receiver is registered before the order process starts, so the result broadcast
        // finds it in place.
        registerReceiver("mg_is_caller");
        QcoinUtil.createOrderProcess(activity, formatAmount(amount), account, "", "", qid, qCookie, tCookie,
                "mg_is_caller", "正在提交支付信息，请不要退出...");
    }

    public void setListener(PayBtnClickListener listener) {
        this.listener = listener;
    }
}
