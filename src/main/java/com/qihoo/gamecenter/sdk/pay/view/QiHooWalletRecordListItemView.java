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
import com.qihoo.gamecenter.sdk.pay.SelectableItem;

public class QiHooWalletRecordListItemView extends LinearLayout {
  public QiHooWalletRecordListItemView(Context a0) {
    super(a0);
  }
  public void bindData(SelectableItem a0, boolean a1) {
  }
}
