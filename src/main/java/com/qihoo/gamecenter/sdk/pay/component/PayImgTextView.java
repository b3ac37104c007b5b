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

public class PayImgTextView extends TextView {
  public PayImgTextView(Activity a0) {
    super(a0);
  }
  public PayImgTextView(Context a0) {
    super(a0);
  }
  public void setIconPosition(int a0) {
  }
  public Object setImageDrawable(Object a0, Object a1, Object a2) {
    return null;
  }
  public void setImageRes(int a0) {
  }
  public void setStyle(int a0) {
  }
}
