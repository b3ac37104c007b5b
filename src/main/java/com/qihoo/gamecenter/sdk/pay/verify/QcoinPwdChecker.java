// @gen
package com.qihoo.gamecenter.sdk.pay.verify;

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

public class QcoinPwdChecker {
  public QcoinPwdChecker(Activity a0) {
  }
  public boolean check(boolean a0) {
    return false;
  }
  public Object setCallback(Callback a0) {
    return null;
  }
  public static class Callback {
  }
}
