// @gen
package com.qihoo.gamecenter.sdk.task.request;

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
import com.qihoo.gamecenter.sdk.silentlogin.UploadResultHandler;

public class UploadTask {
  public UploadTask(Context a0, String a1) {
  }
  public void upload(UploadResultHandler a0) {
  }
}
