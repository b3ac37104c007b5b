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
import com.qihoo.gamecenter.sdk.pay.adapter.PayInfoAdapter;
import com.qihoo.gamecenter.sdk.pay.modules.PayInfoModel;

public class PayInfoItemView extends LinearLayout {
  public PayInfoItemView(Context a0, PayInfoAdapter a1) {
    super(a0);
  }
  public void setData(PayInfoModel a0) {
  }
}
