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

public class Base64Util {
  public static byte[] decode(String a0, int a1) {
    return null;
  }
  public static byte[] decode(byte[] a0, int a1) {
    return null;
  }
  public static String encode(byte[] a0, int a1) {
    return null;
  }
  public static String encodeToString(byte[] a0, int a1) {
    return null;
  }
}
