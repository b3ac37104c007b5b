// @gen
package com.qihoo.gamecenter.sdk.login.plugin.login;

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

public class LoginState {
  public static int getLoginFlag(Activity a0, int a1) {
    return 0;
  }
  public static int getVerifyType(Activity a0, int a1) {
    return 0;
  }
  public static int getVerifyType(Context a0, int a1) {
    return 0;
  }
}
