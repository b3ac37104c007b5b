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

public class ChangePayTypeView extends LinearLayout {
  public ChangePayTypeView(Activity a0, Intent a1, int a2) {
    super(a0);
  }
  public static int NEW_CARD_TAG = 0;
  public void setBoundCardList(ArrayList a0, String a1) {
  }
  public Object setChangeTypeCallBack(ChangeTypeCallBack a0) {
    return null;
  }
  public void setOnSelected(int a0) {
  }
  public void show() {
  }
  public static class ChangeTypeCallBack {
  }
}
