/*
 * Builds the parameter maps for pay statistics through EventReporter.buildParams, and sends the
 * pay amount event straight to the statistics library.
 */
package com.qihoo.gamecenter.sdk.common.report;

import android.app.Activity;

import com.qihoo.gamecenter.sdk.common.toast.DisplayUtil;
import com.qihoo.stat.QHStatDo;

import java.util.HashMap;

/** Parameters of the pay statistics: the device, an error text, the amount. */
public class ErrorMessageUtils {

  public static HashMap<String, String> buildParams(Activity activity) {
    // "net" is the number from DisplayUtil.getNetType as text, e.g. "1" for Wi-Fi and "0" when
    // offline.
    return EventReporter.buildParams(new String[] {"device", "net"},
        new String[] {DisplayUtil.getDeviceInfo(activity), String.valueOf(DisplayUtil.getNetType(activity))});
  }

  public static HashMap<String, String> toStatParams(String message) {
    return EventReporter.buildParams(new String[] {"reason"}, new String[] {message});
  }

  public static void reportAmount(Activity activity, Long amountFen) {
    // The amount goes as fen in text, e.g. "1234" for 12.34 yuan; a null amount is sent as "null".
    QHStatDo.event("360sdk_pay_amount", EventReporter.buildParams(new String[] {"amount"}, new String[] {String.valueOf(amountFen)}));
  }
}
