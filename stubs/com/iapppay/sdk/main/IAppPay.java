// Stand-in for the outside payment aggregator (com.iapppay). Billing is not rebuilt: every payment
// answers unpaid (result code 2, failed) with no signed data.
package com.iapppay.sdk.main;

import android.app.Activity;

import com.iapppay.interfaces.callback.IPayResultCallback;

public class IAppPay {

    public static final int PAY_FAILED = 2;

    public static void startPay(Activity activity, String params, IPayResultCallback callback, int mode) {
        if (callback != null) {
            callback.onPayResult(PAY_FAILED, null, "unpaid");
        }
    }
}
