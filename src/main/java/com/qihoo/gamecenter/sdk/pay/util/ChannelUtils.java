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
import com.qihoo.gamecenter.sdk.pay.model.PayChannelInfo;

public class ChannelUtils {
  public static ArrayList buildChannelList(Object a0, String a1, boolean a2, boolean a3, boolean a4, boolean a5, boolean a6, boolean a7, double a8, boolean a9) {
    return null;
  }
  public static boolean containsPayType(String a0, List a1) {
    return false;
  }
  public static ArrayList filterChannels(Activity a0, Intent a1, ArrayList a2) {
    return null;
  }
  public static PayChannelInfo getChannelInfo(Activity a0, Intent a1, int a2) {
    return null;
  }
  public static List getChannels(Activity a0) {
    return null;
  }
  public static String getPayType(int a0) {
    return null;
  }
  public static boolean getPaymentType(Activity a0, Intent a1) {
    return false;
  }
  public static String getPaymentTypeByCode(int a0) {
    return null;
  }
  public static ArrayList parseChannels(Activity a0, String a1) {
    return null;
  }
  public static void saveChannels(Activity a0, ArrayList a1) {
  }
}
