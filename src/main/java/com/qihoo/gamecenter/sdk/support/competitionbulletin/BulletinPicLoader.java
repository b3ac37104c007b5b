// @gen
package com.qihoo.gamecenter.sdk.support.competitionbulletin;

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

public class BulletinPicLoader {
  public static Object downloadPic(Context a0, boolean a1, String a2, BulletinPicCallback a3) {
    return null;
  }
  public static Object fetchInfo(Context a0, BulletinPicCallback a1) {
    return null;
  }
  public static String getPicPath(JSONObject a0) {
    return null;
  }
  public static class BulletinPicCallback {
    public void onResult(JSONObject a0) {
    }
  }
}
