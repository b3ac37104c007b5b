// @gen
package com.qihoo.gamecenter.sdk.pay.view;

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

public class QihooCouponWindow extends LinearLayout {
  public QihooCouponWindow(Activity a0, Intent a1) {
    super(a0);
  }
  public void onFirstWindowFocus() {
  }
}
