// @gen
package com.qihoo.gamecenter.sdk.common.report;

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

public class EventReporter {
  public static void a(Activity a0, String a1) {
  }
  public static String a(String[] a0, String[] a1) {
    return null;
  }
  public static Object buildParams(String[] a0, String[] a1) {
    return null;
  }
  public static Object buildValue(String a0) {
    return null;
  }
  public static void report(Activity a0, String a1) {
  }
  public static void report(Activity a0, String a1, Map<String,String> a2) {
  }
  public static Object report(Context a0, String a1, HashMap<String,String> a2) {
    return null;
  }
  public static void report(Context a0, String a1, Map<String,String> a2) {
  }
  public static Object reportWithValue(Activity a0, String a1, Object a2) {
    return null;
  }
}
