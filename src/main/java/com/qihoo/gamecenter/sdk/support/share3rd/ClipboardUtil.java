// @gen
package com.qihoo.gamecenter.sdk.support.share3rd;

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

public class ClipboardUtil {
  public static boolean copyText(Context a0, String a1) {
    return false;
  }
}
