// @gen
package com.qihoo.gamecenter.sdk.silentlogin;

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

public class AccountStore {
  public static void clearAccount(Context a0) {
  }
  public static void clearQt(Context a0) {
  }
  public static String getAccount(Context a0) {
    return null;
  }
  public static String getCookies(Object a0) {
    return null;
  }
  public static String getPassword(Context a0) {
    return null;
  }
  public static String getQt(Context a0) {
    return null;
  }
  public static boolean isQidUploaded(Context a0, String a1) {
    return false;
  }
  public static void markQidUploaded(Context a0, String a1) {
  }
  public static void saveAccount(Context a0, String a1, String a2) {
  }
  public static void saveCookies(Object a0, String[] a1) {
  }
}
