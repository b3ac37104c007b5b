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

public class JsonUtils {
  public static int getInt(JSONObject a0, String a1) {
    return 0;
  }
  public static JSONObject getObject(JSONObject a0, String a1) {
    return null;
  }
  public static String getString(JSONObject a0, String a1) {
    return null;
  }
  public static JSONObject parse(String a0) {
    return null;
  }
}
