// @gen
package com.qihoo.gamecenter.sdk.pay.modules;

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

public class PayInfoModel {
  public Object setAmount(int a0) {
    return null;
  }
  public Object setCouponAmount(int a0) {
    return null;
  }
  public Object setCreatedTime(long a0) {
    return null;
  }
  public Object setId(String a0) {
    return null;
  }
  public Object setPayAmount(int a0) {
    return null;
  }
  public void setPayTypeName(String a0) {
  }
  public Object setProductName(String a0) {
    return null;
  }
  public Object setQcoinAmount(int a0) {
    return null;
  }
  public Object setStatus(int a0) {
    return null;
  }
  public void setStatusText(String a0) {
  }
}
