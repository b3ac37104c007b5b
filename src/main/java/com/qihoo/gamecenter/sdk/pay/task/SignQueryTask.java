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
import com.qihoo.gamecenter.sdk.pay.control.SignQueryCallback;
import com.qihoo.gamecenter.sdk.pay.control.SignResultCallback;

public class SignQueryTask {
  public SignQueryTask(Activity a0, SignQueryCallback a1) {
  }
  public SignQueryTask(Activity a0, SignResultCallback a1) {
  }
  public void execute(Object a0) {
  }
  public static interface Result {
  }
}
