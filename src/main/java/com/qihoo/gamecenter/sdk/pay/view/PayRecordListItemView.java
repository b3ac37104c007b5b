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
import com.qihoo.gamecenter.sdk.pay.PayOrderInfo;

public class PayRecordListItemView extends LinearLayout {
  public PayRecordListItemView(Context a0, Intent a1) {
    super(a0);
  }
  public void bindData(PayOrderInfo a0, long a1) {
  }
  public void collapse() {
  }
  public void expand(PayOrderInfo a0) {
  }
  public void isExpanded() {
  }
}
