// @gen
package com.qihoo.gamecenter.sdk.common.stat;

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

public class StatValue {
  public static Object fromContext(Activity a0) {
    return null;
  }
  public static Object fromMessage(String a0) {
    return null;
  }
}
