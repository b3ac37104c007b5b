// @gen
package com.qihoo.gamecenter.sdk.login.plugin.register.realname;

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
import com.qihoo.gamecenter.sdk.login.plugin.utils.RealNameQueryCallback;
import com.qihoo.gamecenter.sdk.login.plugin.utils.RealNameStatusCallback;

public class RealNameVerifier {
  public RealNameVerifier(Activity a0, String a1, String a2) {
  }
  public RealNameVerifier(Context a0, String a1, String a2) {
  }
  public AsyncTask execute(RealNameQueryCallback a0) {
    return null;
  }
  public AsyncTask execute(RealNameStatusCallback a0) {
    return null;
  }
}
