// @gen
package com.qihoo.gamecenter.sdk.pay.task;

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

public class SignStatusTask {
  public SignStatusTask(Activity a0, HttpTaskListener a1) {
  }
  public AsyncTask execute(String[] a0) {
    return null;
  }
  public void onResult(int a0, String a1, Object a2) {
  }
  public static interface HttpTaskListener {
  }
  public static interface Result {
  }
  public static class SignResult {
    public String a() {
      return null;
    }
    public CharSequence c() {
      return null;
    }
    public boolean e() {
      return false;
    }
  }
}
