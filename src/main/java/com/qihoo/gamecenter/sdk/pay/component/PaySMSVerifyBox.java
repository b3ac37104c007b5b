// @gen
package com.qihoo.gamecenter.sdk.pay.component;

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

public class PaySMSVerifyBox extends LinearLayout {
  public PaySMSVerifyBox(Activity a0) {
    super(a0);
  }
  public Object getInputView() {
    return null;
  }
  public void requestSms(Activity a0) {
  }
  public void reset() {
  }
  public void resetState() {
  }
  public Object setOnVerifyInputListener(OnVerifyInputListener a0) {
    return null;
  }
  public void setParams(Intent a0) {
  }
  public void setPayType(String a0) {
  }
  public void setSMSVerifyLength(int a0) {
  }
  public void setVerify(String a0) {
  }
  public Object setVerifyDataGetter(VerifyDataGetter a0) {
    return null;
  }
  public void setVerifyTips(String a0) {
  }
  public void startCountdown(boolean a0) {
  }
  public void stop() {
  }
  public static class OnVerifyInputListener {
  }
  public static class VerifyDataGetter {
  }
}
