// Stand-in for the outside Q-coin wallet library (com.qihoopp). Its order and password screens are
// not here: an order is not created (unpaid, null) and the password page does not open.
package com.qihoopp.qcoinpay;

import android.app.Activity;

public class QcoinUtil {

    static String resPath;

    public static void setResFullPath(String path) {
        resPath = path;
    }

    public static String createOrderProcess(Activity activity, String amount, String account, String a3, String a4,
            String qid, String qCookie, String tCookie, String a8, String a9) {
        return null;
    }

    public static void gotoMobilePwdManage(Activity activity, String userId, String pcAccount, String ucAccount,
            boolean hasPwd, String caller) {
    }
}
