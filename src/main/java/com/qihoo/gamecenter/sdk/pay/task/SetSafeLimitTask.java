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

public class SetSafeLimitTask {
  public void execute(String a0, String a1, String a2) {
  }
  public static class SetSafeLimitResult {
    public boolean isSuccess() {
      return false;
    }
  }
}
