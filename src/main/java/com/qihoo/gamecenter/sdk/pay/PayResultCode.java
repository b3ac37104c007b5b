package com.qihoo.gamecenter.sdk.pay;

import java.util.HashMap;
import java.util.Map;

/**
 * The outcome of a pay request. extras carries what the server sent with it (has_send_sms,
 * smscodelen, interval for VERIFY_NEEDED and PWD_AND_SMS_NEEDED).
 */
public enum PayResultCode {
  SUCCESS, FAILURE, ONGOING, LOCERROR, ORDER_FAILURE, TOKEN_INVALID, QT_INVALID,
  CONFIRM_NEEDED, VERIFY_NEEDED, VERIFY_INCORRECT, VERIFY_DEATH, VERIFY_NO_RETRY,
  PAY_PWD_NEEDED, PWD_AND_SMS_NEEDED, NO_MOBILE_PAY_PWD, MOBILE_PAY_PWD_ERROR,
  MOBILE_PAY_PWD_ERROR_LOCK, VERIFY_MOBILE_PAY_PWD_SUCCESS;

  public Map<String, Object> extras = new HashMap<String, Object>();
}
