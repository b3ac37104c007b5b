// @gen
package com.qihoo.gamecenter.sdk.support.horselamp.ui;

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

public class MarqueeView extends TextView {
  public MarqueeView(Activity a0) {
    super(a0);
  }
  public void hide() {
  }
  public Object setClickListener(OnMarqueeViewClickListener a0) {
    return null;
  }
  public void show(Activity a0, String a1, String a2, String a3, Object a4) {
  }
  public static class OnMarqueeViewClickListener {
  }
}
