// @gen
package com.qihoo.gamecenter.sdk.support.planning;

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

public class HdBulletinPlanner {
  public static HdBulletinPlanner getInstance(Activity a0) {
    return null;
  }
  public Object show(Object a0, JSONObject a1, Activity a2) {
    return null;
  }
}
