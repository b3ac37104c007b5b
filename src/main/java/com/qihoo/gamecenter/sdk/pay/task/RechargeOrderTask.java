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

public class RechargeOrderTask {
  public RechargeOrderTask(Activity a0, Intent a1) {
  }
  public Object setCallback(Callback a0) {
    return null;
  }
  public void start() {
  }
  public static class Callback {
  }
}
