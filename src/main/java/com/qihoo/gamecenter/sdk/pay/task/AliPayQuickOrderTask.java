/*
 * Builds and posts the form for a quick-pay order request that AliPayQuickPay starts.
 * performRequest gathers values from the launching intent, display and risk helpers, and the
 * current login cookies into a sorted map. It then sends them as POST pairs to the URL given at
 * construction and returns the raw response text. Whether coupon and balance fields are included
 * depends on the bank_code extra, isDaikou and order_source.
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.ChannelHelper;
import com.qihoo.gamecenter.sdk.common.app.AppInfo;
import com.qihoo.gamecenter.sdk.common.crypto.SignUtil;
import com.qihoo.gamecenter.sdk.common.net.FileDownloader;
import com.qihoo.gamecenter.sdk.common.task.BaseTask;
import com.qihoo.gamecenter.sdk.common.toast.DisplayUtil;
import com.qihoo.gamecenter.sdk.common.toast.JsonUtil;
import com.qihoo.gamecenter.sdk.pay.risk.RiskInfoProvider;
import com.qihoo.gamecenter.sdk.pay.util.ParamEncoder;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;
import com.qihoo.gamecenter.sdk.pay.util.PayUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class AliPayQuickOrderTask extends BaseTask {
    private Context context;
    private FileDownloader client;
    private Intent intent;
    private boolean isDaikou;
    private String url;

    public AliPayQuickOrderTask(Context context, Intent intent, boolean isDaikou, String url) {
        super(context, intent);
        this.isDaikou = isDaikou;
        this.context = context;
        this.intent = intent;
        // One downloader is taken from getInstance for this context; performRequest uses it for
        // the POST.
        client = FileDownloader.getInstance(context);
        this.url = url;
    }

    @Override
    protected String performRequest(String... params) {
        // getQtCookies must return an array with at least two entries. Each non-empty cookie has
        // its first two characters dropped; for example, "xyabc" becomes "abc".
        String[] qtCookies = AppInfo.getQtCookies();
        Map<String, String> qtMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(qtCookies[0])) {
            qtMap.put("Q", qtCookies[0].substring(2));
        }
        if (!TextUtils.isEmpty(qtCookies[1])) {
            qtMap.put("T", qtCookies[1].substring(2));
        }

        // The Q/T map is turned into JSON, passed through SignUtil's encrypt, and sent as
        // pay_info1.
        String qtStr = JsonUtil.mapToJsonString(qtMap);
        String base64 = SignUtil.getInstance().encrypt(qtStr);

        // TreeMap keeps keys in alphabetical order, so the POST pairs built below follow that
        // order, not insertion order; it also accepts null values, so a missing intent extra still
        // yields a key.
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("access_token", intent.getStringExtra("access_token"));
        map.put("amount", intent.getStringExtra("pay_amount"));
        map.put("daikou_token", intent.getStringExtra("daikou_token"));
        map.put("app_ext1", intent.getStringExtra("app_ext_1"));
        map.put("app_ext2", intent.getStringExtra("app_ext_2"));
        map.put("app_key", DisplayUtil.getAppKey(context));
        map.put("app_order_id", intent.getStringExtra("app_order_id"));
        map.put("app_uid", intent.getStringExtra("app_user_id"));
        map.put("app_uname", intent.getStringExtra("app_user_name"));
        // bank_code is fixed here whatever the intent holds; the intent's bank_code extra is read
        // only below, to decide on coupon and balance fields.
        map.put("bank_code", "ZFB_DAIKOU");
        map.put("notify_uri", intent.getStringExtra("notify_uri"));
        map.put("return_uri", "qihooonlinepay" + "://" + context.getPackageName());
        map.put("platform_id", "10");
        map.put("pay_mode", "21");
        map.put("product_id", intent.getStringExtra("product_id"));
        map.put("product_name", intent.getStringExtra("product_name"));
        map.put("sign_type", "md5");
        map.put("user_id", intent.getStringExtra("qihoo_user_id"));
        map.put("src", DisplayUtil.getSrc(context));
        map.put("sign_attr", "1");
        map.put("ret_orderid", "1");
        map.put("pay_info1", base64);

        map.put("crypt_type", "rsa");

        String bankCode = intent.getStringExtra("bank_code");
        // Coupon and balance fields are added only for a non-empty bank_code extra, a non-daikou
        // order, and an order_source other than "1".
        if (!TextUtils.isEmpty(bankCode) && !isDaikou && !"1".equals(intent.getStringExtra("order_source"))) {
            if (!TextUtils.isEmpty(intent.getStringExtra("coupon_id"))) {
                // The coupon is attached only when isWholeHundred accepts pay_amount, and both
                // coupon keys are added together.
                if (PayUtils.isWholeHundred(intent.getStringExtra("pay_amount"))) {
                    map.put("coupon_code", intent.getStringExtra("coupon_id"));
                    map.put("coupon_amount", intent.getStringExtra("coupon_amount"));
                }
            }
            // Balance fields are added only when the use_qihoobi extra is true; has_qcoinpwd below
            // is "0" in every case.
            if (intent.getBooleanExtra("use_qihoobi", false)) {
                map.put("qcoin_amount", intent.getStringExtra("qihoo_amount"));
                map.put("yaphonepwd_token", intent.getStringExtra("pay_token"));
            }

        }
        map.put("is_qiku", AppInfo.isQiku() ? "1" : "0");
        map.put("channel", ChannelHelper.getChannel(context));
        PayLog.debug("ALiPayQuickOrderTask", "qcoin_amount:" + intent.getStringExtra("qihoo_amount"));
        map.put("has_qcoinpwd", "0");
        map.put("is_sign_pay", intent.getStringExtra("is_sign_pay"));
        String deviceInfo = DisplayUtil.getDeviceInfo(context);
        // Device, quick and risk info are optional keys, added only when their helpers return
        // non-empty text.
        if (!TextUtils.isEmpty(deviceInfo)) {
            map.put("device_info", deviceInfo);
        }
        String quickInfo = RiskInfoProvider.getQuickInfo(context);
        if (!TextUtils.isEmpty(quickInfo)) {
            map.put("quick_info", quickInfo);
        }
        String riskInfo = RiskInfoProvider.getRiskControl(context);
        if (!TextUtils.isEmpty(riskInfo)) {
            map.put("risk_control", riskInfo);
        }
        // st is sent as the output of ParamEncoder.encode, not as the literal "1".
        map.put("st", ParamEncoder.encode("1"));
        List<NameValuePair> params1 = new ArrayList<NameValuePair>();
        Set<Map.Entry<String, String>> set = map.entrySet();
        // Copies each map entry, in key order, into the pair list that doPost sends.
        for (Map.Entry<String, String> e : set) {
            if (e != null) {
                PayLog.debug("ALiPayQuickOrderTask", e.getKey());
                params1.add(new BasicNameValuePair(e.getKey(), e.getValue()));
            }
        }
        PayLog.debug("ALiPayQuickOrderTask", url);
        // The response text is returned unparsed.
        return client.doPost(url, params1);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return performRequest((String[]) params);
    }
}
