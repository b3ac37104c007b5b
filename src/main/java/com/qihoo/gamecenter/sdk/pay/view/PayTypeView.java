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

public class PayTypeView extends LinearLayout {
  public PayTypeView(Context a0) {
    super(a0);
  }
  public Object getCount() {
    return null;
  }
  public View getItemView(int a0) {
    return null;
  }
}
