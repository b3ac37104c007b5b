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

public class PayHeaderBalanceView extends LinearLayout {
  public PayHeaderBalanceView(Context a0) {
    super(a0);
  }
  public long getBalance() {
    return 0L;
  }
  public boolean isBalanceLoaded() {
    return false;
  }
  public void refresh(boolean a0) {
  }
}
