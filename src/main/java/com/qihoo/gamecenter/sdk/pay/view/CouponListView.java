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
import com.qihoo.gamecenter.sdk.pay.listener.CouponSelectListener;

public class CouponListView extends LinearLayout {
  public CouponListView(Activity a0, Intent a1, CouponSelectListener a2) {
    super(a0);
  }
  public void setScreenOrientation(int a0) {
  }
}
