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

public class PayPwdCustomRadioButton extends View {
  public PayPwdCustomRadioButton(Context a0) {
    super(a0);
  }
  public String isChecked() {
    return null;
  }
  public void setCancleCheckedAble(boolean a0) {
  }
  public void setChecked(boolean a0) {
  }
  public void setGravity(int a0) {
  }
  public Object setOnCheckedChangeListener(PayPwdCheckedChangeListener a0) {
    return null;
  }
  public static class PayPwdCheckedChangeListener {
    public void onCheckedChanged(PayPwdCustomRadioButton a0, boolean a1) {
    }
  }
}
