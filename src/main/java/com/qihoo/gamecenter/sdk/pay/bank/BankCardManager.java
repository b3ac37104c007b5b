package com.qihoo.gamecenter.sdk.pay.bank;

import android.app.Activity;

import com.qihoo.gamecenter.sdk.common.http.HttpTask;
import com.qihoo.gamecenter.sdk.pay.task.PayQueryTask;
import com.qihoo.gamecenter.sdk.pay.task.PayQueryTask.PayResult;

import java.util.ArrayList;

/** The user's bound cards for the pay page, and the pay-result queries of card payments. */
public class BankCardManager {

  /** Told how an order ended: status (0 paid, 1 failed, 2 pending, other unknown), message. */
  public interface QueryCallback {
    void onResult(int status, String message, PayResult result);
  }

  /** Told whether a card payment went through. */
  public interface OnPayResultListener {
    void onResult(boolean success, String message);
  }

  private static ArrayList boundCards = new ArrayList();
  private static boolean refreshNeeded = true;

  public static ArrayList getBoundCards() {
    return boundCards;
  }

  public static boolean isRefreshNeeded() {
    return refreshNeeded;
  }

  public static void setRefreshNeeded(boolean needed) {
    refreshNeeded = needed;
  }

  /** Queries order orderId; a refused query reports status -1. */
  public static void queryOrder(Activity activity, String appKey, String orderId, String accessToken, final QueryCallback callback) {
    new PayQueryTask(activity, new HttpTask.HttpTaskListener<PayResult>() {
      @Override
      public void onResult(int code, String message, PayResult result) {
        callback.onResult(result == null ? -1 : result.getStatus(), message, result);
      }
    }).execute(appKey, orderId, accessToken);
  }

  public static void queryPayResult(Activity activity, String appKey, String orderId, String accessToken,
      final OnPayResultListener listener) {
    queryOrder(activity, appKey, orderId, accessToken, new QueryCallback() {
      @Override
      public void onResult(int status, String message, PayResult result) {
        listener.onResult(status == 0, message);
      }
    });
  }
}
