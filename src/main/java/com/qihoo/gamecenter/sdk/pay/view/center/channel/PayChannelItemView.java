// @gen
package com.qihoo.gamecenter.sdk.pay.view.center.channel;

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

public class PayChannelItemView extends LinearLayout {
  public PayChannelItemView(Context a0) {
    super(a0);
  }
  public Object getBadgeView() {
    return null;
  }
  public Object getDiscountView() {
    return null;
  }
  public Object getIconView() {
    return null;
  }
  public Object getTitleView() {
    return null;
  }
}
