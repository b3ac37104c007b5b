// @gen
package com.qihoo.gamecenter.sdk.pay.bank;

import android.app.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.*;
import android.text.*;
import java.util.*;
import org.json.*;
import java.io.*;
import com.qihoo.gamecenter.sdk.pay.task.PayQueryTask.PayResult;

public class BankCardManager {
  public static CharSequence a(Activity a0, String a1, String a2, String a3, QueryCallback a4) {
    return null;
  }
  public static ArrayList getBoundCards() {
    return null;
  }
  public static boolean isRefreshNeeded() {
    return false;
  }
  public static Object queryPayResult(Activity a0, Object a1, String a2, String a3, OnPayResultListener a4) {
    return null;
  }
  public static void setRefreshNeeded(boolean a0) {
  }
  public static class OnPayResultListener {
    public void onAmountChanged(double a0) {
    }
  }
  public static class QueryCallback {
    public void a(int a0, String a1, PayResult a2) {
    }
  }
}
