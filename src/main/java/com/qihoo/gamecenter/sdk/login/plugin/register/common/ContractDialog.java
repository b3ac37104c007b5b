// @gen
package com.qihoo.gamecenter.sdk.login.plugin.register.common;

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

public class ContractDialog extends Dialog {
  public ContractDialog(Activity a0, String a1) {
    super(a0);
  }
  public void setContent(Object a0, Object a1) {
  }
  public Object setNegativeButton(Object a0, OnClickListener a1) {
    return null;
  }
  public void setPositiveButton(Object a0, Object a1) {
  }
  public Object setPositiveButton(Object a0, OnClickListener a1) {
    return null;
  }
}
