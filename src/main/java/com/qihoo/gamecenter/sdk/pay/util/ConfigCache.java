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

public class ConfigCache {
  public static void a(Context a0, String a1) {
  }
  public static String b(Context a0) {
    return null;
  }
  public static String c(Context a0) {
    return null;
  }
  public static void c(Context a0, String a1) {
  }
  public static void saveSafeLimit(Context a0, long a1) {
  }
}
