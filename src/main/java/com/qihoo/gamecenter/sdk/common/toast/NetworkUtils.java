// @gen
package com.qihoo.gamecenter.sdk.common.toast;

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

public class NetworkUtils {
  public static boolean isConnected(Activity a0) {
    return false;
  }
  public static boolean isNetworkAvailable(Context a0) {
    return false;
  }
}
