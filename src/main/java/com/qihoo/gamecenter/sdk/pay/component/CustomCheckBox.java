// @gen
package com.qihoo.gamecenter.sdk.pay.component;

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

public class CustomCheckBox extends ImageView {
  public CustomCheckBox(Context a0) {
    super(a0);
  }
  public boolean isChecked() {
    return false;
  }
  public void setChecked(boolean a0, boolean a1) {
  }
}
