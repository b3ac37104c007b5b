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

public class QueryLimitTask {
  public QueryLimitTask(Activity a0, HttpTaskListener a1) {
  }
  public void cancel(boolean a0) {
  }
  public void execute(String a0, String a1) {
  }
  public Object execute(String[] a0) {
    return null;
  }
  public void onResult(int a0, String a1, QueryLimitTask.QueryLimitResult a2) {
  }
  public static interface HttpTaskListener {
  }
  public static class QueryLimitResult {
    public Object getCurrentLimit() {
      return null;
    }
    public boolean getLimit() {
      return false;
    }
    public long[] getLimitOptions() {
      return null;
    }
    public Object isLimitEnabled() {
      return null;
    }
    public Object isPwdSet() {
      return null;
    }
    public boolean isSuccess() {
      return false;
    }
  }
}
