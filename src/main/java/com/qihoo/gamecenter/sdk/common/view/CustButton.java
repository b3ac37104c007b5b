// @gen
package com.qihoo.gamecenter.sdk.common.view;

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

public class CustButton extends Button {
  public CustButton(Activity a0) {
    super(a0);
  }
  public void enableClickListener() {
  }
  public void initStyle() {
  }
  public void initTouchEffect() {
  }
  public void prepareClickListener() {
  }
}
