// @gen
package com.qihoo.gamecenter.sdk.pay.res;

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
import com.qihoo.gamecenter.sdk.common.view.CustEditText;

public class PayResources {
  public static View createDivider(Activity a0, int a1) {
    return null;
  }
  public static TextView createTipTextView(Activity a0, LayoutParams a1) {
    return null;
  }
  public static void setCardNumberFilter(CustEditText a0, int a1) {
  }
}
