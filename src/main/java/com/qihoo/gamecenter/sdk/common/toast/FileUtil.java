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

public class FileUtil {
  public static Object copyFile(File a0, File a1) {
    return null;
  }
  public static void deleteFile(String a0) {
  }
}
