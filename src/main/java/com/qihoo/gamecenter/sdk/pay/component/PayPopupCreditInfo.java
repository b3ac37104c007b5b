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

public class PayPopupCreditInfo {
  public String getSelectedInfo() {
    return null;
  }
  public void refreshInfo() {
  }
  public void setCurrentInfo(Pair a0) {
  }
  public void setEnabled(boolean a0) {
  }
  public void setInfoList(ArrayList a0, String a1) {
  }
  public void setSelection(int a0) {
  }
}
