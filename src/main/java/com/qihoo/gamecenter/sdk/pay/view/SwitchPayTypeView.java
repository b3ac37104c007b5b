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
import com.qihoo.gamecenter.sdk.pay.control.PayTypeClickListener;

public class SwitchPayTypeView extends LinearLayout {
  public SwitchPayTypeView(Activity a0) {
    super(a0);
  }
  public void disableDaikouItem() {
  }
  public void disableUserItems() {
  }
  public Object getCurState() {
    return null;
  }
  public String getSelectedType() {
    return null;
  }
  public void saveState(Object a0) {
  }
  public void setCloseClickListener(CloseClickListener a0) {
  }
  public void setCurState(int a0) {
  }
  public void setMenuItemClickListener(PayTypeClickListener a0) {
  }
  public static class CloseClickListener {
  }
  public static interface PayTypeListener {
    void onPayTypeSelected(int a0);
  }
}
