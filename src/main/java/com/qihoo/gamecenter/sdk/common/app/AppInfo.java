// @gen
package com.qihoo.gamecenter.sdk.common.app;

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

public class AppInfo {
  public static String d() {
    return null;
  }
  public static Object getAccessToken() {
    return null;
  }
  public static String getAppKey() {
    return null;
  }
  public static String getChannelId(Context a0) {
    return null;
  }
  public static String[] getQtCookies() {
    return null;
  }
  public static String getSignature() {
    return null;
  }
  public static Object getSummary() {
    return null;
  }
  public static boolean isQiku() {
    return false;
  }
  public static String s() {
    return null;
  }
}
