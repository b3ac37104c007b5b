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

public class PayCardInfoInputor extends APayWidget {
  public PayCardInfoInputor(Activity a0, boolean a1) {
    super(a0);
  }
  public Object checkInput() {
    return null;
  }
  public Object setOnInputDoneListener(OnInputDoneListener a0) {
    return null;
  }
  public static class OnInputDoneListener {
  }
}
