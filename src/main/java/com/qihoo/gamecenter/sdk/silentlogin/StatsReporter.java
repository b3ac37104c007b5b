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

public class StatsReporter {
  public static void report(Context a0, String a1) {
  }
  public static void reportFailure(Context a0, String a1, int a2, String a3) {
  }
}
