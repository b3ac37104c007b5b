// @gen
package com.qihoo.gamecenter.sdk.pay.util;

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
import com.qihoo.gamecenter.sdk.pay.accountsetting.view.PayPwdLimitSetView;
import com.qihoo.gamecenter.sdk.pay.task.PayOrderTask.ErrorInfo;

public class PayBtnClickListener {
  public void onBtnClick(int a0, PayPwdLimitSetView a1, int a2) {
  }
  public void onBtnClick(int a0, View a1, Object... a2) {
  }
  public void onClick(int a0, Object a1, String a2) {
  }
  public void onPayResult(int a0, Object a1, String a2) {
  }
  public void onResult(int a0, Object a1, ErrorInfo a2, String a3) {
  }
  public void onResult(int a0, Object a1, Object a2, String a3) {
  }
}
