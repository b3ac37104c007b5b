// @gen
package com.qihoo.gamecenter.sdk.pay.config;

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

public class PayPwdSettings {
  public static boolean getLimit() {
    return false;
  }
  public static String getPwdSwitch() {
    return null;
  }
  public static Object isLimitEnabled() {
    return null;
  }
  public static void setLimit(int a0) {
  }
  public static void setLimitEnabled(boolean a0) {
  }
  public static void setPwdSwitch(int a0) {
  }
}
