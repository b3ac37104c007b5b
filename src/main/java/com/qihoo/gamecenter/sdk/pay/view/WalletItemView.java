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

public class WalletItemView extends LinearLayout {
  public WalletItemView(Context a0) {
    super(a0);
  }
  public void bind(ItemData a0) {
  }
  public static class ItemData {
  }
}
