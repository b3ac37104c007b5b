/*
 * Receives the payment library's result for a WeixinPay instance and turns it into one PayCallback
 * outcome. WeixinPay passes this handler to IAppPay.startPay. A result code of 0 leads to a local
 * RSA check of the returned sign string, and any other code is forwarded as FAILURE. Every report
 * uses the owner's orderId, and it is skipped when the owner's callback is null; the signature
 * paths also pass the errorCode that OrderResultCallback stored.
 */
package com.qihoo.gamecenter.sdk.pay.alipay;

import android.text.TextUtils;

import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.utils.RSAHelper;
import com.qihoo.gamecenter.sdk.common.res.StringKey;
import com.qihoo.gamecenter.sdk.common.res.ResourceStrings;
import com.qihoo.gamecenter.sdk.pay.PayResultCode;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;
import com.qihoo.gamecenter.sdk.pay.util.PayUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;

/**
 * 说明 : 支付结果回调
 */
class PayResultHandler implements IPayResultCallback {

    PayResultHandler(WeixinPay pay) {
        this.owner = pay;
    }

    WeixinPay owner;

    @Override
    public void onPayResult(
            int resultCode,
            String signvalue,
            String resultInfo) {
        // Only code 0 goes on to signature checking; the log line below runs after either branch.
        switch (resultCode) {
            case 0:
                handleSignResult(signvalue);
                break;
            default:
                handleFailure(resultCode, resultInfo);
                break;
        }
        PayLog.info("QiHooPayWeixin", "requestCode:" + resultCode + ",signvalue:" + signvalue + ",resultInfo:" + resultInfo);
    }

    /**
     * 处理充值失败
     */
    private void handleFailure(int errCode, String errMsg) {
        // The library's own code and message are passed through unchanged as the error code and
        // text.
        PayLog.info("QiHooPayWeixin", "failure pay, callback cp errorinfo : " + errCode + "," + errMsg);
        PayUtils.saveErrorReason(owner.activity, errMsg);
        if (owner.callback != null) {
            owner.callback.onResult(PayResultCode.FAILURE, "" + owner.orderId, errMsg, errCode);
        }
    }

    /**
     * 处理下单支付的结果
     */
    private void handleSignResult(String signvalue) {
        boolean issign;
        PayLog.debug("QiHooPayWeixin", "sign = " + signvalue);
        // A 0 result with no sign string is still reported as FAILURE, with the retry-recharge
        // message.
        if (TextUtils.isEmpty(signvalue)) {
            PayLog.info("QiHooPayWeixin", "pay success,but it's signValue is null");
            PayUtils.saveErrorReason(owner.activity, "没有签名值");
            if (owner.callback != null) {
                owner.callback.onResult(PayResultCode.FAILURE, "" + owner.orderId, ResourceStrings.getString(StringKey.retry_for_recharge_order), owner.errorCode);
            }
        } else {
            // Any exception from parsing or verification, including
            // StringIndexOutOfBoundsException when a marker is missing, is treated as a failed
            // check.
            try {
                issign = verifySign(signvalue);
            } catch (Exception e) {
                issign = false;
            }
            if (issign) {
                if (owner.callback != null) {
                    owner.callback.onResult(PayResultCode.SUCCESS, owner.orderId, "支付成功", owner.errorCode);
                }
            } else {
                PayUtils.saveErrorReason(owner.activity, "签名错误");
                if (owner.callback != null) {
                    owner.callback.onResult(PayResultCode.FAILURE, "" + owner.orderId, ResourceStrings.getString(StringKey.retry_for_recharge_order), owner.errorCode);
                }
            }

        }
    }

    /**
     * 验证签名
     */
    private boolean verifySign(String signvalue) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, SignatureException, InvalidKeySpecException {
        boolean isSign = true;
        String ver = "";
        // Expects transdata=<encoded>&sign=<encoded>&signtype=<type>. The first ten characters are
        // skipped as the transdata= prefix without being compared. For
        // transdata=a%3D1&sign=xyz&signtype=RSA, transdata decodes to a=1, the sign is xyz and the
        // type is RSA.
        int idx = signvalue.indexOf("&sign=");
        String strTransdata = signvalue.substring("transdata=".length(), idx);
        strTransdata = URLDecoder.decode(strTransdata);

        // "&signtype=" does not contain "&sign=", so the earlier search stops at the sign field
        // rather than here.
        int idx2 = signvalue.indexOf("&signtype=");
        String strsign = signvalue.substring(idx + "&sign=".length(), idx2);
        strsign = URLDecoder.decode(strsign);
        ver = signvalue.substring(idx2 + "&signtype=".length());

        // Only signtype RSA is accepted. The decoded transdata is checked against the decoded
        // signature using the embedded public key.
        if (ver.equals("RSA") && RSAHelper.verify(strTransdata, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCk/d5/LVLLX//7bd/sQmPnmqKhBGrMivsxeuZ6K2La2/bQXB+3nxQ4JCS1uYfhyxEhaP/ZLoJHK+x9mjY/l//T8sSqiD4eoHJ91GweZrzKMXd2t0hd/cCVc0inH0VQzArkke95dDNU2tZ9Q2SiOpm5AjzS7706GBXdnTeQ7vhw8QIDAQAB", strsign)) {
            isSign = true;
        } else {
            isSign = false;
            PayLog.info("QiHooPayWeixin", "wrong type ");
        }
        return isSign;
    }
}
