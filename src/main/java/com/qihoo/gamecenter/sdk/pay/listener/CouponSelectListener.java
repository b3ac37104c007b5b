// @gen
package com.qihoo.gamecenter.sdk.pay.listener;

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
import com.qihoo.gamecenter.sdk.pay.SelectableItem;

public class CouponSelectListener {
  public void onBackPressedControl() {
  }
  public void onNewIntentControl(Intent a0) {
  }
  public void onSelected(SelectableItem a0) {
  }
}
