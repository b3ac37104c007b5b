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

public class ToastUtils {
  public static void a(Activity a0, String a1) {
  }
  public static void show(Activity a0, String a1) {
  }
  public static void show(Activity a0, String a1, int a2) {
  }
  public static void show(Activity a0, String a1, int a2, int a3) {
  }
  public static void show(Context a0, String a1) {
  }
  public static void show(Context a0, String a1, int a2) {
  }
  public static void showToast(Activity a0, String a1) {
  }
  public static void showToast(Activity a0, String a1, int a2, int a3) {
  }
  public static void showWithGravity(Activity a0, String a1, int a2) {
  }
  public static void showWithGravity(Context a0, String a1, int a2, int a3) {
  }
}
