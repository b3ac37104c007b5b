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

public class ErrorMessageUtils {
  public static Object buildParams(Activity a0) {
    return null;
  }
  public static void reportAmount(Activity a0, Long a1) {
  }
  public static Object toStatParams(String a0) {
    return null;
  }
}
