// @gen
package com.qihoo.gamecenter.sdk.pay.dialog;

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
import com.qihoo.gamecenter.sdk.pay.util.PayBtnClickListener;

public class SetPwdDialog extends Dialog {
  public SetPwdDialog(Activity a0) {
    super(a0);
  }
  public Object setOnBtnClickListener(PayBtnClickListener a0) {
    return null;
  }
}
