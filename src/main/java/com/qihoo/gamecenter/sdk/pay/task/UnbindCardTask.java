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
import com.qihoo.gamecenter.sdk.pay.task.CardQueryTask.CardQueryResult;

public class UnbindCardTask {
  public void cancel(boolean a0) {
  }
  public void execute(String a0, String a1, String a2, String a3) {
  }
  public void onResult(int a0, String a1, CardQueryResult a2) {
  }
  public void onResult(int a0, String a1, UnbindCardTask.UnbindCardResult a2) {
  }
  public static class UnbindCardResult {
    public boolean isSuccess() {
      return false;
    }
  }
}
