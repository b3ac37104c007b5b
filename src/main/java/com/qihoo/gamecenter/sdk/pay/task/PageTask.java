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
import com.qihoo.gamecenter.sdk.pay.control.RecordCallback;

public class PageTask {
  public PageTask(Activity a0, int a1, Intent a2, boolean a3) {
  }
  public void cancel(boolean a0) {
  }
  public void setHttpListener(RecordCallback a0) {
  }
  public void setPageCallback(PageCallback a0) {
  }
  public static class PageCallback {
    public void onFinished(String a0) {
    }
    public void onNewIntentControl(Intent a0) {
    }
  }
}
