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
import com.qihoo.gamecenter.sdk.pay.component.PayPwdCustomRadioButton.PayPwdCheckedChangeListener;

public class PayPwdRadioContainerView extends LinearLayout {
  public PayPwdRadioContainerView(Context a0) {
    super(a0);
  }
  public void clearChecked() {
  }
  public Object getCheckedButton() {
    return null;
  }
  public boolean hasChecked() {
    return false;
  }
  public void setCheckedByTag(String a0) {
  }
  public Object setOnchangedListener(PayPwdCheckedChangeListener a0) {
    return null;
  }
}
