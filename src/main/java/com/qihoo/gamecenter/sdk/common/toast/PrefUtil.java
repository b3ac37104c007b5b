// @gen
package com.qihoo.gamecenter.sdk.common.toast;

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

public class PrefUtil {
  public static String a(Activity a0, String a1, String a2, String a3) {
    return null;
  }
  public static String a(Activity a0, String a1, boolean a2) {
    return null;
  }
  public static boolean b(Context a0, String a1, boolean a2) {
    return false;
  }
  public static boolean getBoolean(Activity a0, String a1) {
    return false;
  }
  public static boolean getBoolean(Context a0, String a1, boolean a2) {
    return false;
  }
  public static int getInt(Activity a0, String a1) {
    return 0;
  }
  public static int getInt(Context a0, String a1, int a2) {
    return 0;
  }
  public static int getInt(Context a0, String a1, int a2, String a3) {
    return 0;
  }
  public static long getLong(Activity a0, String a1) {
    return 0L;
  }
  public static long getLong(Context a0, String a1, long a2, String a3) {
    return 0L;
  }
  public static String getString(Activity a0, String a1, String a2, String a3) {
    return null;
  }
  public static String getString(Context a0, String a1) {
    return null;
  }
  public static String getString(Context a0, String a1, String a2, String a3) {
    return null;
  }
  public static boolean isSwitchOn(Activity a0, String a1) {
    return false;
  }
  public static void putBoolean(Activity a0, String a1, boolean a2) {
  }
  public static void putBoolean(Context a0, String a1, boolean a2) {
  }
  public static void putInt(Context a0, String a1, int a2) {
  }
  public static void putInt(Context a0, String a1, int a2, String a3) {
  }
  public static void putLong(Context a0, String a1, long a2, String a3) {
  }
  public static void putString(Context a0, String a1, String a2, String a3) {
  }
  public static Object read(Activity a0, String a1) {
    return null;
  }
  public static void remove(Context a0, String a1, String a2) {
  }
}
