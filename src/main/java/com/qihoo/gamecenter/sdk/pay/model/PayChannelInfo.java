// @gen
package com.qihoo.gamecenter.sdk.pay.model;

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

public class PayChannelInfo {
  public PayChannelInfo(int a0, String a1, String a2, int a3, int a4, int a5, String a6, String a7, float a8, String a9, String[] a10, Object a11, int a12, int a13, int a14, int a15) {
  }
  public String e() {
    return null;
  }
  public String[] getAmountOptions() {
    return null;
  }
  public Object getButtonText() {
    return null;
  }
  public Object getChannelCode() {
    return null;
  }
  public Object getCode() {
    return null;
  }
  public boolean getCouponEnabled() {
    return false;
  }
  public Object getDefaultAmount() {
    return null;
  }
  public Object getDiscountText() {
    return null;
  }
  public Object getIconUrl() {
    return null;
  }
  public Object getMaxAmount() {
    return null;
  }
  public int getMinAmount() {
    return 0;
  }
  public String getName() {
    return null;
  }
  public ArrayList getPaymentType() {
    return null;
  }
  public boolean getQcoinEnabled() {
    return false;
  }
  public Object getTip() {
    return null;
  }
  public void recordPaidAmount(long a0) {
  }
}
