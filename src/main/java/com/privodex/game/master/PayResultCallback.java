/*
 * Turns the SDK payment result into a call on the listener parked by startPayment. It reads
 * error_code from the JSON and picks the listener method by code. It then clears the parked order,
 * except for code -2 or unreadable JSON.
 */
package com.privodex.game.master;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PayResultCallback implements IDispatcherCallback
{
  final AndroidLauncher launcher;
  PayResultCallback(AndroidLauncher launcher)
  {
    this.launcher = launcher;
  }

  @Override
  public void onFinished(String data)
  {
    // -10 remains only when data is empty, in which case nothing is reported or cleared.
    int errorCode = -10;
    if (!TextUtils.isEmpty(data)) {
      try
      {
        // optInt gives 0 when the key is absent, so JSON without error_code counts as a success.
        errorCode = new JSONObject(data).optInt("error_code");
      } catch (JSONException localException) {
        localException.printStackTrace();
        // Bad JSON returns here, so the parked order stays in place.
        return;
      }
      // Code 0 reports success with the item's identify. -1 calls onEventAlt, while 1 and every
      // other code except -2 call onEventPair; both pass the item's payload. -2 reports nothing.
      if (errorCode == 0) {
        if (launcher.pendingCallback != null) {
          launcher.pendingCallback.onEventSingle(launcher.pendingOrder, launcher.pendingOrder.identify, launcher.pendingPayType);
        }
      } else if (errorCode != -2) {
        if (errorCode == -1) {
          if (launcher.pendingCallback != null) {
            launcher.pendingCallback.onEventAlt(launcher.pendingOrder, "取消支付", launcher.pendingOrder.payload, launcher.pendingPayType);
          }
        } else if (errorCode == 1) {
          if (launcher.pendingCallback != null) {
            launcher.pendingCallback.onEventPair(launcher.pendingOrder, "支付失败", launcher.pendingOrder.payload, launcher.pendingPayType);
          }
        }
        else if (launcher.pendingCallback != null) {
          launcher.pendingCallback.onEventPair(launcher.pendingOrder, "支付失败", launcher.pendingOrder.payload, launcher.pendingPayType);
        }
      }
      // An answered payment is done: a later sign-in (an account switch) must not start it again.
      if (errorCode != -2) {
        launcher.pendingOrder = null;
        launcher.pendingCallback = null;
      }
    }
  }
}
