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

public class PackageUtils {
  public static void a(Activity a0, Intent a1) {
  }
  public static boolean a(Context a0, String a1) {
    return false;
  }
  public static boolean a(Intent a0, String a1) {
    return false;
  }
  public static String a(int a0) {
    return null;
  }
  public static String buildResult(int a0) {
    return null;
  }
  public static String createResult(int a0) {
    return null;
  }
  public static boolean isPackageInstalled(Activity a0, String a1) {
    return false;
  }
  public static boolean isSameType(Object a0, String a1) {
    return false;
  }
}
