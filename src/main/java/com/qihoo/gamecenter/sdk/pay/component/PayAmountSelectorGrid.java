// @gen
package com.qihoo.gamecenter.sdk.pay.component;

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

public class PayAmountSelectorGrid extends LinearLayout {
  public PayAmountSelectorGrid(Activity a0) {
    super(a0);
  }
  public void setDataArray(String[] a0, String a1, int a2) {
  }
  public Object setOnAmountSelectedListener(OnAmountSelectedListener a0) {
    return null;
  }
  public void setUnit(String a0) {
  }
  public static class OnAmountSelectedListener {
  }
}
