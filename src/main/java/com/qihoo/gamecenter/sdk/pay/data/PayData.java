// @gen
package com.qihoo.gamecenter.sdk.pay.data;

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
import com.qihoo.gamecenter.sdk.pay.SelectableItem;

public interface PayData {
  void a(ArrayList a0);
  void onCouponQueried(boolean a0, SelectableItem a1);
  void onZfbSign(boolean a0);
}
